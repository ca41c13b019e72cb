/*
 * Two methods exposed to JavaScript in a WebView. moveIntegral reads a URL from its JSON argument,
 * finds a field on the top activity by reflection, and loads the URL if that field holds an
 * ObservableWebView. rewardFreeChance passes an integer from its JSON argument to
 * WallPaperModuleHelper.addSetCount.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yao.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge {

    @JavascriptInterface
    public void moveIntegral(final JSONObject jsonObject) throws JSONException {
        final Activity currentActivity = ActivityUtils.getTopActivity();
        final String url = jsonObject.optString(CipherStrings.decodeText(""));
        // optString returns "" for a missing key, so a missing or empty URL leaves the page
        // untouched.
        if (!StringUtils.isEmpty(url)) {
            try {
                //反射获取当前Activity中的WebView属性
                final Field declaredField = currentActivity.getClass().getDeclaredField(CipherStrings.decodeText(""));
                declaredField.setAccessible(true);
                final Object webviewObject = declaredField.get(currentActivity);
                if (webviewObject instanceof ObservableWebView) {
                    //去执行load url
                    ((ObservableWebView) webviewObject).loadUrl(url);
                }
            } catch (Exception e) {
                // A missing field, or a null top activity causing NullPointerException, ends here
                // and is only printed.
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void rewardFreeChance(final JSONObject jsonObject) throws JSONException {
        // A missing or non-numeric value gives 0, and that 0 is still passed to addSetCount.
        final int amount = jsonObject.optInt(CipherStrings.decodeText(""), 0);
        WallPaperModuleHelper.INSTANCE.addSetCount(amount);
    }

}
