/*
 * Blurs a bitmap for image loading in two steps: it first draws the source scaled down by the
 * sampling factor into a pooled ARGB_8888 bitmap, then blurs that with BitmapUtils.blur. Radius
 * and sampling define its identity, because equals, hashCode and the disk cache key all depend on
 * exactly these two values. Two instances with the same pair are therefore treated as the same
 * transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class BlurTransformation2 extends BaseTransformation2 {
    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.1";
    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;
    private int radius;
    private int sampling;

    public BlurTransformation2() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation2(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation2(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // This is integer division, so a 100x50 source with sampling 4 gives a 25x12 target.
        // sampling must be at least 1, since 0 throws ArithmeticException here.
        int scaledWidth = width / this.sampling;
        int scaledHeight = height / this.sampling;
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size source, drawn at the origin,
        // exactly cover the smaller bitmap.
        canvas.scale(1.0F / (float)this.sampling, 1.0F / (float)this.sampling);
        Paint paint = new Paint();
        // Flag value 2 is Paint.FILTER_BITMAP_FLAG, which filters the bitmap as it is scaled down.
        paint.setFlags(2);
        canvas.drawBitmap(toTransform, 0.0F, 0.0F, paint);
        return BitmapUtils.blur(bitmap, this.radius, true);
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation2 && ((BlurTransformation2)o).radius == this.radius && ((BlurTransformation2)o).sampling == this.sampling;
    }

    @Override
    public int hashCode() {
        // With radius 25 and sampling 1 this gives 737513610 + 25000 + 10 = 737538620.
        return 737513610 + this.radius * 1000 + this.sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 25 and sampling 1, the hashed text is the ID followed directly by 251.
        messageDigest.update((ID + this.radius + this.sampling).getBytes(Charsets.CHARSET));
    }
}
