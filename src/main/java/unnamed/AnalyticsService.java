/*
 * Answers the stats SDK's questions about environment, channel, version, account and device,
 * reading each answer from the app's configs on every call, and passes events on to AppConfig.
 */
package unnamed;

import android.app.Application;

import org.json.JSONObject;

/**
 * SDK 的统计参数（经 ServiceLocator 取用）：设备信息上报读取的环境、渠道、版本、账号等，来自应用交给 SDK 的配置
 * （AppConfig 的 AdConfig2 与 AppConfig3）；隐私未同意时上报停止，设备标识不上报；事件交给 AppConfig 上报。
 */
public class AnalyticsService {

    /** 0 测试环境，1 正式环境 */
    public int getMode() {
        return AppConfig3.Companion.getEnvironment();
    }

    /** 隐私模式：未同意隐私时不采集设备标识 */
    public boolean isEnabled() {
        return AppConfig.isPrivacyMode();
    }

    /**
     * Gives the same answer as isEnabled, so uploads stop exactly when privacy mode is on.
     */
    public boolean isUploadBlocked() {
        return AppConfig.isPrivacyMode();
    }

    public String getSessionId() {
        return AppConfig.getQueryId();
    }

    public String getOsName() {
        return "android";
    }

    public String getAppVersion() {
        Application app = AppConfig.getAppContext();
        // Gives the version name of the app's own package.
        return AppHelper.getVersionName(app, app.getPackageName());
    }

    public String getChannel() {
        return AppConfig3.Companion.getCurrentChannel();
    }

    public String getRegion() {
        AdConfig2 config = AppConfig.getAppConfig();
        // Null when the app has not handed over its config; the account, provider and sign getters
        // behave the same way.
        return config != null ? config.getRegionCode() : null;
    }

    public int getSDKVersionCode() {
        return AppConfig.getSDKVersionCode();
    }

    public String getAccountId() {
        AdConfig2 config = AppConfig.getAppConfig();
        return config != null ? config.getAccountId() : null;
    }

    public String getProviderName() {
        AdConfig2 config = AppConfig.getAppConfig();
        return config != null ? config.getName() : null;
    }

    public String getSign() {
        AdConfig2 config = AppConfig.getAppConfig();
        return config != null ? config.getSdkKey() : null;
    }

    public String getStoragePath() {
        return AppConfig.getAppContext().getFilesDir().getAbsolutePath();
    }

    public String getProxyHost() {
        // The JVM's http.proxyHost property, which is null when no proxy has been set that way.
        return System.getProperty("http.proxyHost");
    }

    public String getExtraInfo() {
        return AppConfig.getExtra();
    }

    public void report(String eventName, JSONObject properties) {
        AppConfig.reportData(eventName, properties);
    }
}
