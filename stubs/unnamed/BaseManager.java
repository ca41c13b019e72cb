// Stand-in for the base of the SDK's user service (UserService2, taken through ServiceLocator), which is not rebuilt:
// the SDK's user server can't be had, so there is no user info and every request for it fails. Its subclass
// AlipayManager adds the Alipay sign-in and payment (the Alipay SDK stand-in answers "cancelled").
package unnamed;

import android.app.Application;
import android.content.Context;

import com.android.volley.VolleyError;
import com.yao.guang.base.beans.UserInfo;

public abstract class BaseManager implements UserService2 {

    private static final String NO_SERVER = "the SDK's user server is not available";

    protected Context appContext;

    public void initialize(Application application) {
        this.appContext = application;
    }

    @Override
    public UserInfo getUserInfo() {
        return null;
    }

    @Override
    public void setListener(UserInfoCallback callback) {
        callback.onFail(NO_SERVER);
    }

    @Override
    public void requestUserInfo(Callbacks.ResponseListener<UserInfo> listener, Callbacks.ErrorListener errorListener) {
        errorListener.onError(new VolleyError(NO_SERVER));
    }
}
