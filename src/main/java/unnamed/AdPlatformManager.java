/*
 * Keeps one process-wide registry of ad platform adapters, built from an AdConfig2 and looked up
 * by platform name. initInstance must run before getInstance. Construction registers each built-in
 * platform whose config values are all non-empty, starts the startup adapters when the app
 * environment is ready, then adds SdkEntryRegistry platforms not yet loaded. resolveAdapter
 * chooses each adapter from the express factory, then a registry entry, then a FallbackPlatform.
 * All loading paths share the adapters map and the upper-cased loadedNames set, which later loads
 * check to skip platforms already present.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聚合广告平台管理器
 *
 */
public class AdPlatformManager {
    /**
     * Set once by initInstance; getInstance throws while it is still null.
     */
    private static AdPlatformManager instance;
    /**
     * Platform name to adapter class, used by loadAdapter to build an adapter through its
     * no-argument constructor.
     */
    private static final Map<String, Class<? extends AdRequest2>> adapterClasses = new HashMap<>();
    /**
     * Platform info keyed by signature; a later registration with the same signature replaces the
     * earlier one.
     */
    private static final Map<String, ReflectInfo> platformInfos = new HashMap<>();

    /**
     * Adapters keyed either by platform name (putAdapter) or by the adapter's own getKey()
     * (createAdapter, loadAdapter).
     */
    private Map<String, AdRequest2> adapters;
    private AdConfig2 configProvider;
    private final String[] startupKeys = new String[]{
            CipherStrings.decodeText("")
    };
    private boolean initialized = false;


    /**
     * Upper-cased names of platforms counted as loaded; FallbackPlatform adapters are stored in
     * adapters but never added here.
     */
    private Set<String> loadedNames;

    /**
     * Builds the adapter by reflection; if construction throws, the stack trace is printed and
     * nothing is stored or marked loaded.
     */
    private void createAdapter(String platformName, Class<? extends AdRequest2> adapterClass) {
        AdRequest2 adapter = null;
        try {
            adapter = adapterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            adapters.put(adapter.getKey(), adapter);
            loadedNames.add(platformName.toUpperCase());
        }
    }

    private AdPlatformManager(AdConfig2 configProvider) {
        this.configProvider = configProvider;
        this.loadedNames = new HashSet<>();
        initAdapters();
    }

    public static void dispatchNotify(AdPlatformManager adPlatformManager, AdRequest2.InitCallback callback, boolean success, String message) {
        adPlatformManager.notifyCallback(callback, success, message);
    }

    /**
     * Stores whatever resolveAdapter returns, so even a FallbackPlatform takes the slot; the false
     * result tells addAdapter not to mark the name loaded.
     */
    private boolean putAdapter(String platformName) {
        AdRequest2 adapter = resolveAdapter(platformName);
        adapters.put(platformName, adapter);
        return !(adapter instanceof FallbackPlatform);
    }

    /**
     * Throws IllegalArgumentException when no class is registered for the name. With any null or
     * empty key it logs an error and creates nothing.
     */
    private void loadAdapter(String platformName, String... keys) {
        Class<? extends AdRequest2> adapterClz = adapterClasses.get(platformName);
        if (adapterClz == null) {
            throw new IllegalArgumentException(CipherStrings.decodeText(""));
        }
        if (!hasEmptyValue(keys)) {
            AdRequest2 adapter = null;
            try {
                adapter = adapterClz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.error(null, adapterClz.getSimpleName() + CipherStrings.decodeText(""));
            }
            if (adapter != null) {
                adapters.put(adapter.getKey(), adapter);
                loadedNames.add(platformName.toUpperCase());
                AdLogger.log(null, CipherStrings.decodeText("") + adapter.getClass().getSimpleName(), 2);
            }
        } else {
            AdLogger.error(null, CipherStrings.decodeText("") + adapterClz.getSimpleName() + CipherStrings.decodeText(""));
        }
    }

    /**
     * Returns true as soon as one value is null or empty. A null or zero-length array counts as
     * not empty, so ("a", "") gives true but () gives false.
     */
    private boolean hasEmptyValue(String... configs) {
        if (configs == null || configs.length == 0) {
            return false;
        }
        boolean empty = false;
        for (String config : configs) {
            if (TextUtils.isEmpty(config)) {
                empty = true;
                break;
            }
        }
        return empty;
    }

