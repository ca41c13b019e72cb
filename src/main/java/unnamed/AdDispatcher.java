/*
 * Picks ad loaders out of four candidate pools and starts loading them, for a price that reaches a
 * threshold. startBidding is the only public entry point. It checks the price against a threshold,
 * then fetches a list of per-platform rules from a remote endpoint. When the rules arrive, it
 * builds a lowercase platform map from them. The map drives dispatchLoaders over each pool, and
 * the loaders that pass go into one shared map, which startLoaders then runs through canLoad and
 * loadAd. A static AtomicBoolean keeps a second run from starting while one is still waiting for
 * its rule response.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.AbnormalParamResp;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载调度器
 *
 * 按风控规则从各个广告池中筛选符合条件的 Loader，
 * 对其中可加载的 Loader 发起加载请求。
 */
public class AdDispatcher {

    /** 日志标签 */
    public static final String TAG = CipherStrings.decodeText("");

    /**
     * Set by startBidding when a run begins and cleared on every exit path, including both
     * branches inside the asynchronous rules callback, so a new run can only start after the
     * previous one has finished or bailed out.
     */
    private static final AtomicBoolean running;

    static {
        // 初始化应用参数
        String cipher = CipherStrings.decodeText("");
        // Runs once, when the class is first loaded, so the app config is initialised before any
        // dispatch method can be called.
        AppConfig2.init(cipher, 2);

        running = new AtomicBoolean(false);
    }

    /**
     * 从指定集合中调度符合条件的 Loader
     *
     * @param loaderSets  广告加载器集合
     * @param riskRules   风控规则映射
     * @param result      调度结果容器
     * @param label       调度标签（用于日志）
     */
    private static void dispatchLoaders(
            Collection<? extends SortedSet<AdItem>> loaderSets,
            ArrayMap<String, AbnormalParamResp.AbnormalParam> riskRules,
            ArrayMap<String, AdLoader> result,
            String label
    ) {
        long startTime = System.currentTimeMillis();

        // A null or empty pool list is logged and leaves the result map untouched, so the caller's
        // later passes and startLoaders still work on whatever earlier pools added.
        if (loaderSets == null || loaderSets.isEmpty()) {
            AdLogger.d(TAG, CipherStrings.decodeText("") + label + CipherStrings.decodeText(""));

            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665731L) System.out.println(millis + "");
            return;
        }

