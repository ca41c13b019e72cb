/*
 * Static helpers for Android WebViews: setupWebView applies a fixed set of WebSettings, registers
 * the view and then calls removeJsInterfaces, which strips three JavaScript interfaces below API
 * 17. Registered views are kept as weak references in the shared webViews list. registerWebView
 * and setBlockImages both change that list while locked on the class, so one call to
 * setBlockImages reaches every registered view that is still alive. The other helpers splice
 * values into scripts or URLs at a marker, run scripts, probe a page for a function, hand URLs to
 * another activity, post JSON bodies, send EventBus messages and take a WebView down. The marker,
 * key, prefix and action strings all come from CipherStrings.decodeText.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * WebView工具类
 */
public class WebViewUtils {

    /**
     * API 17以下移除这些JS接口
     */
    public static void removeJsInterfaces(WebView webView) {
        long stratTime = System.currentTimeMillis();

        // Only runs below API 17; on newer levels, and for a null view, the method changes
        // nothing.
        if (webView != null && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface(CipherStrings.decodeText(""));
            webView.removeJavascriptInterface(CipherStrings.decodeText(""));
            webView.removeJavascriptInterface(CipherStrings.decodeText(""));
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666012L) {
            System.out.println(cost+"");
        }
    }

    /**
     * 加载单独的WebView设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(19)
    public static void setupWebView(Context context, WebView webView, boolean enabledDebug) {
        long stratTime = System.currentTimeMillis();

        // Without a view or a context nothing is configured and nothing is registered.
        if(webView == null || context == null) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return;
        }
        // The application context is used for getDir below, so the database directory does not
        // depend on the caller's activity.
        context = context.getApplicationContext();

        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process,
        // not just this one.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(enabledDebug);
        }

        // A plain WebChromeClient replaces whatever client the view had before this call.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        // Returning here also skips registerWebView and removeJsInterfaces, so a view without
        // settings is never registered.
        if(settings == null) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return;
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);
        // getDir with MODE_PRIVATE creates the app-private directory if it is absent, and its path
        // becomes the WebView database location.
        settings.setDatabasePath(context.getDir(CipherStrings.decodeText(""), Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        // Fixes text zoom at 100 percent.
        settings.setTextZoom(100);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Adds the view to the weak-reference list so a later setBlockImages call reaches it.
        registerWebView(webView);

        // Mixed-content mode exists only from API 21; NEVER_ALLOW stops a secure page from loading
        // insecure subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        removeJsInterfaces(webView);

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666012L) {
            System.out.println(cost+"");
        }
    }

    /**
     * 把JS所在的地方加上一些特殊符号
     * @param script script
     * @return String
     */
    public static String insertAtMarker(final String script, Object obj) {
        long stratTime = System.currentTimeMillis();

        // Null or blank scripts, a null obj, or a script without the marker all come back
        // unchanged.
        String result = script;
        if(script != null && !TextUtils.isEmpty(script.trim()) && obj != null) {
            int index = result.indexOf(CipherStrings.decodeText(""));
            if (index != -1) {
                Object addon = obj;
                // Only String values get the decoded prefix and suffix around them; any other
                // object is spliced in through its toString.
                if(obj instanceof String) addon = CipherStrings.decodeText("") + obj + CipherStrings.decodeText("");

                // The value goes after the first character of the marker, not after the whole
                // marker. If the marker starts at index 5, the result is characters 0 to 5, then
                // addon, then everything from index 6 on.
                result = script.substring(0, index + 1) + addon + script.substring(index + 1, script.length());
            }
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666013L) {
            System.out.println(cost+"");
        }

        return result;
    }

