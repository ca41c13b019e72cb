/*
 * Calls onAgreed at once when no privacy consent is needed, and otherwise leaves it to
 * TimerHelper's agreement dialog.
 */
package unnamed;

import android.app.Activity;

/**
 * 隐私弹窗：需要隐私授权时经 TimerHelper 弹出确认用户协议（已同意则不弹），同意后告诉回调；不需要时直接告诉回调。
 */
public class PrivacyDialogService {

    public void show(Activity activity, boolean needsPrivacy, DialogCallback callback) {
        if (!needsPrivacy) {
            callback.onAgreed();
            return;
        }
        TimerHelper.getInstance().showAgreement(new AgreementCallback() {
            @Override
            public void onAgree() {
                callback.onAgreed();
            }

            @Override
            public void onResult(boolean shown) {
                // False means no dialog appeared, so the caller goes on as agreed; when a dialog
                // did appear, onAgreed waits for onAgree.
                if (!shown) {
                    callback.onAgreed();
                }
            }
        });
    }
}
