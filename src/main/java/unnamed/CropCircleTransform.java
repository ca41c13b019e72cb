/*
 * A bitmap transformation that hands the circular crop to CircleCropper.transform. For cache
 * identity it feeds a fixed id string into the digest. Because equals, hashCode and updateDigest
 * ignore instance state, any two instances act as the same cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

@Deprecated
public class CropCircleTransform extends BaseTransformation2 {
    private static final int VERSION = 1;
    /**
     * VERSION is part of the digest bytes, so changing it changes every cache key this
     * transformation produces.
     */
    private static final String TRANSFORM_ID = "jp.wasabeef.glide.transformations.CropCircleTransformation." + VERSION;

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                                   @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return CircleCropper.transform(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any instance equals any other, which is consistent with the constant hashCode.
        return o instanceof CropCircleTransform;
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(TRANSFORM_ID.getBytes( Charsets.UTF8));
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }


}
