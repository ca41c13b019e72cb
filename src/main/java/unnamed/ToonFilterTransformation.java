/*
 * A Glide-style transformation that applies the GPUImage toon filter. Both parameters are stored
 * and pushed into the filter at construction. equals, hashCode and the disk cache key are all
 * derived from those two values, so results with different parameters are cached apart.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

/**
 * Applies a GPU toon filter with a threshold and quantization levels.
 */
public class ToonFilterTransformation extends BaseTransformation {
    /**
     * The pieces join to a name ending in ".1", which prefixes the disk cache key.
     */
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation" +
                    "" +
                    ".1";
    private static final int VERSION = 1;

    private float threshold;
    private float quantizationLevels;

    public ToonFilterTransformation() {
        // The defaults are a threshold of 0.2 and 10 quantization levels.
        this(0.2f, 10f);
    }

    public ToonFilterTransformation(
            float threshold, float quantizationLevels) {
        super(new GPUImageToonFilter());
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;

        // getFilter returns the filter passed to super, so this cast matches the constructor call.
        GPUImageToonFilter filter = (GPUImageToonFilter) getFilter();
        filter.setThreshold(this.threshold);
        filter.setQuantizationLevels(this.quantizationLevels);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ToonFilterTransformation) {
            ToonFilterTransformation other = (ToonFilterTransformation) o;
            // Floats are compared exactly, so values that differ in any bit are unequal.
            return other.threshold == threshold
                    && other.quantizationLevels == quantizationLevels;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For the defaults this is 1209810327 + 200 + 100 = 1209810627, and equal objects hash
        // alike because the same fields are used.
        return 1209810327 + (int) (threshold * 1000.0f) + (int) (quantizationLevels * 10.0f);
    }

    @Override
    public String toString() {
        return "ToonFilterTransformation(" + "threshold=" + threshold + "," +
        		"quantizationLevels=" + quantizationLevels + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For the defaults the key text ends ".1" + "0.2" + "10.0", which is ".10.210.0".
        messageDigest.update((ID + threshold + quantizationLevels).getBytes(Charsets.UTF_8));
    }
}
