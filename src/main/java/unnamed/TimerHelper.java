/*
 * Singleton that reads consent from ReadyGate and, when it is missing, shows
 * ConfirmAgreementDialog on the page ActivityTracker reports as current; back presses and outside
 * touches do not dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog;
import com.lxj.xpopup.XPopup;

/**
 * 用户协议：是否已同意（ReadyGate 保存的同意状态）；未同意时在当前页面弹出确认用户协议，同意后保存。
 */
public class TimerHelper {
    private static final String TAG = "TimerHelper";
    private static final TimerHelper INSTANCE = new TimerHelper();

    public static TimerHelper getInstance() {
        return INSTANCE;
    }

    public boolean isAccepted() {
        return ReadyGate.INSTANCE.isConsentGranted();
    }

    /** 已同意时 onResult(false)（未弹出）；否则弹出协议并 onResult(true)，用户同意后 onAgree */
    public void showAgreement(AgreementCallback callback) {
        if (isAccepted()) {
            callback.onResult(false);
            return;
        }
        Activity activity = ActivityTracker.getCurrent();
        if (activity == null) {
            Log.w(TAG, "no page to show the agreement on");
            return;
        }
        new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new ConfirmAgreementDialog(activity, code -> {
                    // Consent is stored before onAgree, so isAccepted already returns true inside
                    // that callback.
                    ReadyGate.INSTANCE.grantConsent();
                    callback.onAgree();
                })).show();
        // Called right after show, before the user answers.
        callback.onResult(true);
    }
}
