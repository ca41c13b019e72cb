package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告预加载器
 * <p>
 * 负责广告加载器的收集与预加载。
 */
public class AdPreloader {
    public static final String TAG = CipherStrings.decodeText("");
    private static final AtomicBoolean loadingGuard = new AtomicBoolean();
    public static String slotKey = "";
    public static String logPrefix = "";
    private static volatile long cacheVersion = 0L; // 缓存版本

    /**
     * 收集指定广告位的加载器
     * <p>
     * 从给定的缓存集合中查找并筛选出符合条件的广告加载器。
     * 筛选条件包括：槽位标识、广告标签、广告位标识。
     * 找到符合条件的加载器后，标记预加载状态并添加到结果映射表中。
     *
     * @param source    待搜索的广告集合列表
     * @param slotKey   槽位标识符，标识广告所在的位置
     * @param posKey    广告位标识符，标识具体广告位
     * @param adLabel   广告标签
     * @param result    结果映射表，用于存放找到的符合条件的广告加载器
     * @param layerName 层级名称，用于日志标识
     */
    private static void collectLoaders(Collection<? extends SortedSet<AdItem>> source,
                                       String slotKey,
                                       String posKey,
                                       String adLabel,
                                       ArrayMap<String, AdLoader> result,
                                       String layerName) {
        long start1 = System.currentTimeMillis();
        if (source == null || source.isEmpty()) {
            AdLogger.warn(TAG,
                    CipherStrings.decodeText("") + layerName
                            + CipherStrings.decodeText(""));
            long end1 = System.currentTimeMillis();
            long time1 = end1 - start1;
            if (time1 > 1761645665802L) {
                System.out.println(time1 + "");
            }

            return;
        }
        boolean found = false;
        // 遍历所有优先级集合
        for (SortedSet<AdItem> set : source) {
            if (set == null) continue;
            // 遍历集合中的所有条目
            for (AdItem entry : set) {
                if (entry == null) continue;

                AdLoader loader = entry.loader;
                if (loader == null) continue;

                // 获取加载器的属性
                String label = loader.getAdLabel();
                String dbPosKey = loader.getPositionInfo().getKey();

                // 验证三个条件都匹配
                if (!slotKey.equals(loader.getSlotInfo().getSlotKey()))
                    continue;
                if (!adLabel.equals(label)) continue;
                if (!posKey.equals(dbPosKey)) continue;

                // 获取映射键（优先使用 preferredKey）
                String key = TextUtils.isEmpty(loader.getPreferredKey())
                        ? loader.getAdPositionId()
                        : loader.getPreferredKey();

                // 添加到结果映射
                AdLogger.debug(TAG,
                        CipherStrings.decodeText("") + layerName + CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + loader.getAdLabel() + CipherStrings.decodeText("") + dbPosKey);
                loader.setPreloaded(true);
                loader.setLoadType(8);
                result.put(key, loader);
                found = true;
            }
        }
        if (!found) {

            AdLogger.info(TAG,
                    CipherStrings.decodeText("") + layerName
                            + CipherStrings.decodeText("") + posKey
                            + CipherStrings.decodeText(""));
        }
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665803L) {
            System.out.println(time1 + "");
        }
    }

    /**
     * 启动初始化
     * <p>
     * 在后台执行初始化流程：
     * - 刷新缓存版本
     * - 清理过期素材
     * - 加载素材信息
     */
    public static void startInit() {
        long start1 = System.currentTimeMillis();
        TaskRunner.execute(() -> {
            long start = System.currentTimeMillis();
            // 更新缓存版本
            cacheVersion = CurrentTimeStore.currentTime();
            // 清理过期素材
            flushStats();

            MaterialInfoCache.getInstance().loadTodayMaterials();
            long end = System.currentTimeMillis();
            long time = end - start;
            if (time > 1761645665804L) {
                System.out.println(time + "");
            }
        });
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665802L) {
            System.out.println(time1 + "");
        }
    }

    /**
     * 加载指定槽位的广告
     * <p>
     * 主要功能：
     * - 验证广告类型是否符合条件
     * - 验证广告位标识的有效性
     * - 使用原子防护确保同一时刻只有一个加载操作
     * - 收集所有可用的广告加载器并执行加载
     *
     * @param context 应用上下文，用于广告加载初始化
     * @param slotKey 槽位标识符，标识要加载广告的位置
     * @param posKey  广告位标识符，标识具体的广告位
     * @param adLabel 广告标签
     * @param adType  广告类型，用于验证广告类型是否被允许
     * @param strict  类型过滤模式
     *                - true：严格模式，需要明确配置允许该类型
     *                - false：宽松模式，只需要该类型存在于允许列表中
     */
    public static void loadAd(Context context, String slotKey, String posKey, String adLabel, int adType, boolean strict) {
        long start1 = System.currentTimeMillis();
        // 验证参数有效性
        if (!isAdAllowed(slotKey, adType, strict) || TextUtils.isEmpty(posKey)) {
            if (!TextUtils.isEmpty(posKey)) {

                AdLogger.info(TAG,
                        CipherStrings.decodeText("") + slotKey + CipherStrings.decodeText("") + adType + CipherStrings.decodeText("")
                                + (strict ? CipherStrings.decodeText("") : CipherStrings.decodeText(""))
                                + CipherStrings.decodeText(""));
            }
            long end1 = System.currentTimeMillis();
            long time1 = end1 - start1;
            if (time1 > 1761645665802L) {
                System.out.println(time1 + "");
            }
            return;
        }


        // 记录开始加载
        AdLogger.info(TAG,
                CipherStrings.decodeText("")
                        + adLabel + CipherStrings.decodeText("") + posKey);

        // 使用原子操作确保同一时刻只有一个加载操作
        if (loadingGuard.compareAndSet(false, true)) {
            // 创建结果映射表
            ArrayMap<String, AdLoader> loaders = new ArrayMap<>();

            // 从各个缓存层收集加载器
            AdLogger.info(TAG, CipherStrings.decodeText(""));
            collectLoaders(AdFilters.getConfig().getAllCandidateSets(), slotKey, posKey, adLabel, loaders, CipherStrings.decodeText(""));

            AdLogger.info(TAG, CipherStrings.decodeText(""));
            collectLoaders(AdFilters.getFactory().getAllCandidateSets(), slotKey, posKey, adLabel, loaders, CipherStrings.decodeText(""));

            AdLogger.info(TAG, CipherStrings.decodeText(""));
            collectLoaders(AdFilters.getTracker().getAllCandidateSets(), slotKey, posKey, adLabel, loaders, CipherStrings.decodeText(""));

            AdLogger.info(TAG, CipherStrings.decodeText(""));
            collectLoaders(AdFilters.getStore().getAllCandidateSets(), slotKey, posKey, adLabel, loaders, CipherStrings.decodeText(""));

            // 执行加载
            loadAll(context, loaders);

            // 重置加载状态
            loadingGuard.set(false);

            AdLogger.info(TAG,
                    CipherStrings.decodeText(""));
        } else {
            // 已有加载操作在进行，拒绝新的加载请求
            AdLogger.info(TAG,
                    CipherStrings.decodeText(""));
        }

        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665802L) {
            System.out.println(time1 + "");
        }
    }


    /**
     * 检查广告加载器是否可用
     * <p>
     * 依次检查加载控制器的各项状态标志以及各缓存层中是否已有对应条目。
     * 任何检查失败都会导致返回false。
     *
     * @param loader 待验证的广告加载器
     * @return true表示加载器可用，false表示不可用
     */
    private static boolean isLoaderUsable(AdLoader loader) {
        long start1 = System.currentTimeMillis();
        boolean result = true;
        // 检查加载器是否为空
        if (loader == null || loader.getLoadController() == null) {
            long end = System.currentTimeMillis();
            long time = end - start1;
            if (time > 1761645665803L) {
                System.out.println(time + "");
            }

            return false;
        }

        AdLoadController2 ctrl = loader.getLoadController();

        // 检查控制器的各项状态标志
        if (ctrl.hasFlag64()) {
            AdLogger.warn(TAG,
                    CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText("") + loader.getAdLabel() + CipherStrings.decodeText(""));
            result = false;
        } else if (ctrl.isFlag1024Set()) {
            AdLogger.warn(TAG,
                    CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText("") + loader.getAdLabel() + CipherStrings.decodeText(""));
            result = false;
        } else if (ctrl.hasFlag256()) {
            AdLogger.warn(TAG,
                    CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText("") + loader.getAdLabel() + CipherStrings.decodeText(""));
            result = false;
        } else if (AdFilters.getConfig().findByKey(ctrl.getPositionKey2()) != null) {
            AdLogger.warn(TAG,
                    CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText("") + loader.getAdLabel() + CipherStrings.decodeText(""));
            result = false;
        } else if (!(ctrl.getAdContext() != null && ctrl.getAdContext().isActive()) &&
                AdFilters.getFactory().findByStatus(ctrl.getStatusString(), true) != null) {
            AdLogger.warn(TAG,
                    CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText("") + loader.getAdLabel() + CipherStrings.decodeText(""));
            result = false;
        } else if (AdFilters.getTracker().findMatching(ctrl.getStatusString(),
                ctrl.getPositionKey(),
                ctrl.getSlotId(),
                true) != null) {
            AdLogger.warn(TAG,
                    CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText("") + loader.getAdLabel() + CipherStrings.decodeText(""));
            result = false;
        } else if (AdFilters.getStore().findByState(ctrl.getStateText()) != null) {
            AdLogger.warn(TAG,
                    CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText("") + loader.getAdLabel() + CipherStrings.decodeText(""));
            result = false;
        }

        long end = System.currentTimeMillis();
        long time = end - start1;
        if (time > 1761645665803L) {
            System.out.println(time + "");
        }
        return result;
    }

    /**
     * 启动单个广告加载器
     * <p>
     * 创建加载请求，启动加载过程。
     *
     * @param context 应用上下文，用于加载初始化
     * @param loader  待启动的广告加载器
     */
    private static void startLoader(Context context, AdLoader loader) {
        long start1 = System.currentTimeMillis();
        // 验证参数有效性
        if (context == null || loader == null) {
            long end1 = System.currentTimeMillis();
            long time1 = end1 - start1;
            if (time1 > 1761645665803L) {
                System.out.println(time1 + "");
            }
            return;
        }

        // 记录加载器启动日志
        AdLogger.warn(TAG, CipherStrings.decodeText("") +
                loader.getAdPositionId() + CipherStrings.decodeText(""));

        // 创建加载请求并启动加载
        AdRequest3 req = new AdRequest3(loader.getAdPositionId());
        new AdLoadController2(context, req).startLoad();
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665803L) {
            System.out.println(time1 + "");
        }
    }

    /**
     * 保存媒体位配置
     *
     * @param slotKey 槽位标识
     * @param posKey  媒体位标识
     * @param adLabel 媒体位标签
     */
    public static void saveConfig(String slotKey, String posKey, String adLabel) {
        long start1 = System.currentTimeMillis();
        MaterialInfoCache.getInstance().addMaterial(slotKey, posKey, adLabel);
        checkAndInit();
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665802L) {
            System.out.println(time1 + "");
        }
    }

    /**
     * 判断广告位是否被允许
     *
     * @param slotKey 槽位标识符
     * @param posKey  广告位标识符
     * @return 是否允许广告位
     */
    public static boolean isEnabled(String slotKey, String posKey) {
        long start1 = System.currentTimeMillis();

        boolean result = MaterialInfoCache.getInstance().hasMaterial(slotKey, posKey);
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665802L) {
            System.out.println(time1 + "");
        }

        return result;
    }

    /**
     * 验证广告类型是否被配置允许
     * <p>
     * 检查全局配置中是否允许指定类型的广告在特定槽位中使用。
     * 支持严格模式和宽松模式的类型过滤。
     *
     * @param slotKey 槽位标识符
     * @param adType  广告类型标识符
     * @param strict  类型过滤模式
     *                - true：严格模式，必须明确配置允许该类型，且标记为允许
     *                - false：宽松模式，只要求该类型在允许列表中，忽略类型标记
     * @return 该广告类型是否允许在该槽位中使用
     */
    public static boolean isAdAllowed(String slotKey, int adType, boolean strict) {
        long start1 = System.currentTimeMillis();
        // 验证参数有效性
        if (TextUtils.isEmpty(slotKey) || adType <= 0) {
            long end1 = System.currentTimeMillis();
            long time1 = end1 - start1;
            if (time1 > 1761645665801L) {
                System.out.println(time1 + "");
            }

            return false;
        }

        // 获取全局流配置
        AdConfig config = PositionConfigCache.getFlowConfig();
        if (config == null) {
            long end1 = System.currentTimeMillis();
            long time1 = end1 - start1;
            if (time1 > 1761645665802L) {
                System.out.println(time1 + "");
            }

            return false;
        }

        // 获取过滤设置
        AdConfig.ConfigSettings settings = config.settings;
        List<AdConfig.AdRule> filterList =
                settings != null ? settings.rules : null;

        // 如果没有过滤列表，拒绝所有广告
        if (filterList == null || filterList.size() <= 0) {
            long end1 = System.currentTimeMillis();
            long time1 = end1 - start1;
            if (time1 > 1761645665802L) {
                System.out.println(time1 + "");
            }

            return false;
        }

        // 在过滤列表中进行查找
        for (AdConfig.AdRule filter : filterList) {
            // 检查槽位匹配
            if (slotKey.equals(filter.slotKey)) {
                // 检查广告类型是否在允许列表中
                List<Integer> types = filter.adTypes;
                if (types != null && types.contains(adType)) {
                    // 宽松模式：类型存在即允许
                    if (!strict) {
                        long end1 = System.currentTimeMillis();
                        long time1 = end1 - start1;
                        if (time1 > 1761645665802L) {
                            System.out.println(time1 + "");
                        }

                        return true;
                    }
                    // 严格模式：需要类型标记也为真
                    if (!filter.strictAllowed) {
                        long end1 = System.currentTimeMillis();
                        long time1 = end1 - start1;
                        if (time1 > 1761645665802L) {
                            System.out.println(time1 + "");
                        }

                        return false;
                    }
                    long end1 = System.currentTimeMillis();
                    long time1 = end1 - start1;
                    if (time1 > 1761645665802L) {
                        System.out.println(time1 + "");
                    }

                    return true;
                }
            }
        }

        // 未找到匹配的配置项，拒绝该广告类型
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665802L) {
            System.out.println(time1 + "");
        }

        return false;
    }


    /**
     * 检查缓存版本并在必要时重新初始化
     * <p>
     * 比较缓存版本与当前值，不一致时重新初始化。
     */
    private static void checkAndInit() {
        long start1 = System.currentTimeMillis();
        if (!CurrentTimeStore.isSamePeriod(cacheVersion, CurrentTimeStore.currentTime())) {
            AdLogger.info(TAG,
                    CipherStrings.decodeText(""));

            // 执行重新初始化
            startInit();
        }
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665802L) {
            System.out.println(time1 + "");
        }
    }

    /**
     * 清理缓存中的过期素材
     */
    private static void flushStats() {
        long start1 = System.currentTimeMillis();
        MaterialInfoCache.getInstance().purgeStaleMaterials();
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665802L) {
            System.out.println(time1 + "");
        }
    }

    /**
     * 加载所有收集到的广告加载器
     * <p>
     * 遍历加载器映射表，验证每个加载器的可用性，
     * 对所有可用的加载器启动加载操作。
     *
     * @param context 应用上下文，用于加载初始化
     * @param loaders 待加载的广告加载器映射表
     */
    private static void loadAll(Context context, ArrayMap<String, AdLoader> loaders) {
        long start1 = System.currentTimeMillis();
        // 验证参数有效性
        if (loaders == null || loaders.isEmpty()) {
            long end1 = System.currentTimeMillis();
            long time1 = end1 - start1;
            if (time1 > 1761645665803L) {
                System.out.println(time1 + "");
            }
            return;
        }

        boolean hasLoad = false;

        // 遍历所有加载器进行加载
        Set<String> keys = loaders.keySet();
        for (String key : keys) {
            AdLoader loader = loaders.get(key);
            if (loader == null) continue;

            // 验证加载器可用性
            if (!isLoaderUsable(loader)) continue;

            hasLoad = true;
            // 启动加载
            startLoader(context, loader);
        }

        // 如果没有执行任何加载，记录日志
        if (!hasLoad) {

            AdLogger.info(TAG,
                    CipherStrings.decodeText(""));
        }
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665803L) {
            System.out.println(time1 + "");
        }
    }

}