        // Null sets, null items and items with no loader are skipped silently, without any log.
        for (SortedSet<AdItem> set : loaderSets) {
            if (set == null) continue;

            for (AdItem entry : set) {
                if (entry == null) continue;

                AdLoader loader = entry.loader;
                if (loader == null) continue;

                if (AdLogger.isDebug()) {
                    AdLogger.d(TAG, CipherStrings.decodeText("") + label + CipherStrings.decodeText("") + entry.toString());
                }

                // A loader with no source config falls back to a decoded default platform name;
                // the name is lowercased to match the keys buildRiskMap produces, so rule lookup
                // ignores case.
                String src = loader.getSourceConfig() != null ? loader.getSourceConfig().getPlatform() : CipherStrings.decodeText("");
                if (!riskRules.containsKey(src.toLowerCase())) {
                    if (AdLogger.isDebug()) {
                        AdLogger.d(TAG, CipherStrings.decodeText("") + riskRules.keySet().toString());
                    }
                    continue;
                }

                AbnormalParamResp.AbnormalParam rule = riskRules.get(src.toLowerCase());
                if (rule == null) continue;

                // The ad-id rule passes if the rule's id list holds either a decoded marker value
                // or this loader's own ad id; otherwise the loader is skipped.
                if (!rule.getAdIds().contains(CipherStrings.decodeText("")) && !rule.getAdIds().contains(loader.getAdId())) {
                    AdLogger.d(TAG, CipherStrings.decodeText("") + label + CipherStrings.decodeText("") + loader.getAdId());
                    continue;
                }

                // A rule whose position-type list contains -99 accepts every position type;
                // otherwise the loader's type must be listed, e.g. rule types [1, 3] with a loader
                // type of 2 is skipped.
                if (!rule.getAdPosTypes().contains(-99) && !rule.getAdPosTypes().contains(loader.getAdPosType())) {
                    AdLogger.d(TAG, CipherStrings.decodeText("") + label + CipherStrings.decodeText("") + loader.getAdPosType());
                    continue;
                }

                // The loader's eCPM must be strictly greater than the rule's: with a rule eCPM of
                // 10, a loader at 10 is skipped and one at 12 continues.
                if (rule.getEcpm() >= loader.getEcpm()) {
                    AdLogger.d(TAG, CipherStrings.decodeText("") + label + CipherStrings.decodeText("") + loader.getEcpm() + CipherStrings.decodeText("") + rule.getEcpm());
                    continue;
                }

                // Loaders that are bidding or whose bid failed are only kept when the rule allows
                // bid loaders.
                if (!rule.isIncludeBid() && (loader.isBidding() || loader.isBidFailed())) {
                    AdLogger.d(TAG, CipherStrings.decodeText("") + label + CipherStrings.decodeText(""));
                    continue;
                }

                // The result key is the code id, or the position key when the code id is empty; a
                // later loader with the same key replaces the earlier one in the result map.
                String key = TextUtils.isEmpty(loader.getCodeId()) ? loader.getPosKey() : loader.getCodeId();
                AdLogger.log(TAG, CipherStrings.decodeText("") + label + CipherStrings.decodeText("") + key, 1);

                // These flags are set at selection time, before canLoad is ever checked, so a
                // loader that startLoaders later rejects still stays marked pending with state 2.
                loader.setPending(true);
                loader.setState(2);

                result.put(key, loader);
            }
        }

        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1761645665731L) System.out.println(millis + "");
    }

    /**
     * 构建风控规则映射表
     *
     * @param params 风控参数列表
     * @return 以平台名小写为 key 的风控规则映射
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildRiskMap(List<AbnormalParamResp.AbnormalParam> params) {
        long startTime = System.currentTimeMillis();

        ArrayMap<String, AbnormalParamResp.AbnormalParam> result = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam param : params) {
            // Platforms are lowercased for case-insensitive lookup; if two params share a
            // platform, the later one in the list wins, and a param with a null platform throws a
            // NullPointerException.
            result.put(param.getPlatform().toLowerCase(), param);
        }

        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1761645665731L) System.out.println(millis + "");
        return result;
    }

    /**
     * 对其中可加载的 Loader 发起加载
     *
     * @param ctx     应用 Context
     * @param loaders 待启动的 Loader 映射
     */
    private static void startLoaders(Context ctx, ArrayMap<String, AdLoader> loaders) {
        long startTime = System.currentTimeMillis();

        if (loaders == null || loaders.isEmpty()) {
            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665731L) System.out.println(millis + "");
            return;
        }

        // Each selected loader gets canLoad first, and only a loader that passes every check goes
        // on to loadAd; a null value is skipped.
        for (String key : loaders.keySet()) {
            AdLoader loader = loaders.get(key);
            if (loader == null) continue;

            if (canLoad(loader)) {
                loadAd(ctx, loader);
            }
        }

        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1761645665731L) System.out.println(millis + "");
    }

    /**
     * 获取风控平台列表
     *
     * @param callback 获取结果回调
     */
    private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> callback) {
        long startTime = System.currentTimeMillis();

        AppConfig config = ServiceLocator.get(AppConfig.class);
        // The environment type selects the API base, with 0 taking the first branch; the base is
        // decoded and combined with a decoded path and the endpoint into the request URL.
        int envType = config.getEnvType();
        String apiBase = envType == 0 ? "" : "";
        String endpoint = CipherStrings.decodeText("");

        String url = ConfigReader.buildQueryString(CipherStrings.decodeText(apiBase), CipherStrings.decodeText(""), endpoint);

        ApiRequest request = (ApiRequest) JsonRequest2.create(AppConfig.getAppContext())
                .request(url)
                .onSuccess(response -> {
                    long startTime2 = System.currentTimeMillis();

                    List<AbnormalParamResp.AbnormalParam> platforms = null;
                    // A null response, or one that does not parse to a response object, gives a
                    // null list, so the callback sees the same value as on a request error.
                    if (response != null) {
                        if (AppConfig.isEnabledByConfig()) {
                            AdLogger.d(TAG, CipherStrings.decodeText("") + response.toString());
                        }

                        AbnormalParamResp resp = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                        if (resp != null) {
                            platforms = resp.getRiskPlatforms();
                        }
                    }

                    if (callback != null) {
                        callback.onChanged(platforms);
                    }

                    long endTime2 = System.currentTimeMillis();
                    long millis2 = endTime2 - startTime2;
                    if (millis2 > 1761645665732L) System.out.println(millis2 + "");
                })
                .onError(error -> {
                    long startTime3 = System.currentTimeMillis();

                    if (callback != null) {
                        // Errors report null, which startBidding treats the same as an empty rule
                        // list and uses to clear the running flag.
                        callback.onChanged(null);
                    }

                    long endTime3 = System.currentTimeMillis();
                    long millis3 = endTime3 - startTime3;
                    if (millis3 > 1761645665732L) System.out.println(millis3 + "");
                })
                .setMaxRetries(1)
                .setRetryPolicy(new RetryPolicy(15000, 3, 1.0f))
                .build();

        // Only sends the request; the rule list reaches the caller through the onSuccess or
        // onError lambda above.
        request.execute();

        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1761645665731L) System.out.println(millis + "");
    }

    /**
     * 加载单个广告 Loader
     *
     * @param ctx    应用 Context
     * @param loader 广告加载器
     */
    private static void loadAd(Context ctx, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // A null context or loader returns without building anything.
        if (ctx == null || loader == null) {
            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665732L) System.out.println(millis + "");
            return;
        }

        AdLogger.d(TAG, CipherStrings.decodeText("") + loader.getPosKey() + CipherStrings.decodeText(""));

        // 构建加载请求
        AdRequest3 slot = new AdRequest3(loader.getPosKey());

        // 使用 AdLoadController2 执行加载
        AdLoadController2 controller = new AdLoadController2(ctx, slot);
        // Only the position key of the loader is passed on; after creating the controller for the
        // context and the slot, the only call made on it is markClosed.
        controller.markClosed();

        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1761645665732L) System.out.println(millis + "");
    }

    /**
     * 开始高价竞价流程
     *
     * @param ctx   应用 Context
     * @param price 当前竞价价格
     */
    public static void startBidding(Context ctx, double price) {
        long startTime = System.currentTimeMillis();

        // A run that is still waiting for its rule response makes this call return right away with
        // only a log line.
        if (running.get()) {
            AdLogger.d(TAG, CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665731L) System.out.println(millis + "");
            return;
        }

        running.set(true);
        AdLogger.d(TAG, CipherStrings.decodeText(""));

        // 获取竞价阈值
        double threshold = 500;
        // The threshold defaults to 500 and is replaced by the configured value when settings
        // exist; for example, a price of 450 with no settings stops here, with the running flag
        // cleared again.
        AdConfig.ConfigMeta settings = AdConfigManager.getInstance().getSettings();
        if (settings != null) {
            threshold = settings.threshold;
            AdLogger.d(TAG, CipherStrings.decodeText("") + threshold);
        }

        if (price < threshold) {
            AdLogger.d(TAG, CipherStrings.decodeText("") + price + CipherStrings.decodeText("") + threshold);
            running.set(false);
            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665731L) System.out.println(millis + "");
            return;
        }

        // Everything after this point runs in the callback, so startBidding itself returns while
        // the running flag is still set.
        fetchRiskPlatforms(params -> {
            long startTime2 = System.currentTimeMillis();

            // A null or empty rule list ends the run without dispatching anything.
            if (params == null || params.size() < 1) {
                AdLogger.d(TAG, CipherStrings.decodeText(""));
                running.set(false);
                long endTime2 = System.currentTimeMillis();
                long millis2 = endTime2 - startTime2;
                if (millis2 > 1761645665732L) System.out.println(millis2 + "");
                return;
            }

            ArrayMap<String, AbnormalParamResp.AbnormalParam> riskMap = buildRiskMap(params);
            if (AppConfig.isEnabledByConfig()) {
                AdLogger.d(TAG, CipherStrings.decodeText("") + JSON.toJSONString(riskMap));
            }

            // One map is shared across the four pools, in the order config, factory, tracker,
            // store, so when two pools hold a loader with the same key, the later pool's loader is
            // the one started.
            ArrayMap<String, AdLoader> pending = new ArrayMap<>();
            AdDispatcher.dispatchLoaders(AdFilters.getConfig().getAllCandidateSets(), riskMap, pending, CipherStrings.decodeText(""));
            AdDispatcher.dispatchLoaders(AdFilters.getFactory().getAllCandidateSets(), riskMap, pending, CipherStrings.decodeText(""));
            AdDispatcher.dispatchLoaders(AdFilters.getTracker().getAllCandidateSets(), riskMap, pending, CipherStrings.decodeText(""));
            AdDispatcher.dispatchLoaders(AdFilters.getStore().getAllCandidateSets(), riskMap, pending, CipherStrings.decodeText(""));

            AdDispatcher.startLoaders(ctx, pending);

            // Cleared only after startLoaders has returned, so a new run cannot begin partway
            // through dispatching.
            running.set(false);
            AdLogger.d(TAG, CipherStrings.decodeText(""));

            long endTime2 = System.currentTimeMillis();
            long millis2 = endTime2 - startTime2;
            if (millis2 > 1761645665732L) System.out.println(millis2 + "");
        });

        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1761645665731L) System.out.println(millis + "");
    }

    /**
     * 判断 Loader 是否可以加载
     *
     * 依次检查加载控制器的标记和各个广告池。
     *
     * @param loader 广告加载器
     * @return true 表示可以加载
     */
    private static boolean canLoad(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // Checks run in a fixed order and stop at the first one that fails: three controller
        // flags, then the config pool by the second position key, the factory cache (only when the
        // ad context is missing or inactive), the tracker pool and the state store.
        if (loader == null || loader.getController() == null) {
            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665732L) System.out.println(millis + "");
            return false;
        }

        AdLoadController2 ctrl = loader.getController();

        // 检查是否有 flag64 标记
        if (ctrl.hasFlag64()) {
            AdLogger.d(TAG, CipherStrings.decodeText("") + loader.getPosKey()
                    + CipherStrings.decodeText("") + loader.getAdId() + CipherStrings.decodeText(""));

            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665732L) System.out.println(millis + "");
            return false;
        }

        // 检查是否有 flag1024 标记
        if (ctrl.isFlag1024Set()) {
            AdLogger.d(TAG, CipherStrings.decodeText("") + loader.getPosKey()
                    + CipherStrings.decodeText("") + loader.getAdId() + CipherStrings.decodeText(""));

            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665732L) System.out.println(millis + "");
            return false;
        }

        // 检查是否有 flag256 标记
        if (ctrl.hasFlag256()) {
            AdLogger.d(TAG, CipherStrings.decodeText("") + loader.getPosKey()
                    + CipherStrings.decodeText("") + loader.getAdId() + CipherStrings.decodeText(""));

            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665732L) System.out.println(millis + "");
            return false;
        }

        // 检查活跃广告池是否包含
        AdItem activeAd = AdFilters.getConfig().findByKey(ctrl.getPositionKey2());
        // A loader whose position is already present in the config pool is not loaded again.
        if (activeAd != null) {
            AdLogger.d(TAG, CipherStrings.decodeText("") + loader.getPosKey()
                    + CipherStrings.decodeText("") + loader.getAdId() + CipherStrings.decodeText(""));

            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665732L) System.out.println(millis + "");
            return false;
        }

        // 检查监听器是否活跃
        boolean isActive = ctrl.getAdContext() != null && ctrl.getAdContext().isActive();
        // The factory cache is only consulted when there is no active ad context; with an active
        // context, this check is skipped.
        if (!isActive) {
            AdItem cacheAd = AdFilters.getFactory().lookup(ctrl.getStatusString(), true);
            if (cacheAd != null) {
                AdLogger.d(TAG, CipherStrings.decodeText("") + loader.getPosKey()
                        + CipherStrings.decodeText("") + loader.getAdId() + CipherStrings.decodeText(""));

                long endTime = System.currentTimeMillis();
                long millis = endTime - startTime;
                if (millis > 1761645665732L) System.out.println(millis + "");
                return false;
            }
        }

        // 检查追踪池
        AdItem trackedAd = AdFilters.getTracker().findTracked(ctrl.getStatusString(), ctrl.getPositionKey(), ctrl.getSlotId(), true);
        // A tracked entry that matches the status, position key and slot id blocks the load.
        if (trackedAd != null) {
            AdLogger.d(TAG, CipherStrings.decodeText("") + loader.getPosKey()
                    + CipherStrings.decodeText("") + loader.getAdId() + CipherStrings.decodeText(""));

            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665732L) System.out.println(millis + "");
            return false;
        }

        // 检查状态池
        AdState stateRecord = AdFilters.getStore().findState(ctrl.getStateText());
        // Any state record stored for the controller's state text also blocks loading.
        if (stateRecord != null) {
            AdLogger.d(TAG, CipherStrings.decodeText("") + loader.getPosKey()
                    + CipherStrings.decodeText("") + loader.getAdId() + CipherStrings.decodeText(""));

            long endTime = System.currentTimeMillis();
            long millis = endTime - startTime;
            if (millis > 1761645665732L) System.out.println(millis + "");
            return false;
        }

        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        if (millis > 1761645665732L) System.out.println(millis + "");
        // Reached only when none of the checks above found a blocking flag or pool entry.
        return true;
    }
}
