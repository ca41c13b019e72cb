package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告请求控制器，负责管理单个广告位的加载流程。
 */
public class AdLoadController2 {

    /**
     * 广告位标识
     */
    private final String positionId;
    private final String positionId2;

    /**
     * 上下文
     */
    private Context appContext;

    private long requestTime;
    public static long timeoutMillis = 5000;

    /**
     * 广告位业务类型
     */
    private int adPositionType;
    private String logTag;
    private String adPositionTypeLabel;
    private String vAdPosId;

    @Deprecated
    public static final String payload = CipherStrings.decodeText("");

    // ======================== 核心成员 ========================

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private String adPlacementName;
    private final AtomicBoolean destroyedFlag = new AtomicBoolean();
    private final AtomicBoolean callbackInvoked;
    private AdLoader currentLoader;
    private AdLoadListener adListener2;
    private AdLoadConfig adConfig;
    private AdLoadTask adSource;
    private boolean finished;


    private BottomAdHolder bgConfig;

    // ======================== 其它 ========================

    private long lastUpdateTime;
    private long requestTime2;
    public String adPosName;

    private AdTracker showListener2;

    private final AdCacheManager adRequestDispatcher;

    private static final int FLAG_CACHE_HIT = 0b10000;
    private static final int FLAG_PRELOAD = 0b1000;
    private static final int FLAG_CACHED = 0b1000000;
    private static final int FLAG_FAILED = 0b100000;
    private static final int FLAG_CONFIG_CACHE = 0b1000000000;
    private static final int CACHE_CAPACITY = 0b10000000;
    private static final int FLAG_BIDDING = 0b10;
    private static final int FLAG_BANNER = 0b10000000000;
    private static final int FLAG_HIGH_ECPM = 0b100000000000;
    private static final int FLAG_LOG_DETAIL = 0b100000000;
    private static final int STATE_IDLE = 0b1;
    private static final int STATE_FAILED = 0b100;
    private static final EventTracker2 sLogger = new EventTracker2();

    private void loadAdWithBean(@Nullable PositionConfigBean bg, String p) {
        long startTime = System.currentTimeMillis();

        requestTime2 = SystemClock.uptimeMillis();
        int adPosType = bg != null ? bg.getBidStrategyType() : 0;
        Logger.log(logTag, CipherStrings.decodeText("") + getPositionKey() + CipherStrings.decodeText("") + AdRequestInfo.bidTypeName(adPosType),2);
        adPlacementName = p;

        if (isFlag1Set()) {
            ArchiveRecord adArchive = new ArchiveRecord();
            adArchive.setPositionId(positionId2);
            adArchive.setSlot(p);
            AdEventReporter.reportEvent(adArchive);

            if (bg != null) {
                this.vAdPosId = bg.getVAdPosId();
                this.adPositionType = bg.getAdPositionType();
                this.adPositionTypeLabel = bg.getAdPositionTypeName();

                adRequestDispatcher.recordRequest(bg, p);
                this.adPosName = getPositionKey2();

                if (!TextUtils.isEmpty(this.vAdPosId)) {
                    if (AdPreloadScheduler.getInstance().tryPreload(this.vAdPosId, this)) {
                        Logger.info(logTag, positionId2 + " " + this.vAdPosId + CipherStrings.decodeText(""));
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1761645665893L) {
                            System.out.println(cost + "");
                        }
                        return;
                    }

                    Logger.info(logTag, positionId2 + " " + this.vAdPosId + CipherStrings.decodeText(""));
                }
            }

            // 防止重复请求
            if (!callbackInvoked.compareAndSet(false, true)) {
                Logger.warn(logTag, CipherStrings.decodeText(""));
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1761645665893L) {
                    System.out.println(cost + "");
                }
                return;
            }

