// Stand-in for the SDK's account (sign-in) service, which is not rebuilt: it has no sign-in page, and a user counts
// as signed in while the app holds a sign-in token (AppConfig.setTokenInfo).
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AccountManager {

    private static final String TAG = "AccountManager";
    private static final AccountManager INSTANCE = new AccountManager();

    /** Told whether the user is signed in. */
    public interface LoginStatusCallback {
        void onResult(boolean isLoggedIn);
    }

    private AccountManager() {
    }

    public static AccountManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return AppConfig.hasToken();
    }

    public void showLogin(Activity activity) {
        openLogin(activity, null);
    }

    public void openLogin(Activity activity, LoginStatusCallback callback) {
        Log.i(TAG, "no sign-in page in this build");
        if (callback != null) {
            callback.onResult(isLoggedIn());
        }
    }

    public void confirmLogout(LoginStatusCallback callback) {
        callback.onResult(isLoggedIn());
    }
}
