/*
 * Blurs a bitmap by first drawing it shrunk by the sampling factor into a pooled or newly created
 * ARGB_8888 bitmap, then blurring that copy with RenderScriptBlur on API 18 and above, or with
 * BitmapUtils.blur on older devices or when RenderScript throws. Radius and sampling are set once
 * in the constructors. They decide equality, the hash and the disk cache key, so instances with
 * the same pair share cached results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation extends BaseTransformation {

    private static final String EMPTY_ID = CipherStrings.decodeText("");
    private static String CHARSET_NAME = CipherStrings.decodeText("");
    private static Charset CHARSET = Charset.forName(CHARSET_NAME);
    private static final byte[] ID_BYTES = CipherStrings.decodeText("").getBytes(CHARSET);
    /**
     * Default radius for the constructors that take no radius argument.
     */
    private static int MAX_RADIUS = 25;
    /**
     * A sampling of 1 keeps the source size, so no downscaling happens before the blur.
     */
    private static int DEFAULT_DOWN_SAMPLING = 1;

    private Context appContext;
    private BitmapPool pool;
    private int radius;
    private int sampling;

    public BlurTransformation(Context context) {
        this(context, ImageLoader3.get(context).getBitmapPool(), MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool pool) {
        this(context, pool, MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius) {
        this(context, pool, radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, int radius) {
        this(context, ImageLoader3.get(context).getBitmapPool(), radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, ImageLoader3.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling) {
        // Keeping the application context avoids holding a shorter-lived context, such as an
        // Activity, for as long as this transformation lives.
        appContext = context.getApplicationContext();
        this.pool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth,
            int outHeight) {
        // Integer division rounds down, e.g. 1000x750 with sampling 4 gives 250x187. A sampling of
        // 0 throws ArithmeticException here.
        int scaledWidth = bitmap.getWidth() / sampling;
        int scaledHeight = bitmap.getHeight() / sampling;
        // Reuses a bitmap from the pool given at construction, not the pool argument.
        // Bitmap.createBitmap covers the case where the pool returns null.
        Bitmap bitmap1 = this.pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap1 == null) {
            bitmap1 = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap1);
        // Scaling by 1/sampling (0.25 for sampling 4) makes the full-size source drawn at the
        // origin exactly fill the smaller target.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Filtering smooths the downscaled pixels instead of picking the nearest ones.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Bitmap blur;
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                blur = RenderScriptBlur.blur(appContext, bitmap1, radius);
            } catch (RSRuntimeException e) {
                blur = BitmapUtils.blur(bitmap1, radius, true);
            }
        } else {
            blur = BitmapUtils.blur(bitmap1, radius, true);
        }

        // The blurred bitmap keeps the reduced size and does not take outWidth or outHeight into
        // account.
        return blur;
    }

    @Override
    public boolean equals(Object o) {
        // Context and pool are ignored, so instances built with different pools but equal radius
        // and sampling compare equal.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // For example, radius 25 and sampling 1 add 25000 + 10 = 25010 to the hash of EMPTY_ID.
        return EMPTY_ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // For example, radius 25 and sampling 1 append the text "25_1" after ID_BYTES.
        messageDigest.update((radius + "_" + sampling).getBytes(CHARSET));
    }
}
