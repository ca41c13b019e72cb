package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController2 {

    private static final int STATE_IDLE = 1;

    private static final int STATE_FAILED = 4;

    private static final int FLAG_BIDDING = 0x2;

    private static final int FLAG_PRELOAD = 0x8;

    private static final int FLAG_CACHE_HIT = 0x10; // 16

    private static final int FLAG_FAILED = 0x20;

    private static final int FLAG_CACHED = 0x40;

    private static final int FLAG_CONFIG_CACHE = 0x200;

    private static final int FLAG_LOG_DETAIL = 0x100;

    private static final int FLAG_HIGH_ECPM = 0x800;

    private static final int CACHE_CAPACITY = 128;

    @Deprecated
    public static final String LEGACY_KEY = CipherStrings.decodeText("");

    public static long defaultDelayMillis = 5000L;

    private static final DefaultHelper sLogger = new DefaultHelper();

    private final AtomicBoolean callbackInvoked = new AtomicBoolean();

    private int adPositionType;

    private long requestTime2;

    private Context appContext;

    private long lastUpdateTime;

    public String adPosName;

    private final String positionId2;

    public volatile boolean cancelled2;

    private long lastRequestTime;

    private AdLoadChain adSource;

    private List<AdCallback> listeners = new CopyOnWriteArrayList<>();

    public static class AdLoadCallback implements AdFailListener {

        private final String posName;

        // 所属的广告控制器
        private final AdLoadController2 manager;

        public AdLoadCallback(AdLoadController2 manager, String posName) {
            this.manager = manager;
            this.posName = posName;
        }

        /**
         * 广告位配置下发后回调
         * 根据配置决定：走缓存 / 使用已有加载器 / 发起加载等
         */
        @Override
        public void onPositionConfig(PositionConfigBean bean) {
            long startTime = System.currentTimeMillis();
            AdLoadController2 loadManager = this.manager;
            if (loadManager != null && !loadManager.isLoading()) {
                // 通知外部监听：广告配置下来了
                if (AdLoadController2.getLoadListener(loadManager) != null) {
                    AdLoadController2.getLoadListener(loadManager).onPositionConfig(bean);
                }
                // 绑定 posId/posType/posName
                AdLoadController2.bindPosId(loadManager, bean.getVAdPosId());
                AdLoadController2.bindPositionType(loadManager, bean.getAdPositionType());
                AdLoadController2.bindPositionName(loadManager, bean.getAdPositionTypeName());
                // 交给广告位控制器填充配置
                AdLoadController2.getPositionController(loadManager).fillPositionConfig(bean, posName);
                // 按状态决定广告位标识
                if (loadManager.hasFlag64() || loadManager.isFlag1024Set()) {
                    loadManager.adPosName = String.valueOf(bean.getAdPositionType());
                } else {
                    loadManager.adPosName = loadManager.getPositionKey2();
                }
                // 自动策略或竞价策略：记录日志并标记配置
                if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                    AdLogger.d(AdEventDispatcher.TAG, loadManager.getPositionKey() + CipherStrings.decodeText(""));
                    AdConfigManager.getInstance().markDirty();
                }
                // 是否拦截缓存逻辑
                if (loadManager.isFlag1Set()) {

                    if (!TextUtils.isEmpty(AdLoadController2.getSlotKey(loadManager))) {
                        if (AdCacheManager.getInstance().loadFromCache(AdLoadController2.getSlotKey(loadManager), loadManager)) {
                            // 打印缓存命中日志
                            AdLogger.i(AdLoadController2.getLogTag(loadManager), CipherStrings.decodeText("") + AdLoadController2.getPositionId(loadManager) + CipherStrings.decodeText("") + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                            long endTime = System.currentTimeMillis() - startTime;
                            if (endTime > 1761645665887L) {
                                System.out.println(endTime + "");
                            }
                            return;
                        }
                        AdLogger.i(AdLoadController2.getLogTag(loadManager), CipherStrings.decodeText("") + AdLoadController2.getPositionId(loadManager) + CipherStrings.decodeText("") + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                    }
                    // 尝试获取加载器，拿到则直接开始加载
                    AdLoader obtainedAdLoader = AdLoadController2.obtainAdLoader(loadManager, bean, false);
                    if (obtainedAdLoader != null) {
                        AdLoadController2.startLoad(loadManager, bean, obtainedAdLoader, posName);
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1761645665887L) {
                            System.out.println(endTime+"");
                        }
                        return;
                    }
                }

                // ===================== 特殊分支：已有 pendingLoader =====================

                // 已有挂起的 AdLoader 时，按当前配置直接应用
                if (loadManager.isEightFlagSet() && AdLoadController2.getPendingLoader(loadManager) != null) {
                    AdLoadController2.applyLoader(loadManager, bean, AdLoadController2.getPendingLoader(loadManager));
                    AdLogger.i(AdLoadController2.getLogTag(loadManager), AdLoadController2.getPositionId(loadManager) + " " + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1761645665887L) {
                        System.out.println(endTime+"");
                    }
                    return;
                }

                // 再次尝试获取加载器，拿到则按手动策略处理并回调加载完成
                if (loadManager.isFlag128Set()) {
                    AdLoader obtainedAdLoader2 = AdLoadController2.obtainAdLoader(loadManager, bean, true);
                    if (obtainedAdLoader2 != null) {
                        AdLogger.w(AdLoadController2.getLogTag(loadManager), AdLoadController2.getPositionId(loadManager) + " " + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                        AdLoadController2.getPositionController(loadManager).applyManualStrategy(bean);
                        if (AdLoadController2.getRequestParams(loadManager) != null) {
                            AdLoadController2.getRequestParams(loadManager).onAdLoaded();
                        }
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1761645665888L) {
                            System.out.println(endTime+"");
                        }
                        return;
                    }
                }
                // 默认自动策略逻辑
                AdLoadController2.getPositionController(loadManager).applyAutoStrategy(bean);
                int adPositionType = bean.getAdPositionType();

                int priority = AdConfigManager.getInstance().getStrategy(adPositionType).priority;
                TaskRecord taskRecord = loadManager.getTaskRecord(posName);
                long startTime2 = taskRecord.getStartTime();
                // 配置为空但带有策略 id：上报后在主线程回调失败
                if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                    ArchiveRecord fromPositionConfig = ArchiveRecord.fromPositionConfig(bean);
                    fromPositionConfig.setIndex(loadManager.hashCode());
                    AdEventDispatcher.enrichRecord(fromPositionConfig, bean);
                    fromPositionConfig.setPosName(posName);
                    fromPositionConfig.setPositionId(AdLoadController2.getPositionId(loadManager));
                    fromPositionConfig.setTimestamp(SystemClock.uptimeMillis());
                    fromPositionConfig.setNote(loadManager.isFlag4Set() ? CipherStrings.decodeText("") : loadManager.hasFlag64() ? CipherStrings.decodeText("") : loadManager.isFlag1024Set() ? CipherStrings.decodeText("") : loadManager.hasFlag256() ? CipherStrings.decodeText("") : loadManager.hasFlag512() ? CipherStrings.decodeText("") : loadManager.hasFlag2048() ? CipherStrings.decodeText("") : bean.isConfigFromCache() ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
                    fromPositionConfig.setVisible2(bean.isConfigFromCache());
                    if (loadManager.hasFlag64()) {
                        fromPositionConfig.setDuration(AdLoadController2.getRequestStartTime(loadManager));
                    } else {
                        fromPositionConfig.setDuration(SystemClock.uptimeMillis());
                    }
                    fromPositionConfig.setMode(0);
                    fromPositionConfig.setPauseMillis((long) priority);
                    fromPositionConfig.setSlotKey(loadManager.getStateBits());
                    if (AdLoadController2.getConfigHolder(loadManager) != null) {
                        fromPositionConfig.setPayload(AdLoadController2.getConfigHolder(loadManager).getPayloadJson());
                    }
                    AdEventDispatcher.reportRecord(fromPositionConfig);
                    AdLogger.i(AdLoadController2.getLogTag(loadManager), AdLoadController2.getPositionId(loadManager) + " " + AdLoadController2.getSlotKey(loadManager) + CipherStrings.decodeText(""));
                    MainThreadExecutor.post(() -> loadManager.notifyFailedBean(bean));
                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1761645665888L) {
                        System.out.println(endTime+"");
                    }
                    return;
                }
                long id = SystemClock.uptimeMillis();
                taskRecord.setId(id);
                ArchiveRecord fromPositionConfig2 = ArchiveRecord.fromPositionConfig(bean);
                fromPositionConfig2.setPosName(posName);
                fromPositionConfig2.setPositionId(AdLoadController2.getPositionId(loadManager));
                fromPositionConfig2.setRetryCount(bean.getFillAdTargetNum());
                fromPositionConfig2.setTimestamp(id);
                fromPositionConfig2.setNote(loadManager.isFlag4Set() ? CipherStrings.decodeText("") : loadManager.hasFlag64() ? CipherStrings.decodeText("") : loadManager.isFlag1024Set() ? CipherStrings.decodeText("") : loadManager.hasFlag256() ? CipherStrings.decodeText("") : loadManager.hasFlag512() ? CipherStrings.decodeText("") : loadManager.hasFlag2048() ? CipherStrings.decodeText("") : bean.isConfigFromCache() ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
                fromPositionConfig2.setPauseMillis((long) priority);
                fromPositionConfig2.setVisible2(bean.isConfigFromCache());
                fromPositionConfig2.setEnabled(bean.isUsePresetCache());
                fromPositionConfig2.setHint(bean.getUseLocalStgReason());
                fromPositionConfig2.setSlotKey(loadManager.getStateBits());
                if (AdLoadController2.getConfigHolder(loadManager) != null) {
                    fromPositionConfig2.setPayload(AdLoadController2.getConfigHolder(loadManager).getPayloadJson());
                }
                fromPositionConfig2.setRatio(loadManager.getBiddingPrice());
                AdEventDispatcher.enrichRecord(fromPositionConfig2, bean);
                taskRecord.setConfig(fromPositionConfig2);
                ArchiveRecord fromPositionConfig3 = ArchiveRecord.fromPositionConfig(bean);
                AdEventDispatcher.enrichRecord(fromPositionConfig3, bean);
                fromPositionConfig3.setPosName(posName);
                fromPositionConfig3.setIndex(loadManager.hashCode());
                fromPositionConfig3.setPositionId(AdLoadController2.getPositionId(loadManager));
                fromPositionConfig3.setTimestamp(startTime2);
                fromPositionConfig3.setNote(loadManager.isFlag4Set() ? CipherStrings.decodeText("") : loadManager.hasFlag64() ? CipherStrings.decodeText("") : loadManager.isFlag1024Set() ? CipherStrings.decodeText("") : loadManager.hasFlag256() ? CipherStrings.decodeText("") : loadManager.hasFlag512() ? CipherStrings.decodeText("") : loadManager.hasFlag2048() ? CipherStrings.decodeText("") : bean.isConfigFromCache() ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
                fromPositionConfig3.setVisible2(bean.isConfigFromCache());
                fromPositionConfig3.setHint(bean.getUseLocalStgReason());
                if (loadManager.hasFlag64()) {
                    fromPositionConfig3.setDuration(AdLoadController2.getRequestStartTime(loadManager));
                } else {
                    fromPositionConfig3.setDuration(SystemClock.uptimeMillis());
                }
                fromPositionConfig3.setMode(0);
                fromPositionConfig3.setPauseMillis((long) priority);
                fromPositionConfig3.setSlotKey(loadManager.getStateBits());
                if (AdLoadController2.getConfigHolder(loadManager) != null) {
                    fromPositionConfig3.setPayload(AdLoadController2.getConfigHolder(loadManager).getPayloadJson());
                }
                AdEventDispatcher.reportRecord(fromPositionConfig3);
                loadManager.appendLog(CipherStrings.decodeText("") + AdLoadController2.getPositionName(loadManager));
                loadManager.appendLog(CipherStrings.decodeText("") + AdLoadController2.getPositionId(loadManager));
                loadManager.appendLog(CipherStrings.decodeText("") + bean.getCpAdPosId());
                loadManager.appendLog(CipherStrings.decodeText("") + bean.getVAdPosId());
                loadManager.appendLog(CipherStrings.decodeText("") + bean.getAdPosName());
                loadManager.appendLog(CipherStrings.decodeText("") + bean.getStgId());
                AdLogger.w(AdLoadController2.getLogTag(loadManager), CipherStrings.decodeText("") + AdLoadController2.getPositionName(loadManager) + CipherStrings.decodeText("") + AdLoadController2.getPositionId(loadManager) + CipherStrings.decodeText("") + bean.getVAdPosId());
                AdLoadController2.postLoad(loadManager, posName, bean, () -> loadManager.scheduleReload());
                long j = System
                        .currentTimeMillis() - startTime;
                if (j > 1761645665888L) {
                    System.out
                            .println(j + "");
                    return;
                }
                return;
            }
            long endTime2 = System.currentTimeMillis() - startTime;
            if (endTime2 > 1761645665887L) {
                System.out
                        .println(endTime2+"");
            }
        }
    }
}