            if (!allChainItemsValid()) {
                AdLoader loader0 = resolveLoader();
                if (loader0 != null && !loader0.isReady() && !isBidAcceptable(bg, loader0) && !AdItem.checkReady(loader0)) {
                    Logger.warn(logTag, CipherStrings.decodeText(""));
                    AdLoadListener listener = adListener2;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1761645665893L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }

            String listenerKey = getShowListenerInstance() != null ? getShowListenerInstance().getListenerKey() : null;
            adRequestDispatcher.finishWithResult(listenerKey);
            if (bg != null) {
                this.vAdPosId = bg.getVAdPosId();
                adPositionType = bg.getAdPositionType();
                this.adPositionTypeLabel = bg.getAdPositionTypeName();
                AdLoader loader = findAdLoader(bg, false);
                if (loader != null && !isBidAcceptable(bg, loader)) {
                    startLoader(bg, loader, p);
                    if (!AdRequestInfo.isBiddingStrategy(adPosType)) {
                        AdRequestInfo info = AdRequestInfo.builder().setPositionId(this.positionId).setPositionId2(positionId2).setPositionType(adPositionType).setTag(p).setBiddingPrice(getBiddingPrice()).setLoadCount(getLoadCount()).setBidStrategy(adPosType).build();
                        PositionConfigManager.getInstance(appContext).loadAd(info);
                    }
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1761645665893L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }
        }

        if (isEightFlagSet() && bg != null) {
            this.vAdPosId = bg.getVAdPosId();
            this.adPositionType = bg.getAdPositionType();
            this.adPositionTypeLabel = bg.getAdPositionTypeName();
            this.adPosName = getPositionKey2();
            AdLoader loader = currentLoader;
            if (loader != null) {
                applyLoadedBean(bg, loader);
                Logger.info(logTag, positionId2 + " " + this.vAdPosId + CipherStrings.decodeText(""));
            }
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665893L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (isFlag128Set() && bg != null) {
            vAdPosId = bg.getVAdPosId();
            final AdLoader loader2 = findAdLoader(bg, true);
            if (loader2 != null && !isBidAcceptable(bg, loader2)) {
                Logger.debug(logTag, positionId2 + " " + vAdPosId + CipherStrings.decodeText(""));
                adRequestDispatcher.applyManualStrategy(bg);
                AdLoadListener listener = adListener2;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1761645665893L) {
                    System.out.println(cost + "");
                }

                return;
            }
        }
        Logger.info(logTag, CipherStrings.decodeText("") + positionId2 + CipherStrings.decodeText(""));
        createResult(p).setStartTime(SystemClock.uptimeMillis());
        adPositionType = bg != null ? bg.getAdPositionType() : 0;
        AdRequestInfo requestInfo = AdRequestInfo.builder().setPositionId(positionId).setPositionId2(positionId2).setPositionType(adPositionType).setTag(p).setBiddingPrice(getBiddingPrice()).setLoadCount(getLoadCount()).setBidStrategy(adPosType).setCallback(new AdLoadCallback(this, p)).setFromCache(adConfig != null && adConfig.isValid()).build();

        PositionConfigManager.getInstance(appContext).loadAd(requestInfo);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665893L) {
            System.out.println(cost + "");
        }
    }

    public static String getPositionName(AdLoadController2 tf) {
        long startTime = System.currentTimeMillis();
        String adResultString = tf.positionId;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665896L) {
            System.out.println(cost + "");
        }
        return adResultString;
    }

    public static Context getContext(AdLoadController2 tf) {
        long startTime = System.currentTimeMillis();
        Context context = tf.appContext;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665896L) {
            System.out.println(cost + "");
        }
        return context;
    }

    /**
     * 使用已有的加载器启动加载并更新状态。
     */
    private void startLoader(PositionConfigBean bg, AdLoader loader, String p) {
        long startTime = System.currentTimeMillis();
        AdContext mParameters = new AdContext();
        mParameters.setPages(this);
        mParameters.setName(positionId2);
        mParameters.setError(adListener2);
        mParameters.setContext(appContext);
        mParameters.setAdConfig(adConfig);
        mParameters.setTitle(bg.getStgId());
        mParameters.setSize(bg.getAdPositionType());
        mParameters.setLabel(p);
        mParameters.setDepth(loader.getLoadState() == 0 ? 0 : 1);

        AdLoadController2 d2 = loader.getOwnerController();
        if (d2 != null) {
            d2.finished = true;
            if (d2 != null && (d2.isFlag4Set() || d2.hasFlag64())) {
                if (d2 != null && d2.hasFlag64()) {
                    loader.getArchive().setModuleId(bg.getModuleId());
                    loader.getArchive().setTag2(bg.getModuleName());
                    loader.getArchive().setAdPosName(bg.getAdPosName());
                    loader.getArchive().setPositionType(bg.getAdPositionType());
                    loader.getArchive().setPositionTypeName(bg.getAdPositionTypeName());
                }
            } else {
                if (bg.isLocalCacheConfig()) {
                    loader.getArchive().setNote(CipherStrings.decodeText(""));
                } else {
                    loader.getArchive().setNote(CipherStrings.decodeText(""));
                }
            }
        }
        adSource = AdLoaderCreator.create(mParameters, loader);
        finished = true;
        appendLog(CipherStrings.decodeText("") + loader.getAdInfo().getName());
        appendLog(CipherStrings.decodeText("") + loader.getLoadState());
        appendLog(CipherStrings.decodeText("") + loader.getPrice());
        appendLog(CipherStrings.decodeText(""));
        appendLog(CipherStrings.decodeText("") + loader.getLoadTime());
        adRequestDispatcher.applyManualStrategy(bg);
        adSource.release();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665893L) {
            System.out.println(cost + "");
        }
    }

    private void applyResultCode(ArchiveRecord mApArchive, RecordEvent r) {
        long startTime = System.currentTimeMillis();

        mApArchive.setCategory(r.getCategory());
        if (isFlag4Set()) {
            mApArchive.setIndex2(3);
        } else if (hasFlag64()) {
            mApArchive.setIndex2(4);
        } else if (hasFlag2() || hasFlag32()) {
            if (hasFlag256()) {
                mApArchive.setIndex2(1);
            } else if (hasFlag512()) {
                mApArchive.setIndex2(2);
            } else if (hasFlag2048()) {
                mApArchive.setIndex2(2);
            } else {
                mApArchive.setIndex2(0);
            }
        } else {
            mApArchive.setIndex2(0);
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665894L) {
            System.out.println(cost + "");
        }
    }

}