    /**
     * 执行JS
     * @param script script
     */
    public static void evaluateScript(DWebView webView, final String script) {
        long stratTime = System.currentTimeMillis();

        if(webView != null && script != null) {
            try {
                // The trimmed copy only decides whether the script is blank; the untrimmed script
                // is what gets evaluated.
                String tmp = script.trim();
                if (!TextUtils.isEmpty(tmp)) {
                    webView.evaluateJavascript(script);
                }
            } catch (Exception ex) {
                // Exceptions from evaluation are printed and swallowed, so callers get no failure
                // signal.
                ex.printStackTrace();
            }
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666013L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Asks the page whether a function named after eventName exists and answers through callback.
     * On API 19 and later the answer arrives asynchronously, after this method has returned. It is
     * true only when the script's result text equals the decoded string. Below API 19, or when
     * evaluation throws, the answer is true.
     */
    public static void hasJsFunction(final WebView webView, final String eventName, final ValueCallback<Boolean> callback) {
        long stratTime = System.currentTimeMillis();

        // An empty event name with a callback answers false at once, without touching the page.
        if(TextUtils.isEmpty(eventName) && callback != null) {
            callback.onReceiveValue(false);
            return;
        }

        if(Build.VERSION.SDK_INT >= 19) {
            try {
                // replaceAll treats both decoded strings as regular expressions; every match is
                // removed from the event name.
                String funcName = eventName.replaceAll(CipherStrings.decodeText(""), "").replaceAll(CipherStrings.decodeText(""), "");
                // The decoded template takes funcName twice, in the order of its two format
                // specifiers.
                String script = String.format(CipherStrings.decodeText(""), funcName, funcName);
                // The lambda runs when WebView finishes evaluating the script; result is the
                // script's value serialized as text.
                webView.evaluateJavascript(script, result -> {

                    long _s = System.currentTimeMillis();

                    if (callback != null) {
                        callback.onReceiveValue(TextUtils.equals(CipherStrings.decodeText(""), result));
                    }

                    long _e = System.currentTimeMillis();
                    long _c = _e - _s;
                    if(_c > 1761645666013L) {
                        System.out.println(_c+"");
                    }
                });
            } catch (Exception ex) {
                // A failure to build or run the probe answers true, not false.
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
            }
        } else {
            if (callback != null) {
                callback.onReceiveValue(true);
            }
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666013L) {
            System.out.println(cost+"");
        }
    }

    /**
     * 打开内容中的Url
     * @param context context
     * @param url url
     * @return boolean
     */
    public static boolean openUrl(Context context, String url) {
        long stratTime = System.currentTimeMillis();

        // The only path that returns false: the url starts with one of the two decoded prefixes.
        if (url.startsWith(CipherStrings.decodeText("")) || url.startsWith(CipherStrings.decodeText(""))) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return false;
        }

        // 内部URL不交给外部打开
        if (isInternalUrl(url)) {

            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return true;
        }

        // Any other url goes into an Intent with a decoded action and the parsed Uri as data. A
        // failure to start an activity is swallowed, and the method still returns true.
        try {
            Intent intent = new Intent(CipherStrings.decodeText(""), Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666012L) {
            System.out.println(cost+"");
        }

        return true;
    }

    /**
     * 替换Url所有参数
     * @param url url
     * @param args args
     * @return String
     */
    public static String formatArgs(String url, Object... args) {
        long stratTime = System.currentTimeMillis();

        String result = url;
        // Null or blank urls, a null args array, or a url without the marker all come back
        // unchanged.
        if(url != null && !TextUtils.isEmpty(url.trim()) && args != null) {
            int i = 0;
            int index = result.indexOf(CipherStrings.decodeText(""));
            if (index != -1) {
                StringBuffer requestUrl = new StringBuffer();
                requestUrl.append(url.substring(0, index + 1));
                // Null arguments are skipped and do not advance i, so no separator is written
                // before the first value that is appended.
                for (Object m : args) {
                    if (m == null) continue;
                    // As in insertAtMarker, only String arguments get the decoded prefix and
                    // suffix. For args ("a", 3, null) the result holds the wrapped "a", one
                    // separator, then 3.
                    if(m instanceof String) m = CipherStrings.decodeText("") + m + CipherStrings.decodeText("");
                    if (i == 0) {
                        requestUrl.append(m);
                    } else {
                        requestUrl.append(CipherStrings.decodeText(""));
                        requestUrl.append(m);
                    }
                    i++;
                }
                // As in insertAtMarker, the values sit after the first character of the marker,
                // and the rest of the url follows from index + 1.
                requestUrl.append(url.substring(index + 1, result.length()));

                result = requestUrl.toString();
            }
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666013L) {
            System.out.println(cost+"");
        }

        return result;
    }

    /**
     * 根据json数据提交
     */
    public static void postJson(final WebView webView, String url, final JSONObject data) {
        long stratTime = System.currentTimeMillis();

        // The body has two decoded keys set to 0 and a third that holds data. A put failure is
        // only printed, and whatever was built so far is still posted.
        JSONObject params = new JSONObject();
        try {
            params.put(CipherStrings.decodeText(""), 0);
            params.put(CipherStrings.decodeText(""), 0);
            params.put(CipherStrings.decodeText(""), data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // getBytes uses the platform default charset to encode the JSON text sent as the POST
        // body.
        webView.postUrl(url, params.toString().getBytes());

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666013L) {
            System.out.println(cost+"");
        }
    }

    /**
     * 提交事件
     * @param code code
     * @param content content
     */
    public static void postEvent(int code, String content) {
        long stratTime = System.currentTimeMillis();

        // A null content sends nothing; an empty string is still sent.
        if(content == null) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666013L) {
                System.out.println(cost+"");
            }
            return;
        }

        MessageEvent msg = new MessageEvent(code, content);
        // The message goes to subscribers registered on the default EventBus instance.
        EventBus.getDefault().post(msg);

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666013L) {
            System.out.println(cost+"");
        }
    }

