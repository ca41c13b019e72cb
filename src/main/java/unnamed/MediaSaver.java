/*
 * Saves images and videos into the device gallery, under a DCIM folder named after the app
 * package. Images come in three ways: as a URL loaded through Glide, as a file path decoded with
 * BitmapFactory, or as a Bitmap, and every one of them reaches saveBitmap. Videos come in through
 * copyToGallery. Each entry point picks its route by SDK level. Below 29 it writes straight into
 * the public DCIM directory and asks the media scanner to index the file. From 29 on it inserts a
 * MediaStore row built by buildImageValues or buildVideoValues, streams the bytes into that row
 * and then updates it. Most failures are caught, printed and turned into false or a listener
 * error.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class MediaSaver {
    /**
     * Tag used by every Log.d call in this class, decoded once when the class loads.
     */
    private static final String logTag = CipherStrings.decodeText("\uD813\uDFF2\uD87C\uDF30\uD808\uDFEE\uD87B\uDE76\uD806\uDC12\uD80A\uDD66\uD80A\uDE83\uD805\uDDD0\uD814\uDF8E\uD819\uDC9F\uD81B\uDA55\uD81D\uDCF0\uD805\uDE55\uD822\uDA30\uD81A\uDE1D\uD81A\uDF7C\uD80D\uDC74\uD811\uDC14\uD817\uDF1F\uD818\uDE9E\uD808\uDE51\uD819\uDB8A\uD821\uDE75\uD81D\uDEC0\uD802\uDE9E\uD812\uDC18\uD807\uDFED\uD816\uDF1D\uD83A\uDC1C\uD81A\uDED6\uD83E\uDDC5");

    /**
     * Streams the file into the MediaStore item and then deletes the file, but only when both the
     * device and the app's target SDK are 29 or higher; otherwise it does nothing and the file
     * stays. IO errors propagate to the caller, which catches them.
     */
    private static void copyToUri(Context context, ContentResolver resolver, File file, Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29) {
            OutputStream output = resolver.openOutputStream(uri);
            Files.copy(file.toPath(), output);
            output.close();
            // The source is removed after copying, so a video saved through the MediaStore route
            // no longer exists at its original path.
            file.delete();
        }
    }

    /** Loads the image at url and saves a copy of it into the gallery; the listener hears how it went. */
    public static void saveImage(final Context context, String url, final MediaSaveListener listener) {
        // Glide loads the URL asynchronously, so the listener is called later from one of these
        // callbacks rather than before saveImage returns.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // An immutable copy is saved instead of Glide's own bitmap, so the recycle done by
                // the legacy save touches only the copy.
                if (saveBitmap(context, resource.copy(resource.getConfig(), false))) {
                    listener.onSuccess();
                } else {
                    listener.onError(new MediaSaveError());
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load reports the same MediaSaveError as a failed save, so the listener
                // cannot tell the two apart.
                listener.onError(new MediaSaveError());
            }

            // Nothing to release here, because only a copy of the delivered bitmap was handed on.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Returns false for a null bitmap, which is what BitmapFactory returns for a file it cannot
     * decode; otherwise it takes the legacy file route below SDK 29 and the MediaStore route from
     * 29 on.
     */
    public static boolean saveBitmap(final Context context, final Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        } else {
            return Build.VERSION.SDK_INT < 29 ? saveBitmapLegacy(context, bitmap) : saveBitmapToMediaStore(context, bitmap);
        }
    }

    /**
     * Writes a quality-100 JPEG into DCIM/<package>/, named by the current millis; for example,
     * millis 1000 gives DCIM/<package>/1000 followed by a decoded suffix.
     */
    private static boolean saveBitmapLegacy(final Context context, Bitmap bitmap) {
        final File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(dcimDir, context.getPackageName() + File.separator + System.currentTimeMillis() + CipherStrings.decodeText("\uD814\uDFC1\uD80F\uDD8B"));
        OutputStream output = null;
        boolean compressed = false;

        try {
            // A file that already has the name is reused and overwritten; a folder that cannot be
            // made surfaces as an IOException from createNewFile, which the catch turns into
            // false.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            output = new BufferedOutputStream(new FileOutputStream(file));
            // The value compress reports is what the method finally returns.
            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // The bitmap is recycled once written, so callers must not draw or reuse it
            // afterwards; the MediaStore route does not recycle.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            compressed = false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        // The scan is requested whether or not compression succeeded; its callback only logs the
        // scanned path and its URI.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{CipherStrings.decodeText("\uD808\uDF45\uD801\uDDA8\uD816\uDD66\uD80E\uDC6D\uD80C\uDF81\uD819\uDE23\uD819\uDE7D\uD805\uDC74\uD818\uDE38\uD811\uDE21\uD808\uDC1E\uD80E\uDCC6\uD819\uDD4C\uD807\uDE08\uD814\uDEB7\uD817\uDE24\uD808\uDC7A\uD805\uDE19\uD812\uDC68\uD811\uDFCC\uD808\uDE90\uD80C\uDF27\uD80D\uDC7A\uD80E\uDC5B")}, (scannedPath, uri) -> {
            Log.d(logTag, CipherStrings.decodeText("\uD80B\uDEDE\uD807\uDEAC\uD87B\uDF85\uD816\uDEC8\uD80E\uDC25") + scannedPath + " " + uri);
        });
        return compressed;
    }

    /**
     * Saves the file at path to the gallery and returns whether that worked; from SDK 29 it goes
     * into the video collection, and copyToUri may delete the original file.
     */
    public static boolean copyToGallery(Context context, String path) {
        Log.d(logTag, CipherStrings.decodeText("\uD802\uDCA6\uD821\uDDFF\uD80F\uDD1B\uD82F\uDC78\uD81A\uDC47\uD80C\uDF73\uD81B\uDC6F\uD807\uDEBB\uD80A\uDE5D\uD802\uDD3A\uD80E\uDDDA\uD808\uDDE9\uD80D\uDC83\uD80C\uDFDF\uD80C\uDCE0\uD80F\uDD39\uD813\uDEA6\uD80E\uDE6B\uD808\uDC3B\uD80C\uDCAF\uD80E\uDDA2\uD87D\uDCBA\uD80C\uDE47\uD808\uDC45") + path + CipherStrings.decodeText("\uD82B\uDC8B\uD84D\uDD39"));
        return Build.VERSION.SDK_INT < 29 ? copyLegacy(context, path) : saveVideoToMediaStore(context, path);
    }

    /**
     * Copies the file byte for byte into DCIM/<package>/ under its own name. This route does not
     * create the package folder, so the folder must already exist, for instance from an earlier
     * legacy image save; otherwise opening the output throws and false is returned.
     */
    private static boolean copyLegacy(final Context context, final String path) {
        final File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File source = new File(path);
        File target = new File(dcimDir, context.getPackageName() + File.separator + source.getName());
        FileInputStream input = null;
        BufferedOutputStream output = null;

        boolean copied;
        try {
            input = new FileInputStream(source);
            output = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buffer = new byte[1024];

            int read;
            // Copies in chunks of up to 1024 bytes until the end of the stream; a 2500-byte file
            // takes writes of 1024, 1024 and 452.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

            // Asks the media scanner to index the copy; the callback only logs the scanned path
            // and URI.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{CipherStrings.decodeText("\uD814\uDF45\uD813\uDFDC\uD80F\uDF11\uD80E\uDF6C\uD80B\uDFDF\uD80D\uDCD7\uD87D\uDC62\uD815\uDCB5\uD806\uDD96\uD816\uDCC6\uD809\uDC62\uD809\uDC38\uD816\uDFB9\uD824\uDE19\uD80E\uDCD0\uD80C\uDD66")}, (scannedPath, uri) -> {
                Log.d(logTag, CipherStrings.decodeText("\uD83A\uDC0C\uD85D\uDE48\uD82E\uDC57\uD814\uDC53\uD808\uDCF7\uD81C\uDE53\uD832\uDCB0\uD80D\uDF10\uD805\uDDBA\uD80E\uDFB9\uD808\uDDCD\uD81F\uDF59\uD80B\uDDBE\uD83A\uDD02") + scannedPath + " " + uri);
            });
            // Reached only if every chunk was written; any Exception, including a missing source
            // file, leads to false instead.
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
            copied = false;
        } finally {
            // Closes the input first and then the output; a close error is printed and does not
            // change the returned value.
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

        }

        return copied;
    }

    /**
     * Builds the MediaStore row for a video. On SDK 29+ a decoded key holds the relative folder
     * DCIM/<package>. The file name goes under two decoded keys, one decoded key gets a decoded
     * constant, the given time goes under three keys, and the file's byte length under one.
     */
    public static ContentValues buildVideoValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(CipherStrings.decodeText("\uD808\uDDFC\uD81F\uDCD7\uD807\uDD7C\uD822\uDC04\uD82B\uDC6F\uD87C\uDD1D\uD80B\uDF3C\uD80D\uDDA3\uD81A\uDC9E\uD80F\uDE8F\uD80F\uDD2A\uD807\uDE30\uD81A\uDE15\uD80E\uDDE8\uD80E\uDF71\uD80D\uDC57\uD80D\uDE09"), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }

        values.put(CipherStrings.decodeText("\uD819\uDDD5\uD80D\uDF7E\uD82E\uDFB7\uD80E\uDF87\uD87C\uDE40"), file.getName());
        values.put(CipherStrings.decodeText("\uD80F\uDD54\uD812\uDC6B\uD81C\uDD5A\uD81B\uDCD3\uD81B\uDF2F\uD80C\uDD3A"), file.getName());
        values.put(CipherStrings.decodeText("\uD80D\uDFB0\uD810\uDD52\uD80D\uDD50\uD824\uDF3B\uD81E\uDC60\uD80C\uDD6C\uD80E\uDC6E\uD81C\uDC7D\uD82E\uDC32\uD806\uDF0E\uD808\uDD5F\uD819\uDEB0\uD80F\uDE42\uD810\uDF4F\uD80E\uDD0D\uD81A\uDDC9"), CipherStrings.decodeText("\uD80B\uDD09\uD80C\uDC60\uD82A\uDF3C\uD80B\uDC19\uD807\uDC74"));
        values.put(CipherStrings.decodeText("\uD82A\uDC58\uD80C\uDF32\uD807\uDD50\uD806\uDC7D\uD800\uDCEB\uD81B\uDC6B\uD806\uDDB5"), time);
        values.put(CipherStrings.decodeText("\uD813\uDDC2\uD80A\uDD16\uD808\uDE8F\uD890\uDDD8\uD81D\uDFE5\uD810\uDDC4"), time);
        values.put(CipherStrings.decodeText("\uD80F\uDECC\uD80C\uDFAD\uD81F\uDDD0\uD830\uDF5E\uD80B\uDD2B\uD81B\uDC54\uD81A\uDF8B"), time);
        // Called before any copy, so this is the size of the source file; a missing file gives 0.
        values.put(CipherStrings.decodeText("\uD80F\uDF87\uD81B\uDCFC\uD80E\uDE30\uD80C\uDD41\uD80D\uDC38\uD807\uDF0F\uD83B\uDDC2\uD80B\uDC1C"), file.length());
        return values;
    }

    /**
     * Decodes the image file and saves it as a bitmap; a missing or undecodable file yields a null
     * bitmap and therefore false.
     */
    public static boolean saveBitmapFromPath(final Context context, final String path) {
        Log.d(logTag, CipherStrings.decodeText("\uD808\uDCD2\uD80C\uDE17\uD80E\uDE92\uD80A\uDEFF\uD80F\uDD68\uD87C\uDF5C\uD808\uDE12\uD80B\uDD0D\uD808\uDED0\uD81C\uDF8F\uD811\uDC8C\uD80E\uDF5F\uD80D\uDC5F\uD820\uDD89\uD80E\uDF56\uD80A\uDE99\uD805\uDE31\uD80F\uDF5D\uD80C\uDED8\uD80E\uDE6C\uD80C\uDE61\uD87C\uDFF3") + path + CipherStrings.decodeText("\uD834\uDC07\uD80B\uDD26"));

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return saveBitmap(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inserts a row built by buildImageValues and writes a quality-100 JPEG into it. It then
     * clears the values and updates the row with a single decoded key set to 0.
     */
    @RequiresApi(
            api = 29
    )
    private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        // Picks the external images collection when the storage state equals a decoded constant,
        // and the internal one otherwise.
        Uri collection = Environment.getExternalStorageState().equals(CipherStrings.decodeText("\uD800\uDC3C\uD822\uDEDA\uD830\uDC4C\uD812\uDF65\uD821\uDEAE\uD82D\uDC7F\uD822\uDEA2\uD83E\uDCC0")) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        ContentValues values = buildImageValues(context);
        Uri item = context.getContentResolver().insert(collection, values);
        // A null from insert means no row was created, so there is nothing to clean up.
        if (item == null) {
            return false;
        } else {
            OutputStream output = null;

            boolean saved;
            try {
                output = context.getContentResolver().openOutputStream(item);
                // The result of compress is not checked, so saved becomes true whenever no
                // exception is thrown.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                // The values are cleared so the update changes only the one key put next, not the
                // name, folder or times set at insert.
                values.clear();
                values.put(CipherStrings.decodeText("\uD80F\uDE08\uD80D\uDFA5\uD822\uDD45\uD83E\uDCAF\uD802\uDCF8\uD81A\uDD2C"), 0);
                context.getContentResolver().update(item, values, null, null);
                saved = true;
            } catch (Exception e) {
                // On failure the inserted row is deleted so no partial entry remains; the finally
                // block still closes the stream after this return.
                context.getContentResolver().delete(item, null, null);
                e.printStackTrace();
                return false;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return saved;
        }
    }

    /**
     * Builds the row for a new image. The name is the current millis plus a decoded suffix, one
     * decoded key gets a decoded constant, the folder is DCIM/<package>, one decoded key is set to
     * 1, and three keys get the time.
     */
    @RequiresApi(
            api = 29
    )
    public static ContentValues buildImageValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(CipherStrings.decodeText("\uD84D\uDE2F\uD806\uDCC6\uD805\uDCB6\uD81D\uDE00\uD810\uDC64\uD80C\uDCC5\uD806\uDDDA\uD803\uDCCF\uD80D\uDE07"), System.currentTimeMillis() + CipherStrings.decodeText("\uD839\uDFE9\uD813\uDD47\uD812\uDF0C\uD81D\uDDDE"));
        values.put(CipherStrings.decodeText("\uD839\uDE18\uD81A\uDC9D\uD80C\uDDE7\uD807\uDE9F\uD81B\uDF98"), CipherStrings.decodeText("\uD811\uDEF2\uD80D\uDE5F\uD86B\uDFE4\uD835\uDC60\uD88C\uDCD1"));
        values.put(CipherStrings.decodeText("\uD814\uDF8C\uD822\uDCDC\uD80D\uDFF8\uD820\uDF7A\uD80B\uDCB2\uD82A\uDFDB\uD821\uDD0E\uD810\uDE23\uD867\uDD14\uD805\uDC5A\uD80C\uDED2\uD810\uDCC6\uD80A\uDC61\uD81A\uDC0E\uD808\uDC8D\uD80E\uDFB2\uD805\uDDF0\uD897\uDE14\uD80F\uDCF9\uD883\uDDB2\uD82D\uDC43"), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(CipherStrings.decodeText("\uD806\uDD05\uD865\uDCB6\uD80C\uDF58\uD80A\uDD7E\uD82F\uDCBD\uD80C\uDF6F\uD81A\uDE01"), 1);
        // Each time key calls currentTimeMillis separately, so the three values can differ by a
        // millisecond or so.
        values.put(CipherStrings.decodeText("\uD82D\uDC4D\uD80D\uDF57\uD81B\uDE6E\uD892\uDC62\uD808\uDEB2\uD808\uDE55\uD81A\uDC63"), System.currentTimeMillis());
        values.put(CipherStrings.decodeText("\uD86B\uDF9D\uD80A\uDE59\uD805\uDD25\uD811\uDD1B\uD809\uDFCA\uD81D\uDC64\uD80C\uDCCC\uD80E\uDE8C"), System.currentTimeMillis());
        values.put(CipherStrings.decodeText("\uD81D\uDEBA\uD82A\uDF6B\uD80D\uDE12\uD81C\uDC08\uD80E\uDED4\uD80A\uDDB3\uD80B\uDD9C"), System.currentTimeMillis());
        return values;
    }

    /**
     * Inserts a video row, copies the file into it through copyToUri, updates one decoded key to 0
     * and broadcasts a decoded intent action that carries the row's URI. It returns true even when
     * copyToUri skipped the copy because the app targets below 29; any exception gives false.
     */
    private static boolean saveVideoToMediaStore(Context context, String path) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File file = new File(path);
            // Makes the same choice as the image route, but between the video collections and
            // against a different decoded constant.
            Uri collection = Environment.getExternalStorageState().equals(CipherStrings.decodeText("\uD800\uDC3C\uD822\uDEDA\uD830\uDC49\uD82E\uDC7A\uD80A\uDF48\uD83D\uDE99\uD807\uDF66\uD82A\uDD89")) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            ContentValues values = buildVideoValues(context, file, System.currentTimeMillis());
            Uri item = resolver.insert(collection, values);
            copyToUri(context, resolver, file, item);
            // Clearing first makes the update touch only the key set next.
            values.clear();
            values.put(CipherStrings.decodeText("\uD80F\uDE08\uD80D\uDFA5\uD808\uDD8F\uD830\uDE2B\uD819\uDFBD\uD899\uDD84\uD890\uDC44"), 0);
            context.getContentResolver().update(item, values, null, null);
            // The broadcast carries the new row's URI as its data.
            Intent intent = new Intent(CipherStrings.decodeText("\uD825\uDCCD\uD80A\uDECD\uD885\uDFAF\uD832\uDF3C\uD822\uDEAC\uD803\uDE7B\uD811\uDC35\uD80A\uDE53\uD80A\uDE07\uD806\uDD9F\uD87D\uDE5F\uD86B\uDCDB\uD805\uDC4F\uD81A\uDCD6\uD80A\uDE0D\uD889\uDDAD\uD821\uDE6B\uD83A\uDDD7"), item);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
