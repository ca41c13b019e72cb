package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK's settings (SdkInitializer builds them from the app's build constants): the app's id and key,
 * the ad platforms' keys, the debug and privacy switches, the positions the flow config blocks.
 */
public class AdConfig2 {

    /** Positions the flow config keeps from loading. */
    public List<String> blockedPositionIds = new ArrayList<>();

    /** The app ids of each ad source, by the source's key. */
    private final Map<String, List<String>> appIds = new HashMap<>();

    private String dataBean;
    private String cacheKeyText;
    private String maxRetry;
    private String sourceConfigs;
    private String baseUrl;
    private String sdkKey;
    private String labelText;
    private String strategy;
    private String buildVersionValue;
    private String adUnitId;
    private String regionCode;
    private String startPage;
    private String settingsFlag;
    private String sdkVersion;
    private String userAgent;
    private String description;
    private String platformKey;
    private String adLoader;
    private String adSources;
    private String listenerRef;
    private String activityClassValue;
    private String appId;
    private String configPath;
    private String tagValue;
    private String bundleIdValue;
    private String categoryText;
    private String appKey;
    private String accountId;
    private String primaryCode;
    private String secondaryCode;
    private String name;
    private String muted;
    private String closeOnClick;
    private boolean debugEnabled;
    private boolean debug;
    private boolean autoInit;
    private boolean privacyRequired;
    private boolean adEnabled;
    private boolean offline;
    private boolean restricted;
    private boolean enabled;
    private boolean coreEnabled;
    private String appSid;
    private String decryptKey;
    private String placementId;
    private String defaultString;
    private boolean asyncLoad;
    private boolean limited;
    private boolean paused;
    private int code;
    private int forceReload;
    private int priority;
    private int state;
    private int status;
    private String message;

    public String getDataBean() {
        return dataBean;
    }

    public void setDataBean(String value) {
        this.dataBean = value;
    }

    public String getCacheKeyText() {
        return cacheKeyText;
    }

    public void setCacheKeyText(String value) {
        this.cacheKeyText = value;
    }

    public String getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(String value) {
        this.maxRetry = value;
    }

    public String getSourceConfigs() {
        return sourceConfigs;
    }

    public void setSourceConfigs(String value) {
        this.sourceConfigs = value;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String value) {
        this.baseUrl = value;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String value) {
        this.sdkKey = value;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String value) {
        this.labelText = value;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String value) {
        this.strategy = value;
    }

    public String getBuildVersionValue() {
        return buildVersionValue;
    }

    public void setBuildVersionValue(String value) {
        this.buildVersionValue = value;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String value) {
        this.adUnitId = value;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String value) {
        this.regionCode = value;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String value) {
        this.startPage = value;
    }

    public String getSettingsFlag() {
        return settingsFlag;
    }

    public void setSettingsFlag(String value) {
        this.settingsFlag = value;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String value) {
        this.sdkVersion = value;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String value) {
        this.userAgent = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public void setPlatformKey(String value) {
        this.platformKey = value;
    }

    public String getAdLoader() {
        return adLoader;
    }

    public void setAdLoader(String value) {
        this.adLoader = value;
    }

    public String getAdSources() {
        return adSources;
    }

    public void setAdSources(String value) {
        this.adSources = value;
    }

    public String getListenerRef() {
        return listenerRef;
    }

    public void setListenerRef(String value) {
        this.listenerRef = value;
    }

    public String getActivityClassValue() {
        return activityClassValue;
    }

    public void setActivityClassValue(String value) {
        this.activityClassValue = value;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String value) {
        this.appId = value;
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String value) {
        this.configPath = value;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String value) {
        this.tagValue = value;
    }

    public String getBundleIdValue() {
        return bundleIdValue;
    }

    public void setBundleIdValue(String value) {
        this.bundleIdValue = value;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public void setCategoryText(String value) {
        this.categoryText = value;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String value) {
        this.appKey = value;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String value) {
        this.accountId = value;
    }

    public String getPrimaryCode() {
        return primaryCode;
    }

    public void setPrimaryCode(String value) {
        this.primaryCode = value;
    }

    public String getSecondaryCode() {
        return secondaryCode;
    }

    public void setSecondaryCode(String value) {
        this.secondaryCode = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String isMuted() {
        return muted;
    }

    public String isCloseOnClick() {
        return closeOnClick;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean value) {
        this.debugEnabled = value;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean value) {
        this.debug = value;
    }

    public boolean isAutoInit() {
        return autoInit;
    }

    public void setAutoInit(boolean value) {
        this.autoInit = value;
    }

    public boolean isPrivacyRequired() {
        return privacyRequired;
    }

    public void setPrivacyRequired(boolean value) {
        this.privacyRequired = value;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean value) {
        this.adEnabled = value;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean value) {
        this.offline = value;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean value) {
        this.restricted = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public int getCode() {
        return code;
    }

    public int getForceReload() {
        return forceReload;
    }

    public int getPriority() {
        return priority;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public String getAppSid() {
        return appSid;
    }

    public void setAppSid(String value) {
        this.appSid = value;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public void setDecryptKey(String value) {
        this.decryptKey = value;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String value) {
        this.placementId = value;
    }

    public String getDefaultString() {
        return defaultString;
    }

    public void setDefaultString(String value) {
        this.defaultString = value;
    }

    public boolean isAsyncLoad() {
        return asyncLoad;
    }

    public boolean isLimited() {
        return limited;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The debug switch, under the name the interstitial adapter reads it. */
    public boolean isDebugMode() {
        return debugEnabled;
    }

    /** Whether the loads run on the SDK's own task thread. */
    public boolean isCoreEnabled() {
        return coreEnabled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void putAppIds(String sourceKey, List<String> ids) {
        appIds.put(sourceKey, ids);
    }

    /** The app ids configured for the source, or null. */
    public List<String> parseAppIds(String sourceKey) {
        return appIds.get(sourceKey);
    }
    /** What AppConfig.refresh() asks to reload the app's own settings; the app gives none unless it sets one. */
    public interface Refresher {
        void refresh();
    }

    private Refresher placementText = () -> { };

    private com.yao.guang.base.log.LogConfigE[] logConfigs;

    public Refresher getPlacementText() {
        return placementText;
    }

    public void setPlacementText(Refresher refresher) {
        this.placementText = refresher;
    }

    /** The log switches the app sets; null lets AppConfig read the SDK's own. */
    public com.yao.guang.base.log.LogConfigE[] getLogConfigs() {
        return logConfigs;
    }

    // ---- what the app hands the SDK for its sign-in and its requests ----

    private String[] ids;
    private String token;
    private boolean groupPackages;

    /** The advertising ids (IDFA-like) the app knows; null when none. */
    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    /** The token the SDK's sign-in gave. */
    public void updateToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** Whether the app takes the configs of its group's packages (the global config request asks for them). */
    public boolean getGroupPackages() {
        return groupPackages;
    }

    public void setGroupPackages(boolean groupPackages) {
        this.groupPackages = groupPackages;
    }
}
