/*
 * A Glide transformation that runs images through the GPUImage sketch filter; it takes no
 * settings, so all instances are equal, hash alike and share one cache key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

/**
 * An image transformation that applies the sketch pencil filter.
 */
public class SketchFilterTransformation extends BaseTransformation {
  private static final int VERSION = 1;
  private static final String ID =
      "jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation.1";

  /**
   * Initializes a new instance of the SketchFilterTransformation class.
   */
  public SketchFilterTransformation() {
    super(new GPUImageSketchFilter());
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof SketchFilterTransformation;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The fixed ID string is the whole disk-cache key; changing it leaves earlier cached outputs
    // unreachable.
    messageDigest.update(ID.getBytes(Charsets.UTF_8));
  }

  @Override
  public int hashCode() {
    // A constant hash that agrees with equals, which treats every instance as equal.
    return -1790215191;
  }

  @Override
  public String toString() {
    return "SketchFilterTransformation()";
  }
}
