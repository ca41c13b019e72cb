/*
 * Handles the app's privacy consent before the SDK runs. requestAccess grants access at once when
 * TimerHelper already reports acceptance. Otherwise it shows the agreement dialog through XPopup
 * and grants access once the user agrees. If the dialog closes without agreement, the callback
 * gets ERROR_REFUSED. A grant calls the caller's callback first and then every registered
 * ResultListener. setFlags stores the two startup switches, and isLoaded reports the force-enable
 * one.
 */
package unnamed;

import android.app.Activity;

import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的授权入口：启动页请求隐私授权（未同意时弹出确认用户协议，同意即授权，不同意报 ERROR_REFUSED），授权后通知登记的监听；
 * 以及应用启动时交来的开关（强制启用、是否依赖广告）。开屏与浮层广告不由这里展示。
 */
public class AdConfigProxy {
    /** 用户不同意协议（启动页据此进入游客模式） */
    public static final int ERROR_REFUSED = 2;
    /**
     * Created eagerly, so all callers share one listener list and one pair of flags.
     */
    private static final AdConfigProxy INSTANCE = new AdConfigProxy();

    /**
     * Listeners are only ever added, and each grant notifies all of them.
     */
    private final List<ResultListener> listeners = new ArrayList<>();
    private boolean forceEnable;
    private boolean dependsOnAd;

    public static AdConfigProxy getInstance() {
        return INSTANCE;
    }

    public void setFlags(boolean forceEnable, boolean dependsOnAd) {
        this.forceEnable = forceEnable;
        this.dependsOnAd = dependsOnAd;
    }

    /** 应用要求强制启用 SDK */
    public boolean isLoaded() {
        return forceEnable;
    }

    /**
     * A null listener is rejected and returns false. Duplicates are kept, so a listener registered
     * twice is notified twice on each grant.
     */
    public boolean registerListener(ResultListener listener) {
        return listener != null && listeners.add(listener);
    }

    public void requestAccess(Activity activity, AccessCallback callback) {
        if (TimerHelper.getInstance().isAccepted()) {
            onAccessGranted(callback);
            return;
        }
        // A one-element array lets the agreement lambda set a flag that the dismiss callback later
        // reads.
        boolean[] agreed = {false};
        // Back press and outside touch are both disabled, so the dialog closes only through its
        // own actions.
        new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // A dismiss without agreement reports the refusal. A dismiss after
                        // agreement reports nothing more.
                        if (!agreed[0] && callback != null) {
                            callback.onError(ERROR_REFUSED);
                        }
                    }
                })
                .asCustom(new ConfirmAgreementDialog(activity, code -> {
                    // The flag is set before granting, so a later dismiss of the dialog is not
                    // taken as a refusal.
                    agreed[0] = true;
                    onAccessGranted(callback);
                })).show();
    }

    /** 开屏与浮层广告由广告框架展示；这个入口不展示广告 */
    public void showSplash(Activity activity) {
    }

    public void showOverlay(Activity activity) {
    }

    private void onAccessGranted(AccessCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
        // Iterates over a copy, so a listener that registers another listener during the callback
        // does not change the list being looped over.
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onSuccess();
        }
    }
}
