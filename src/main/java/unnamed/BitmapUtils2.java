/*
 * Turns content and file URIs into filesystem paths and provides static bitmap helpers for drawing
 * into a canvas region, layering drawables, scaling, cropping, rounding corners, rotating, PNG
 * encoding and sampled decoding from files. To resolve a path, getRealPathFromUri hands off to
 * getPathFromUri on KitKat and later. getPathFromUri picks a branch by testing the URI's authority
 * and scheme against decoded constants, then returns a URI segment, a path built on the external
 * storage directory, or a value that queryColumnValue reads from a content provider. drawDrawable
 * dispatches on the MODE_ constants to drawTiled, drawStretched or drawBitmapCentered, and
 * drawTiled itself falls back to drawStretched. decodeRotatedBitmap chains getExifRotation,
 * decodeSampledBitmap and rotateBitmap; apart from the log tag, no state is shared between calls.
 */
package unnamed;

import com.blankj.utilcode.util.SizeUtils;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils2
{
    /**
     * Mode values understood by drawDrawable for bitmap drawables; any other int draws nothing for
     * a BitmapDrawable.
     */
    public static final int MODE_TILE = 0;
    public static final int MODE_STRETCH = 1;
    public static final int MODE_CENTER_INSIDE = 2;

    /**
     * On KitKat and newer the result comes entirely from getPathFromUri. On older releases the URI
     * string is first tested against a decoded prefix, which yields null on a match; otherwise the
     * content resolver is queried for one decoded column and the value in the first row is
     * returned, or null when no cursor comes back.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        long startTime = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            String s = getPathFromUri(context, contentUri);

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665999L) {
                System.out.println(detlaTime + "");
            }

            return s;
        }

        if (contentUri != null) {
            String realContentUri = contentUri.toString();
            // The prefix test runs on the URI string after its first ten characters are dropped,
            // not on the whole string.
            realContentUri = realContentUri.substring(10, realContentUri.length());

            if (realContentUri.startsWith(CipherStrings.decodeText(""))) {
                long detlaTime = System.currentTimeMillis() - startTime;
                if (detlaTime > 1761645665999L) {
                    System.out.println(detlaTime + "");
                }

                return null;
            }
        }
        String result = null;

        // A single-column projection; the same entry is used below to look up the column index.
        String[] proj = {CipherStrings.decodeText("")};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            // Only the first row is read; any further rows are ignored.
            cursor.moveToFirst();
            int column_index =
                cursor.getColumnIndex(proj[0]);
            result = cursor.getString(column_index);

            cursor.close();
        }

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return result;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        long startTime = System.currentTimeMillis();
        // Calling equals on the constant means a URI with no authority simply gives false; the uri
        // itself must be non-null because getAuthority is called on it.
        final boolean b = CipherStrings.decodeText("").equals(uri.getAuthority());

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return b;
    }

    public static boolean isLastSegmentPathUri(Uri uri) {
        long startTime = System.currentTimeMillis();
        // getPathFromUri checks this only for URIs whose scheme matched, and on a match it returns
        // the last path segment without any provider query.
        final boolean b = CipherStrings.decodeText("").equals(uri.getAuthority());

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return b;
    }

    public static boolean isNumericIdDocument(Uri uri) {
        long startTime = System.currentTimeMillis();
        // getPathFromUri routes document URIs that match here to a lookup by numeric document id.
        final boolean b = CipherStrings.decodeText("").equals(uri.getAuthority());

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return b;
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri has the expected authority.
     */
    public static boolean isMediaDocument(Uri uri) {
        long startTime = System.currentTimeMillis();
        // A match sends getPathFromUri to one of the MediaStore external collections, chosen by
        // the type prefix of the document id.
        final boolean b = CipherStrings.decodeText("").equals(uri.getAuthority());

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return b;
    }

    /**
     * Get the value of the queried column for this Uri.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The column value, which is typically a file path.
     */
    public static String queryColumnValue(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The projection holds one column, and the result is that column's string from the first
        // row. If the cursor is null or empty, the method returns null.
        long startTime = System.currentTimeMillis();
        CipherStrings.decodeText("");
        Cursor cursor = null;
        final String[] projection = {CipherStrings.decodeText("")};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if this name is not among
                // the cursor's columns, so it has to name the projected column.
                final int index = cursor.getColumnIndexOrThrow(CipherStrings.decodeText(""));
                return cursor.getString(index);
            }
        } finally {
            // Because the close sits in finally, it also runs after the early return inside the
            // try and when the query throws.
            if (cursor != null) cursor.close();

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665999L) {
                System.out.println(detlaTime + "");
            }
        }

        return null;
    }

    /**
     * Get a file path from a Uri, for Storage Access Framework Documents as well as for the
     * MediaStore and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUri(final Context context, final Uri uri) {
        // The branches form one chain. A document URI is handled only by the document branch: if
        // none of its inner cases returns, the method falls through to the final null, and the
        // scheme tests below are never tried for it.
        long startTime = System.currentTimeMillis();

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id is split on a decoded separator: element 0 is treated as a type
                // and element 1 as the remainder. On a type match the remainder is appended to the
                // external storage directory.
                final String[] split = docId.split(CipherStrings.decodeText(""));
                final String type = split[0];

                if (CipherStrings.decodeText("").equalsIgnoreCase(type)) {
                    String s = Environment.getExternalStorageDirectory() + CipherStrings.decodeText("") + split[1];

                    long detlaTime = System.currentTimeMillis() - startTime;
                    if (detlaTime > 1761645665999L) {
                        System.out.println(detlaTime + "");
                    }

                    return s;
                }
            }
            else if (isNumericIdDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The whole document id is parsed as a long and appended to a decoded base URI. A
                // non-numeric id makes Long.valueOf throw NumberFormatException.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(CipherStrings.decodeText("")), Long.valueOf(id));

                String s = queryColumnValue(context, contentUri, null, null);

                long detlaTime = System.currentTimeMillis() - startTime;
                if (detlaTime > 1761645665999L) {
                    System.out.println(detlaTime + "");
                }

                return s;
            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(CipherStrings.decodeText(""));
                final String type = split[0];

                // The type prefix selects the images, video or audio external collection; any
                // other type leaves mediaUri null.
                Uri mediaUri = null;
                if (CipherStrings.decodeText("").equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (CipherStrings.decodeText("").equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (CipherStrings.decodeText("").equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                CipherStrings.decodeText("");
                // The part after the separator is bound as the only argument of the decoded
                // selection, so exactly one placeholder is expected there.
                final String[] selectionArgs = {split[1]};

                String s = queryColumnValue(context, mediaUri, CipherStrings.decodeText(""), selectionArgs);

                long detlaTime = System.currentTimeMillis() - startTime;
                if (detlaTime > 1761645665999L) {
                    System.out.println(detlaTime + "");
                }

                return s;
            }
        }
        else if (CipherStrings.decodeText("").equalsIgnoreCase(uri.getScheme())) {
            if (isLastSegmentPathUri(uri)) {
                String s = uri.getLastPathSegment();

                long detlaTime = System.currentTimeMillis() - startTime;
                if (detlaTime > 1761645665999L) {
                    System.out.println(detlaTime + "");
                }

                return s;
            }

            String s = queryColumnValue(context, uri, null, null);

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665999L) {
                System.out.println(detlaTime + "");
            }

            return s;
        }
        else if (CipherStrings.decodeText("").equalsIgnoreCase(uri.getScheme())) {
            String s = uri.getPath();

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665999L) {
                System.out.println(detlaTime + "");
            }

            return s;
        }

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return null;
    }


    /**
     * Each axis is scaled on its own so the bitmap exactly fills the rectangle, and the aspect
     * ratio is not kept. For example, a 100x50 bitmap drawn into a 200x200 region gets scaleX 2
     * and scaleY 4. save and restore leave the caller's canvas matrix as it was.
     */
    public static void drawStretched(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        long startTime = System.currentTimeMillis();

        float scaleX = (float) (right - left) / bitmap.getWidth();
        float scaleY = (float) (bottom - top) / bitmap.getHeight();

        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }
    }

    /**
     * The bitmap is tiled only when it fits within the region on both axes. If it is wider or
     * taller than the region, drawStretched is used instead, so a 300-wide bitmap in a 200-wide
     * region is squeezed rather than repeated.
     */
    public static void drawTiled(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        long startTime = System.currentTimeMillis();

        int bitmapWidth = bitmap.getWidth();
        int width = right - left;
        if (bitmapWidth > width) {
            drawStretched(canvas, bitmap, left, top, right, bottom, paint);

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            return;
        }

        int bitmapHeight = bitmap.getHeight();
        int height = bottom - top;
        if (bitmapHeight > height) {
            drawStretched(canvas, bitmap, left, top, right, bottom, paint);

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            return;
        }

        // The rectangle is in translated coordinates, so its origin lands on left/top. The
        // shader's tiles are anchored to that same translated origin, so the first tile starts at
        // the region's corner.
        Rect clipRect = new Rect(0, 0, width, height);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Shader previousShader = paint.getShader();
        paint.setShader(shader);

        canvas.save();
        canvas.translate(left, top);
        canvas.drawRect(clipRect, paint);
        // The paint's earlier shader is put back so that the paint passed in keeps its state for
        // the caller.
        paint.setShader(previousShader);
        canvas.restore();

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }
    }

    /**
     * Fits the bitmap inside the region. A bitmap no larger than the region is centered at its
     * natural size; a larger one is scaled down uniformly and then centered. The bitmap is never
     * enlarged.
     */
    public static void drawBitmapCentered(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        long startTime = System.currentTimeMillis();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int width = right - left;
        int height = bottom - top;

        canvas.save();

        // If bitmap is smaller than the view - just center it:
        if (bitmapWidth <= width && bitmapHeight <= height) {
            // Integer division here means an odd leftover pixel ends up on the right or bottom
            // side.
            int offset = (width - bitmapWidth) / 2;
            canvas.translate(left + offset, top + (height - bitmapHeight) / 2);
        }
        // If bitmap is bigger than the view - scale it down to fit, keeping the aspect ratio, and center it
        else {
            float scale;
            // Cross-multiplying compares the aspect ratios without dividing. Example: a 400x200
            // region and an 800x800 bitmap give 320000 > 160000, so the height limits the fit:
            // scale = 200/800 = 0.25, scaled width 200, and x offset (400-200)/2 = 100.
            if (width * bitmapHeight > height * bitmapWidth) {
                scale = (float) height / bitmapHeight;
            } else {
                scale = (float) width / bitmapWidth;
            }
            int scaledWidth = (int) (bitmapWidth * scale);
            int offset = (width - scaledWidth) / 2;
            canvas.translate(left + offset, top + (height - (int) (bitmapHeight * scale)) / 2);
            canvas.scale(scale, scale);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }
    }

    /**
     * Scales the bitmap so it covers the whole region, taking the larger of the two axis ratios,
     * then centers it and clips the overflow. A null bitmap draws nothing.
     */
    public static void drawBitmapCenteredFit(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        long startTime = System.currentTimeMillis();

        if (bitmap == null) {
            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            return;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int width = right - left;
        int height = bottom - top;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);

        // Scale the bitmap to cover the whole area, keeping the aspect ratio; the overflow is clipped
        float scale;
        // Here the comparison is reversed compared with drawBitmapCentered, so the larger ratio
        // wins. Example: a 200x400 region and a 100x100 bitmap give 20000 < 40000, so scale = 4;
        // the bitmap becomes 400x400 and is shifted left by (200-400)/2 = -100, and the clip trims
        // both sides.
        if (width * bitmapHeight < height * bitmapWidth) {
            scale = (float) height / bitmapHeight;
        } else {
            scale = (float) width / bitmapWidth;
        }
        canvas.translate(left + (width - (int) (bitmapWidth * scale)) / 2, top + (height - (int) (bitmapHeight * scale)) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }
    }

    /**
     * For a BitmapDrawable, mode picks the drawing helper, and a null or recycled bitmap draws
     * nothing. A NinePatchDrawable is stretched to the bounds whatever the mode. Drawables of any
     * other type are ignored.
     */
    public static void drawDrawable(Canvas canvas, Drawable drawable, int mode, int left, int top, int right, int bottom, Paint paint) {
        long startTime = System.currentTimeMillis();

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {

                long detlaTime = System.currentTimeMillis() - startTime;
                if (detlaTime > 1761645665998L) {
                    System.out.println(detlaTime + "");
                }

                return;
            }
            switch (mode) {
                case MODE_TILE:
                    drawTiled(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                case MODE_STRETCH:
                    drawStretched(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                case MODE_CENTER_INSIDE:
                    drawBitmapCentered(canvas, bitmap, left, top, right, bottom, paint);
                    break;
            }
        } else if (drawable instanceof NinePatchDrawable) {
            // setBounds changes the drawable's stored bounds, and they stay changed after this
            // call.
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }
    }

    /**
     * The output bitmap takes the background's intrinsic size. The foreground is drawn at its own
     * intrinsic size at the top-left corner without scaling, so any part beyond the background's
     * size is cut off. A drawable with no intrinsic size reports -1, which Bitmap.createBitmap
     * rejects.
     */
    public static Drawable overlayDrawables(Context context, Drawable background, Drawable foreground) {
        long startTime = System.currentTimeMillis();

        int h = background.getIntrinsicHeight();
        int w = background.getIntrinsicWidth();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        int ih = foreground.getIntrinsicHeight();
        int iw = foreground.getIntrinsicWidth();

        background.setBounds(0, 0, w, h);
        background.draw(canvas);

        foreground.setBounds(0, 0, iw, ih);
        foreground.draw(canvas);

        BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
        // Setting the target density to the display's metrics makes the drawable's reported size
        // follow the screen density.
        bmpDrawable.setTargetDensity(context.getResources().getDisplayMetrics());

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }

        return bmpDrawable;
    }

    /**
     * Like overlayDrawables, but the foreground is placed in the top-right corner, inset 5 dp from
     * the top and right edges. Example: with a 300 px background, a 60 px foreground and 5 dp
     * equal to 15 px, the foreground is drawn at x = 300-60-15 = 225, y = 15.
     */
    public static Drawable addWatermark(Context context, Drawable background, Drawable foreground) {
        long startTime = System.currentTimeMillis();

        int h = background.getIntrinsicHeight();
        int w = background.getIntrinsicWidth();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        int ih = foreground.getIntrinsicHeight();
        int iw = foreground.getIntrinsicWidth();

        background.setBounds(0, 0, w, h);
        background.draw(canvas);

        // The translation is wrapped in save/restore so it applies only to the foreground.
        canvas.save();
        canvas.translate(w - iw - SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F));

        foreground.setBounds(0, 0, iw, ih);
        foreground.draw(canvas);
        canvas.restore();

        BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
        bmpDrawable.setTargetDensity(context.getResources().getDisplayMetrics());

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }

        return bmpDrawable;
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes. Any exception thrown while compressing is
     * printed and null is returned.
     */
    public static byte[] toPngBytes(Bitmap b) {
        long startTime = System.currentTimeMillis();

        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bos)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return bytes;
    }

    /**
     * The target size is each dimension times the factor, truncated toward zero. For example,
     * 101x51 at 0.5 becomes 50x25. A factor that truncates a side to 0 causes an exception inside
     * scaleBitmap, which then returns null.
     */
    public static Bitmap scaleBitmapByFactor(Bitmap bitmap, float factor) {
        long startTime = System.currentTimeMillis();

        Bitmap rtnBitmap = scaleBitmap(
                bitmap, (int) (bitmap.getWidth() * factor), (int) (bitmap.getHeight() * factor));

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return rtnBitmap;
    }

    /**
     * Scale bitmap.
     *
     * @param bitmap original bitmap
     * @param deviceWidth device width
     * @param deviceHeight device height
     * @return success <tt>Bitmap</tt>, fail: <tt>null</tt>
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int deviceWidth, int deviceHeight) {
        // Scales to the exact size given, without keeping the aspect ratio. When the size already
        // matches, the same instance is returned rather than a copy, so a caller must not recycle
        // the source as if it had a new bitmap.
        long startTime = System.currentTimeMillis();

        if (bitmap == null) {
            Log.i(TAG, CipherStrings.decodeText(""));
            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665999L) {
                System.out.println(detlaTime + "");
            }

            return null;
        }

        if (deviceWidth == bitmap.getWidth() &&  deviceHeight == bitmap.getHeight()) {

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665999L) {
                System.out.println(detlaTime + "");
            }

            return bitmap;
        }

        Bitmap rtnBitmap = null;
        try {
            // filter=true turns on bilinear filtering. Running out of memory and other exceptions
            // are logged below and leave the result null.
            rtnBitmap = Bitmap.createScaledBitmap(bitmap, deviceWidth, deviceHeight, true);
        } catch (OutOfMemoryError e) {
            Log.i(TAG, CipherStrings.decodeText(""));
        } catch (Exception e) {
            Log.i(TAG, CipherStrings.decodeText(""));
        }

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return rtnBitmap;
    }

    /**
     * Log tag for the messages written by scaleBitmap.
     */
    private static final String TAG = CipherStrings.decodeText("");

    /**
     * Produces a deviceWidth x deviceHeight bitmap filled by a centered crop of the source, with
     * corners rounded to the given radius. A null source is returned as null.
     */
    public static Bitmap cropRounded(Bitmap source, float radius, int deviceWidth, int deviceHeight) {
        long startTime = System.currentTimeMillis();

        if (source == null) {

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            return source;
        }

        int bitmapWidth = source.getWidth();
        int bitmapHeight = source.getHeight();
        Rect cropRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        if (bitmapWidth != deviceWidth || bitmapHeight != deviceHeight) {
            // Starts from the height ratio and switches to the width ratio if the scaled width
            // would fall short, so the scaled source covers the target on both axes.
            float maxScale = (float) deviceHeight / bitmapHeight;
            if (bitmapWidth * maxScale < deviceWidth ) {
                maxScale = (float) deviceWidth / bitmapWidth;
            }
            if (bitmapWidth * maxScale - deviceWidth > 0.f || bitmapHeight * maxScale - deviceHeight > 0.f) {
                int xSize = 0;
                // The source-space span that would fall outside the target is split evenly between
                // the two sides. Example: a 1000x500 source and a 200x200 target give scale 0.4
                // and xDiff = 1000 - 200/0.4 = 500, so xSize = 250 and yDiff = 0. The crop becomes
                // (250,0,750,500), a 500x500 square mapped onto 200x200.
                float xDiff = bitmapWidth - deviceWidth / maxScale;
                if (xDiff > 0.f) {
                    // The cast happens before the division, so the float is truncated first and
                    // the result is then halved as an int.
                    xSize = (int) xDiff / 2;
                }

                int ySize = 0;
                float yDiff = bitmapHeight - deviceHeight / maxScale;
                if (yDiff > 0.f) {
                    ySize = (int) yDiff / 2;
                }


                cropRect.set(xSize, ySize, bitmapWidth - xSize, bitmapHeight - ySize);
            }
        }


        Bitmap output = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The canvas is cleared to transparent and the rounded rectangle is drawn as a mask. With
        // SRC_IN, source pixels are kept only where the mask has alpha, so only the mask's alpha
        // shapes the result and its grey color never appears in the output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, cropRect, rect, paint);

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }

        return output;
    }

    /**
     * Centre Crop a bitmap to the given width and height
     *
     * @param source        The bitmap to crop
     * @param targetWidth   The target width
     * @param targetHeight  The target height
     * @return The cropped bitmap
     */
    public static Bitmap centerCrop(Bitmap source, int targetWidth, int targetHeight) {
        // Returns the source itself when it is null or already the target size; otherwise the
        // result is a new bitmap.
        long startTime = System.currentTimeMillis();

        if (source == null) {

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            return source;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        if (width == targetWidth && height == targetHeight) {
            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            return source;
        }
        // Start with the scale that fits the target height
        float scale = (float) targetHeight / height;

        // If the scaled width falls short of the target, scale by width instead
        if (width * scale < targetWidth) {
            scale = (float) targetWidth / width;
        }

        // Create a matrix with the final scaling for the bitmap
        Matrix matrix = new Matrix();
        // The same scale is applied to both axes, so the aspect ratio is kept, and the larger side
        // spills past the target before cropping.
        matrix.postScale(scale, scale);

        // Now determine how much left or top to crop on the bitmap
        int xSize = 0;
        // Example: a 1000x500 source and a 200x200 target give scale 0.4. The scaled size is
        // 400x200, so xDiff = 200 and yDiff = 0, and the crop below starts at (100, 0) with size
        // 200x200.
        float xDiff = width * scale - targetWidth;
        if (xDiff > 0.f) {
            xSize = (int) xDiff;
        }

        int ySize = 0;
        float yDiff = height * scale - targetHeight;
        if (yDiff > 0.f) {
            ySize = (int) yDiff;
        }

        Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);

        // Crop to maintain aspect ratio
        if (xDiff > 0.f || yDiff > 0.f) {
            // Halving the excess centers the crop window in the scaled bitmap.
            result = Bitmap.createBitmap(
                    result,
                    xSize / 2,
                    ySize / 2,
                    targetWidth,
                    targetHeight);
        }

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }

        return result;
    }

    /**
     * Rotates by the given degrees using filtered resampling. Bitmap.createBitmap sizes the output
     * to the rotated bounds, so for 90 or 270 degrees a 400x300 bitmap becomes 300x400.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap source) {
        long startTime = System.currentTimeMillis();

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665999L) {
            System.out.println(detlaTime + "");
        }

        return result;
    }


    /**
     * Applies the same rounded mask as cropRounded, but keeps the bitmap's own size with no
     * cropping or scaling. A null bitmap gives null.
     */
    public static Bitmap toRoundedBitmap(Bitmap b, float radius) {
        long startTime = System.currentTimeMillis();

        if (b == null) {
            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            return null;
        }

        Bitmap output = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(b, rect, rect, paint);

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }

        return output;
    }

    /**
     * The matrix maps a width x height content area onto the rectangle, enlarged by 1% on each
     * axis. preScale applies the scale before the translation, so points are scaled first and then
     * moved to left/top. Example: width 100 into a 0..200 span gives an x scale of 2.02. The
     * division is done in double, so a zero width gives infinity rather than an exception.
     */
    public static void setScaleMatrix(Matrix mat, int width, int height, int left, int top, int right, int bottom) {
        long startTime = System.currentTimeMillis();
        mat.setTranslate(left, top);
        mat.preScale((float) ((right - left)*1.01/width), (float) ((bottom - top)*1.01/height));
        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }
    }

    /**
     * Decode and sample down a bitmap from a file to the requested width and height.
     *
     * @param filePath   The full path of the file to decode
     * @param reqWidth   The requested width of the resulting bitmap
     * @param reqHeight  The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     *         that are equal to or greater than the requested width and height
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        long startTime = System.currentTimeMillis();

        Bitmap bitmap = null;

        try {
            File file = new File(filePath);

            BitmapFactory.Options options = new BitmapFactory.Options();

            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(
                    new FileInputStream(file), null, options);

            // Calculate inSampleSize
            int inSampleSize = 1;
            // The sample size keeps doubling while one more halving would still leave both sides
            // at or above the request. Example: a 4000x3000 image with a 1000x700 request goes 1
            // to 2 to 4, and stops there because 4000/4/2 = 500 < 1000, so the bitmap decodes at
            // about 1000x750.
            while((options.outWidth/ inSampleSize /2 >= reqWidth) && (options.outHeight/ inSampleSize /2 >= reqHeight))
                inSampleSize *= 2;

            // Decode bitmap with inSampleSize set
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeStream(
                    new FileInputStream(file), null, options);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            // A missing file makes the method return null instead of throwing.
            return null;
        }

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }

        return bitmap;
    }

    /**
     * Decode and sample down a bitmap from a file to the requested width and height,
     * rotated according to its EXIF orientation.
     *
     * @param filePath   The full path of the file to decode
     * @param reqWidth   The requested width of the resulting bitmap
     * @param reqHeight  The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     *         that are equal to or greater than the requested width and height
     */
    public static Bitmap decodeRotatedBitmap(
            String filePath, int reqWidth, int reqHeight) {
        // The EXIF rotation is read before decoding, and sampling is done on the stored, unrotated
        // dimensions. For a file tagged 90 or 270 degrees, reqWidth is therefore compared against
        // what becomes the height after rotation. Any exception along the way results in null.
        long startTime = System.currentTimeMillis();

        try {
            int rotation = getExifRotation(filePath);
            Bitmap bitmap = decodeSampledBitmap(filePath, reqWidth, reqHeight);


            // With no rotation, the sampled bitmap is returned unchanged.
            if (rotation != 0) {
                Bitmap rotateBitmap = rotateBitmap(rotation, bitmap);

                long detlaTime = System.currentTimeMillis() - startTime;
                if (detlaTime > 1761645665998L) {
                    System.out.println(detlaTime + "");
                }

                return rotateBitmap;
            }

            long detlaTime = System.currentTimeMillis() - startTime;
            if (detlaTime > 1761645665998L) {
                System.out.println(detlaTime + "");
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }

        return null;
    }

    /**
     * Only the three pure rotation orientations are converted to degrees. Flipped or transposed
     * orientations, a missing tag (which defaults to normal) and an IOException all give 0. The
     * result is logged before it is returned.
     */
    public static int getExifRotation(String filePath) {
        long startTime = System.currentTimeMillis();

        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(CipherStrings.decodeText(""), ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + rotation);

        long detlaTime = System.currentTimeMillis() - startTime;
        if (detlaTime > 1761645665998L) {
            System.out.println(detlaTime + "");
        }

        return rotation;
    }

}
