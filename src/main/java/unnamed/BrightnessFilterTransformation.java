/*
 * Applies a GPU brightness filter as an image transformation whose identity is its brightness
 * value. The constructor stores the value and pushes it into the filter held by the base class.
 * equals, hashCode and the disk cache key all derive from that same float, so transformations with
 * equal brightness are treated as one.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

public class BrightnessFilterTransformation extends BaseTransformation {
   private static final String TRANSFORMATION_ID = "jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation.1";
   private static final int VERSION = 1;
   private float brightness;

   public BrightnessFilterTransformation() {
      this(0.0F);
   }

   public BrightnessFilterTransformation(float brightness) {
      // The filter is handed to super first and then fetched back through getFilter so the
      // brightness can be applied to it.
      super(new GPUImageBrightnessFilter());
      this.brightness = brightness;
      ((GPUImageBrightnessFilter)this.getFilter()).setBrightness(this.brightness);
   }

   @Override
   public boolean equals(Object other) {

      boolean result = other instanceof BrightnessFilterTransformation && ((BrightnessFilterTransformation)other).brightness == this.brightness;

      return result;
   }

   @Override
   public int hashCode() {

      // Brightness 0.5 adds (1.5 * 10) = 15 to the constant; 0.51 also truncates to 15, so close
      // values can share a hash while equals still tells them apart.
      int result = -1311211954 + (int)((this.brightness + 1.0F) * 10.0F);

      return result;
   }

   @Override
   public String toString() {

      StringBuilder builder = new StringBuilder();
      builder.append("BrightnessFilterTransformation(brightness=");
      builder.append(this.brightness);
      builder.append(")");
      String result = builder.toString();

      return result;
   }

   @Override
   public void updateDiskCacheKey(@NonNull MessageDigest digest) {

      StringBuilder builder = new StringBuilder();
      builder.append(TRANSFORMATION_ID);
      // The key is the ID text followed directly by the float's text, so brightness 0.5 ends the
      // key with "0.5".
      builder.append(this.brightness);
      String cacheKey = builder.toString();

      byte[] cacheKeyBytes = cacheKey.getBytes(CharsetHolder.CHARSET);
      digest.update(cacheKeyBytes);

   }
}
