/*
 * Tints a bitmap with one color: the source is drawn onto a same-sized pool bitmap through a
 * SRC_ATOP color filter, so each pixel takes the color while keeping its own alpha. Equality, hash
 * and disk-cache key all derive from the color alone, so two instances with the same color count
 * as the same transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class ColorFilterTransformation extends BaseTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.ColorFilterTransformation.1";
    private static final int VERSION = 1;

    private int color;

    public ColorFilterTransformation(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        // Equal colors give equal hashes, matching equals; for example, color 0 gives 705373712.
        return 705373712 + color * 10;
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + color + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context,
                               @NonNull TransformType pool,
                               @NonNull Bitmap toTransform,
                               int outWidth,
                               int outHeight) {
        // The output keeps the input's size and ignores outWidth and outHeight; a null config
        // falls back to ARGB_8888.
        final Bitmap bitmap = pool.getBitmap(toTransform.getWidth(),
                toTransform.getHeight(),
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID text followed by the color's decimal value, so each color gets its own
        // cache entry.
        messageDigest.update((ID + color).getBytes(CharsetHolder.UTF_8));
    }
}