    /**
     * 注册一个Webview, 以便在运行时动态变更图片加载设置
     */
    public static void registerWebView(WebView webView) {
        long stratTime = System.currentTimeMillis();

        if (webView == null) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return;
        }
        // The class lock guards webViews, which setBlockImages reads and prunes under the same
        // lock.
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }
            // Null entries and entries whose WebView was collected are gathered here and removed
            // after the scan.
            ArrayList<WeakReference<WebView>> reference = new ArrayList<>();
            for (WeakReference<WebView> ref : webViews) {
                if(ref == null) {
                    reference.add(ref);
                    continue;
                }
                WebView view = ref.get();
                if (view == null) {
                    reference.add(ref);
                    continue;
                }
                // If the view is already registered the method returns at once, so stale entries
                // found before it stay in the list and the view is never added twice.
                if (ref.get() == webView) {
                    long endTime = System.currentTimeMillis();
                    long cost = endTime - stratTime;
                    if(cost > 1761645666012L) {
                        System.out.println(cost+"");
                    }
                    return;
                }
            }
            webViews.removeAll(reference);
            // A weak reference keeps the registry from holding the WebView alive after its owner
            // drops it.
            webViews.add(new WeakReference<>(webView));
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666012L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Created lazily by registerWebView and read only while locked on WebViewUtils.class. It stays
     * null until a view is registered.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    /**
     * 判断是否是内部URL
     * @param url url
     * @return boolean
     */
    private static boolean isInternalUrl(String url) {
        long stratTime = System.currentTimeMillis();

        // A null url counts as internal, so openUrl reaches no Intent for it.
        if (url == null){
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return true;
        }

        // Each decoded prefix checked here marks a url as internal; a match on any of them returns
        // true.
        if(url.startsWith(CipherStrings.decodeText(""))) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return true;
        }

        if(url.startsWith(CipherStrings.decodeText(""))) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return true;
        }

        if(url.startsWith(CipherStrings.decodeText(""))) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - stratTime;
            if(cost > 1761645666012L) {
                System.out.println(cost+"");
            }
            return true;
        }

        // The last prefix decides the result when none of the earlier ones matched.
        boolean startsWith = url.startsWith(CipherStrings.decodeText(""));

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666012L) {
            System.out.println(cost+"");
        }

        return startsWith;
    }

    /**
     * 设置所有已注册的WebView是否阻止加载网络图片
     * <p>
     * 通过遍历引用的列表, 可实现全局设置, 达到在运行时设置图片的加载内容
     */
    public static void setBlockImages(boolean block) {
        long stratTime = System.currentTimeMillis();

        // With no view ever registered, the list is still null and there is nothing to update.
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                long endTime = System.currentTimeMillis();
                long cost = endTime - stratTime;
                if(cost > 1761645666012L) {
                    System.out.println(cost+"");
                }
                return;
            }
            ArrayList<WeakReference<WebView>> reference = new ArrayList<>();
            for (WeakReference<WebView> ref : webViews) {
                if(ref == null) {
                    reference.add(ref);
                    continue;
                }
                WebView view = ref.get();
                if (view == null) {
                    reference.add(ref);
                    continue;
                }
                WebSettings settings = view.getSettings();
                if (settings != null) {
                    // setBlockNetworkImage affects only images fetched over the network; images
                    // from local sources still load.
                    settings.setBlockNetworkImage(block);
                }
            }
            // Entries that were null or collected are pruned on every call, so the list does not
            // grow with dead references.
            webViews.removeAll(reference);
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666012L) {
            System.out.println(cost+"");
        }
    }

    /**
     * 销毁WebView资源
     * @param webView webView
     */
    public static void destroyWebView(WebView webView) {
        long stratTime = System.currentTimeMillis();

        // A null view is ignored.
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 15) {
                // The view is detached from its parent before destroy, so the hierarchy no longer
                // holds a destroyed view.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
            // Child views are removed first, then destroy releases the WebView's internal
            // resources; the view must not be used afterwards.
            webView.removeAllViews();
            webView.destroy();
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - stratTime;
        if(cost > 1761645666013L) {
            System.out.println(cost+"");
        }
    }
}
