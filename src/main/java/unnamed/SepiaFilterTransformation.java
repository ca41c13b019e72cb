/*
 * Wraps a GPUImage sepia filter as a transformation whose intensity sets the filter strength and
 * also feeds the hash code, the cache digest and toString.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaFilterTransformation extends BaseTransformation {

    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation."+ VERSION;

    private float intensity;

    public SepiaFilterTransformation() {
        this(1.0f);
    }

    public SepiaFilterTransformation(float intensity) {
        super(new GPUImageSepiaFilter());
        this.intensity = intensity;
        ((GPUImageSepiaFilter) getFilter()).setIntensity(intensity);
    }

    

    /**
     * Any two instances are equal regardless of intensity, even though their hash codes and
     * digests differ when their intensities differ.
     */
    @Override public boolean equals(Object o) {
        return o instanceof SepiaFilterTransformation;
    }

    @Override public int hashCode() {
        // The intensity is scaled by ten and truncated, so 0.5 and 0.55 both add 5 to the
        // constant.
        return 895516065 + (int) (10 * intensity);
    }

    @Override
    public String toString() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Writes the ID followed by the intensity text, so an intensity of 1.0 appends "1.0" to
        // the versioned ID.
        messageDigest.update((ID + intensity).getBytes(CacheKey.CHARSET));
    }
}
