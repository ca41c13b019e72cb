package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReader {

    public static final int DEFAULT_MODE = 0;

    @Deprecated
    public static final int LEGACY_MODE = 0;

    /**
     * 缓存 Crypto.encrypt 的转换结果
     */
    private static final Map<String, String> plainValueCache = new ConcurrentHashMap<String, String>();

    /**
     * 缓存 Convert 的转换结果
     */
    private static final Map<String, String> encodedValueCache = new ConcurrentHashMap<String, String>();

    public static String getDeviceIdentifier(Context context) {
        long t = System.currentTimeMillis();
        String key = ServiceLocator.get(AnalyticsService.class).getSessionId();

        if (TextUtils.isEmpty(key)) {
            key = NetworkInfo2.resolveUserAgent(context);
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return key;
    }

    public static String getChannelCode() {
        long t = System.currentTimeMillis();
        AnalyticsService helper = getAnalytics();

        if (helper.getMode() == DEFAULT_MODE) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 2) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 3) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        }
    }

    /**
     * 对值进行转换，并缓存非空结果
     *
     * @param value 原始值
     * @param isConvertMethod 是否用Convert转换
     */
    private static String transformWithCache(String value, boolean isConvertMethod) throws Exception {
        long t = System.currentTimeMillis();
        Map<String, String> cache = null;
        if (TextUtils.isEmpty(value)) {
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return "";
        }

        if (isConvertMethod) {
            cache = encodedValueCache;
        } else {
            cache = plainValueCache;
        }

        if (!cache.containsKey(value)) {
            String newValue = isConvertMethod ?
                    Convert.encrypt(value) :
                    Crypto.encrypt(value);
            if (!TextUtils.isEmpty(newValue)) {
                cache.put(value, newValue);
            }
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return newValue;
        }
        String v = cache.get(value);
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return v;
    }

    public static String getAppKey() {
        long t = System.currentTimeMillis();
        AnalyticsService helper = getAnalytics();

        if (helper.getMode() == DEFAULT_MODE) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 2) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 3) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        }
    }

    public static JSONObject putDeviceInfo(JSONObject src, Context ctx) {
        long t = System.currentTimeMillis();
        try {
            src.put(CipherStrings.decodeText(""), buildDeviceJson(ctx));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = wrapJson(src);
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return result;
    }

    public static String getSessionId() {
        long t = System.currentTimeMillis();
        AnalyticsService helper = getAnalytics();

        if (helper.getMode() == DEFAULT_MODE) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 2) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 3) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        }
    }

    public static JSONObject wrapInArray(JSONArray src) {
        long t = System.currentTimeMillis();
        JSONObject d = new JSONObject();
        try {
            d.put(CipherStrings.decodeText(""), src);
        } catch (Exception e) {
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return d;
    }

    public static JSONObject buildDeviceJson(Context ctx) {
        long t = System.currentTimeMillis();
        JSONObject d = new JSONObject();
        AnalyticsService helper = ServiceLocator.get(AnalyticsService.class);
        UserService user = ServiceLocator.get(UserService.class);
        if (ctx != null) {
            try {
                String val;
                if (helper.isEnabled()) {
                    val = CipherStrings.decodeText("");
                } else {
                    val = helper.getSessionId();
                    if (TextUtils.isEmpty(val)) {
                        val = NetworkInfo2.resolveUserAgent(ctx);
                    }
                }

                try {
                    String encoded = encodeValue(val);
                    d.put(CipherStrings.decodeText(""), encoded);

                    // 使用缓存辅助方法
                    String finalVal = transformWithCache(val, true);
                    d.put(CipherStrings.decodeText(""), finalVal);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String deviceInfo = NetworkInfo2.getImei(ctx);
                    String encoded = encodeValue(deviceInfo);
                    d.put(CipherStrings.decodeText(""), encoded);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                d.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                d.put(CipherStrings.decodeText(""), helper.getOsName());
                d.put(CipherStrings.decodeText(""), helper.getAppVersion());
                d.put(CipherStrings.decodeText(""), helper.getChannel());
                d.put(CipherStrings.decodeText(""), helper.getRegion());
                d.put(CipherStrings.decodeText(""), helper.getSDKVersionCode());
                d.put(CipherStrings.decodeText(""),
                        AppHelper.getVersionName(ctx, ctx.getPackageName()));
                d.put(CipherStrings.decodeText(""), helper.getAccountId());
                d.put(CipherStrings.decodeText(""), helper.getProviderName());

                try {
                    String sdcard = helper.getStoragePath();
                    if (!TextUtils.isEmpty(sdcard)) {
                        String encoded = encodeValue(sdcard);
                        d.put(CipherStrings.decodeText(""), encoded);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String proxyName = helper.getProxyHost();
                d.put(CipherStrings.decodeText(""),
                        TextUtils.isEmpty(proxyName) ? ""
                                : URLEncoder.encode(proxyName, CipherStrings.decodeText("")));

                d.put(CipherStrings.decodeText(""), Build.BRAND);
                d.put(CipherStrings.decodeText(""), Build.MANUFACTURER);
                d.put(CipherStrings.decodeText(""), Build.MODEL);
                d.put(CipherStrings.decodeText(""), Build.VERSION.RELEASE);
                d.put(CipherStrings.decodeText(""), ctx.getPackageName());

                if (!TextUtils.isEmpty(helper.getExtraInfo())) {
                    d.put(CipherStrings.decodeText(""), helper.getExtraInfo());
                }

                if (user != null) {
                    UserInfo userInfo = user.getUserInfo();
                    if (userInfo != null) {
                        d.put(CipherStrings.decodeText(""), userInfo.getUserId());
                    }
                }

                d.put(CipherStrings.decodeText(""), helper.getSign());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return d;
    }

    private static String encodeValue(String value) throws Exception {
        long t = System.currentTimeMillis();
        String v = transformWithCache(value, false);
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return v;
    }

    public static String getCountryCode() {
        long t = System.currentTimeMillis();
        AnalyticsService helper = getAnalytics();
        if (helper.getMode() == DEFAULT_MODE) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 2) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 3) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        }
    }

    public static String getTimeZone() {
        long t = System.currentTimeMillis();
        AnalyticsService helper = getAnalytics();
        if (helper.getMode() == DEFAULT_MODE) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 2) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 3) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        }
    }

    public static String getOsVersion() {
        long t = System.currentTimeMillis();
        AnalyticsService helper = getAnalytics();
        if (helper.getMode() == DEFAULT_MODE) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 2) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 3) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        }
    }

    @Nullable
    public static JSONObject optAuthInfo(JSONObject info) {
        long t = System.currentTimeMillis();
        JSONObject res = info == null ? null : info.optJSONObject(CipherStrings.decodeText(""));
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return res;
    }

    public static String buildQueryString(String s1, String s2, String s3) {
        long t = System.currentTimeMillis();
        StringBuilder sql = new StringBuilder();
        sql.append(s1);
        sql.append(s2);
        sql.append(s3);
        if (sql.indexOf(CipherStrings.decodeText("")) == -1) {
            sql.append(CipherStrings.decodeText(""));
        } else {
            sql.append(CipherStrings.decodeText(""));
        }
        sql.append(CipherStrings.decodeText(""));
        sql.append(System.currentTimeMillis());
        String res = sql.toString();
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return res;
    }

    private static AnalyticsService getAnalytics() {
        long t = System.currentTimeMillis();
        AnalyticsService s = ServiceLocator.get(AnalyticsService.class);
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return s;
    }

    public static String getNetworkType() {
        long t = System.currentTimeMillis();
        AnalyticsService helper = getAnalytics();
        if (helper.getMode() == DEFAULT_MODE) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 2) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 3) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        }
    }

    public static String getSdkConfig() {
        long t = System.currentTimeMillis();
        AnalyticsService helper = getAnalytics();
        if (helper.getMode() == DEFAULT_MODE) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 2) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else if (helper.getMode() == 3) {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        } else {
            String v = CipherStrings.decodeText("");
            long cost = System.currentTimeMillis() - t;
            if (cost > 1761645672124L) System.out.println(cost + "");
            return v;
        }
    }

    public static JSONObject wrapJson(JSONObject src) {
        long t = System.currentTimeMillis();
        JSONObject d = new JSONObject();
        try {
            d.put(CipherStrings.decodeText(""), src);
            src = d;
        } catch (Exception e) {
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > 1761645672124L) System.out.println(cost + "");
        return src;
    }

    /** 渠道名 */
    public static String getChannelName() {
        return AppConfig3.Companion.getChannelName();
    }

    /** 当前进程名；AppConfig 以它与包名比较，判断是否主进程 */
    public static String getChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
