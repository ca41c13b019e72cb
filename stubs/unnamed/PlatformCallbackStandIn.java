// Stand-in for the SDK's platform part (PlatformCallback: its sign-in page, WeChat's answers, its pages), which is not
// rebuilt. A sign-in asks WeChat (the WeChat stand-in is never installed: the request is not sent), then Alipay
// through the SDK's user service (the Alipay stand-in's sign-in ends cancelled); one that got through would still
// need the SDK's sign-in server, which can't be had. So every sign-in ends failed: the listener gets a PageInfo whose
// code (pageCount) is not 0 and whose summary says why, and nobody is signed in.
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PlatformCallbackStandIn implements PlatformCallback {

    /** The app's listener for every sign-in result (AppConfig.setSettings) */
    private UserInfoListener resultListener;
    /** The sign-in waiting for WeChat's answer */
    private UserInfoListener pending;

    @Override
    public void startLogin(Context context, int containerId, UserInfoListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        if (WXAPIFactory.createWXAPI(context, AppConfig4.WX_APP_ID).sendReq(req)) {
            pending = listener;
            return;
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        UserService2 alipay = ServiceLocator.get(UserService2.class);
        if (activity == null || alipay == null) {
            fail(listener, "no sign-in available");
            return;
        }
        alipay.login(activity, true, new AuthCallback() {
            @Override
            public void onSuccess(AuthResult result) {
                fail(listener, "the sign-in server is not available");
            }

            @Override
            public void onFailure(String message) {
                fail(listener, message);
            }
        });
    }

    @Override
    public void onLoginResult(UserInfoListener listener) {
        resultListener = listener;
    }

    @Override
    public void onWechatResponse(int errorCode, BaseResp resp) {
        UserInfoListener listener = pending;
        pending = null;
        if (listener != null) fail(listener, errorCode == 0 ? "the sign-in server is not available" : resp.errStr);
    }

    @Override
    public void onPayResult(int errorCode, PageInfo pageInfo) {
        // the SDK's payment page (PaymentGatewayStandIn) tells its own results
    }

    @Override
    public void openPage(Context context, String uriString, PageParams pageParams) {
        // the SDK's pages are not rebuilt: nothing opens
    }

    private void fail(UserInfoListener listener, String message) {
        PageInfo result = new PageInfo();
        result.setPageCount(-1);
        result.setSummary(message);
        listener.onDataReceived(result);
        if (resultListener != null && resultListener != listener) resultListener.onDataReceived(result);
    }
}