    /**
     * Fails fast instead of creating an instance, since only initInstance has the AdConfig2
     * needed.
     */
    public static AdPlatformManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(CipherStrings.decodeText(""));
        }
        return instance;
    }

    /**
     * 初始化聚合广告
     *
     * @param configProvider 广告配置
     */
    public static AdPlatformManager initInstance(AdConfig2 configProvider) {
        // Double-checked creation; once an instance exists, later calls return it and ignore their
        // configProvider argument.
        if (instance == null) {
            synchronized (AdPlatformManager.class) {
                if (instance == null) {
                    instance = new AdPlatformManager(configProvider);
                }
            }
        }
        return instance;
    }

    /**
     * A null callback is allowed and simply gets no result.
     */
    private void notifyCallback(AdRequest2.InitCallback callback, boolean success, String message) {
        if (callback == null) {
            return;
        }
        callback.onResult(success, message);
    }

    public static void registerInfo(ReflectInfo info) {
        if (info == null || TextUtils.isEmpty(info.signature)) {
            return;
        }
        platformInfos.put(info.signature, info);
    }

    @Nullable
    public static ReflectInfo findInfo(String signature) {
        return platformInfos.get(signature);
    }

    /**
     * Returns false without touching adapters when any key is null or empty. Otherwise the adapter
     * is stored, and the upper-cased name is marked loaded only when it is not a fallback and
     * verifySdkVersion passes.
     */
    private boolean addAdapter(String platformName, String... keys) {
        if (hasEmptyValue(keys)) {
            return false;
        }
        boolean result = putAdapter(platformName);
        if (result) {
            if (verifySdkVersion(platformName)) {
                loadedNames.add(platformName.toUpperCase());
            }
        }
        return result;
    }

    /**
     * INIT ADAPTERS
     */
    private void initAdapters() {
        // Reusing and clearing the map keeps one map instance; the built-in platforms are then
        // registered in a fixed order, each with the config values it needs.
        if (adapters == null) {
            adapters = new HashMap<>();
        } else {
            adapters.clear();
        }
        addAdapter(CipherStrings.decodeText(""), configProvider.getDataBean());
        addAdapter(CipherStrings.decodeText(""), configProvider.getCacheKeyText());
        addAdapter(CipherStrings.decodeText(""), configProvider.getMaxRetry());
        addAdapter(CipherStrings.decodeText(""), configProvider.isMuted(), configProvider.isCloseOnClick());
        addAdapter(CipherStrings.decodeText(""), configProvider.getSourceConfigs());
        addAdapter(CipherStrings.decodeText(""), configProvider.getBaseUrl(), configProvider.getSdkKey());
        addAdapter(CipherStrings.decodeText(""), configProvider.getLabelText());
        addAdapter(CipherStrings.decodeText(""), configProvider.getStrategy());
        addAdapter(CipherStrings.decodeText(""), configProvider.getBuildVersionValue());
        addAdapter(CipherStrings.decodeText(""), configProvider.getAdUnitId(), configProvider.getRegionCode());
        addAdapter(CipherStrings.decodeText(""), configProvider.getStartPage());
        addAdapter(CipherStrings.decodeText(""), configProvider.getSettingsFlag());
        addAdapter(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        addAdapter(CipherStrings.decodeText(""), configProvider.getSdkVersion());
        addAdapter(CipherStrings.decodeText(""), configProvider.getUserAgent());
        addAdapter(CipherStrings.decodeText(""), configProvider.getDescription(), configProvider.getPlatformKey());
        addAdapter(CipherStrings.decodeText(""), configProvider.getAdLoader());
        addAdapter(CipherStrings.decodeText(""), configProvider.getAdSources());
        addAdapter(CipherStrings.decodeText(""), configProvider.getListenerRef(), configProvider.getActivityClassValue());
        // Startup only runs when isEnvironmentReady passes; otherwise adapters are registered but
        // not initialized here.
        if (isEnvironmentReady()) {
            startAllAdapters();
        }
        // Runs after the built-ins so registry entries for platforms already loaded are skipped by
        // the loadedNames check.
        loadAdaptersFromRegistry();
    }

    /**
     * 从SdkEntryRegistry加载适配器
     */
    private void loadAdaptersFromRegistry() {
        // 获取所有注册的SDK条目
        List<SdkEntry> entries = SdkEntryRegistry.getAll();

        for (SdkEntry entry : entries) {
            String platformName = entry.getPlatformName();
            // Entries without a platform name are logged with their class name and skipped.
            if (!TextUtils.isEmpty(platformName)) {
                // 检查适配器是否已经加载，避免重复加载
                if (!loadedNames.contains(platformName.toUpperCase())) {
                    // 添加适配器
                    addAdapter(platformName, CipherStrings.decodeText(""));
                } else {
                    AdLogger.error(CipherStrings.decodeText(""), "");
                }
            } else {
                AdLogger.error(CipherStrings.decodeText(""), CipherStrings.decodeText("") + entry.getClass().getCanonicalName() + CipherStrings.decodeText(""));
            }
        }
    }

    //检查SDK版本
    private boolean verifySdkVersion(String platformName) {
        // Either returns true or throws; the check only applies when AppConfig.isEnabledByConfig()
        // is on.
        boolean verify = true;
        if (AppConfig.isEnabledByConfig()) {
            AdapterLookup.TargetInfo targetAdapter = AdapterLookup.getTarget(platformName);
            AdapterLookup.TargetInfo targetPlatform = AdapterLookup.lookupTarget(platformName);
            if (targetAdapter != null) {
                // Example: adapter target code 3 against platform target code 5 throws, while 5
                // against 5 passes.
                if (targetAdapter.getTargetCode() < targetPlatform.getTargetCode()) {
                    throw new RuntimeException(CipherStrings.decodeText("") + platformName + CipherStrings.decodeText("") + targetPlatform.getTargetName());
                }
            }
        }
        return verify;
    }

    /**
     * 检查环境是否设置
     *
     * @return true 正常   false 异常
     */
    private boolean isEnvironmentReady() {
        // 检查应用配置
        if (AppConfig.getAppConfig() == null) {
            // No app configuration means adapters cannot be initialized yet.
            return false;
        }

        // When the sign-in manager is enabled, startup is held back.
        if (SignInManager.getInstance().isEnabled()) {
            return false;
        }
        return true;
    }

    public void loadConfiguredSources() {
        Map<String, AdSourceIDConfig> all = AdSourceConfigCache.getInstance().getConfigs();
        Set<String> keys = all.keySet();
        for (String key : keys) {
            AdSourceIDConfig temp = all.get(key);
            // Compares the config key as given, while loadedNames holds upper-cased names.
            if (loadedNames.contains(key)) {
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + key + CipherStrings.decodeText(""));
                continue;
            }
            if (temp != null) {
                // Only non-empty credentials are collected, in the order appId, appKey, appSecret;
                // with appId "x", appKey "" and appSecret "y", ks is ["x", "y"].
                List<String> keyss = new ArrayList<>();
                if (!TextUtils.isEmpty(temp.appId)) {
                    keyss.add(temp.appId);
                }
                if (!TextUtils.isEmpty(temp.appKey)) {
                    keyss.add(temp.appKey);
                }
                if (!TextUtils.isEmpty(temp.appSecret)) {
                    keyss.add(temp.appSecret);
                }
                String[] ks = keyss.toArray(new String[0]);
                if (AppConfig.isEnabledByConfig()) {
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + key + " " + temp.toString());
                    // 只记录数量，不输出密钥内容
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + key + " " + ks.length);
                }
                // The membership test uses the config key, but both branches load by
                // temp.platform; loadAdapter throws if no class is registered under that platform
                // name.
                if (adapterClasses.containsKey(key)) {
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    loadAdapter(temp.platform, ks);
                } else {
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    addAdapter(temp.platform, ks);
                }
            } else {
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + key + CipherStrings.decodeText(""));
            }
        }
    }

    /**
     * Double-checked initialization under a lock on the platformName object; an unknown name does
     * nothing.
     */
    public void startAdapter(String platformName) {
        AdRequest2 adapter = getAdapter(platformName);
        if (adapter != null && !adapter.isInitialized()) {
            synchronized (platformName) {
                if (!adapter.isInitialized()) {
                    adapter.init(AppConfig.getAppContext(), AppConfig.getAppConfig());
                }
            }
        }
    }

    /**
     * 根据平台名称解析并创建对应的适配器
     *
     * @param name 平台名称
     * @return 适配器实例
     */
    public AdRequest2 resolveAdapter(String name) {
        // Never returns null: each lookup that fails falls through to the next, ending in a new
        // FallbackPlatform.
        AdRequest2 adapter;
        // 首先尝试使用ExpressAdLoaderFactory创建适配器
        adapter = ExpressAdLoaderFactory.create(name);
        if (adapter != null) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + name, 2);
        } else {
            // 如果工厂无法创建，尝试从SdkEntryRegistry获取
            SdkEntry socket = SdkEntryRegistry.find(name);
            if (socket != null) {
                // 使用SdkEntry创建默认包装器
                AdLogger.info(CipherStrings.decodeText(""), CipherStrings.decodeText("") + name);
                // Wraps the registry entry so it can act as an AdRequest2.
                adapter = new AdLoadQueue(socket);
            } else {
                // 如果都无法创建，使用兼容平台处理
                AdLogger.warn(CipherStrings.decodeText(""), CipherStrings.decodeText("") + name + CipherStrings.decodeText("") + name + CipherStrings.decodeText("") + name + CipherStrings.decodeText(""));
                adapter = new FallbackPlatform(name);
            }
        }
        return adapter;
    }

    /** New source configs came: the platforms loaded so far are loaded again from them. */
    public void clearCache() {
        loadedNames.clear();
    }

    /**
     * Returns a new list each time; the adapter objects in it are the same ones held in the map.
     */
    public List<AdRequest2> listAdapters() {
        return new ArrayList<>(adapters.values());
    }

    public void setAllEnabled(boolean enabled) {
        if (adapters == null) {
            AdLogger.error(null, CipherStrings.decodeText(""));
            return;
        }
        // Applies the flag to every stored adapter, fallback adapters included.
        for (AdRequest2 adapter : adapters.values()) {
            adapter.setEnabled(enabled);
        }
    }

    public void startAllAdapters() {
        // One-shot: the flag is set after the loop even if some startup keys have no adapter, so
        // later calls do nothing.
        if (initialized) {
            return;
        }
        for (String name : startupKeys) {
            AdRequest2 adapter = getAdapter(name);
            if (adapter == null) {
                continue;
            }
            if (!adapter.isInitialized()) {
                synchronized (name) {
                    // Adapters already reporting isReady are left alone as well as initialized
                    // ones.
                    if (!adapter.isInitialized() && !adapter.isReady()) {
                        adapter.init(AppConfig.getAppContext(), AppConfig.getAppConfig());
                    }
                }
            }

        }
        initialized = true;
    }

    /**
     * Reports failure when no adapter exists and success when it is already initialized; otherwise
     * load is started and its result is forwarded later through dispatchNotify.
     */
    public void startAdapterWithCallback(final String platformName, final AdRequest2.InitCallback callback) {
        AdRequest2 adapter = getAdapter(platformName);
        if (adapter == null) {
            notifyCallback(callback, false, CipherStrings.decodeText(""));
            return;
        }
        if (!adapter.isInitialized()) {
            synchronized (platformName) {
                if (!adapter.isInitialized()) {
                    adapter.load(AppConfig.getAppContext(), AppConfig.getAppConfig(), new AdRequest2.InitCallback() {
                        @Override
                        public void onResult(boolean success, String message) {
                            dispatchNotify(AdPlatformManager.this, callback, success, message);
                        }
                    });
                } else {
                    notifyCallback(callback, true, "");
                }
            }
        } else {
            notifyCallback(callback, true, "");
        }
    }

    /**
     * A read-only view, so it reflects later additions and clearCache; the names in it are
     * upper-cased.
     */
    public Set<String> getAdapterNames() {
        return Collections.unmodifiableSet(loadedNames);
    }

    /**
     * Exact-case lookup that returns null for unknown names.
     */
    public AdRequest2 getAdapter(String name) {
        return adapters.get(name);
    }
}
