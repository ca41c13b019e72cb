/*
 * Both helpers hand the toast to MainThreadExecutor.runOnMain instead of building it on the
 * caller's thread; the posted lambda captures the context.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts of the ad framework's notices. */
public final class ToastUtils2 {

    private ToastUtils2() {
    }

    public static void showToast(Context context, String text) {
        show(context, text, false);
    }

    public static void show(Context context, String text, boolean longDuration) {
        MainThreadExecutor.runOnMain(() ->
                Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
