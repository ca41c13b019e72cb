// Stands in for uCrop (the lucksiege fork, not served by any registry): UCrop.of(source, destination) collects the
// crop's aspect ratio (withAspectRatio, or the Options' default one) and largest size, and start() runs
// UCropActivity for a result (REQUEST_CROP unless a code is given); getOutput/getError read that result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.yalantis.ucrop.model.AspectRatio;
import java.util.ArrayList;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** As of(source, destination); the replacement crops one image, so it has no use for the other images. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        cropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    /**
     * Only the default aspect ratio is taken from the options here, whereas uCrop's withOptions
     * copies the whole option bundle into the intent (compression, colours, gestures and the
     * rest).
     */
    public UCrop withOptions(Options options) {
        AspectRatio ratio = options.defaultAspectRatio();
        return ratio == null ? this : withAspectRatio(ratio.getAspectRatioX(), ratio.getAspectRatioY());
    }

    /** Kept for the crop screen's images; the replacement shows none. */
    public UCrop setImageEngine(UCropImageEngine engine) {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    public Intent getIntent(Context context) {
        return new Intent(cropIntent).setClass(context, UCropActivity.class);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        private AspectRatio[] aspectRatios = new AspectRatio[0];
        private int selectedByDefault;

        /** The aspect ratios offered; the one at selectedByDefault is used. */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            // An index past the end is accepted here and later yields no aspect ratio, while
            // uCrop's Options throws IllegalArgumentException for it.
            this.selectedByDefault = selectedByDefault;
            this.aspectRatios = aspectRatios;
        }

        AspectRatio defaultAspectRatio() {
            return selectedByDefault < aspectRatios.length ? aspectRatios[selectedByDefault] : null;
        }
    }
}
