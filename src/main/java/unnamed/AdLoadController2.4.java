package unnamed;

import android.content.Context;
import android.os.Handler;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位加载控制器。
 */
public class AdLoadController2
{

    @Deprecated
    public static final String DEPRECATED_VALUE = CipherStrings.decodeText("");

    public static long timeoutMillis = 5000L;

    public String adPositionId;

    // ==================== 内部标志位常量 ====================
    private static final int FLAG_PRELOAD = 1<<3;
    private static final int FLAG_FAILED = 1<<5;
    private static final int FLAG_BIDDING = 1<<1;
    private static final int FLAG_HIGH_ECPM = 1<<11;
    private static final int FLAG_CONFIG_CACHE = 1<<9;
    private static final int FLAG_BANNER = 1<<10;

    private static final int STATE_IDLE = 1;
    private static final int STATE_FAILED = 4;
    private static final int CACHE_CAPACITY = 1<<7;

    // ==================== 公开字段 ====================
    /** 在特定失败原因下置为 true */
    public volatile boolean cancelled2;

    private final AdPositionController displayController;

    private final AtomicBoolean resumedFlag;

    private Context appContext;

    private final Handler mainHandler;

    private final String slotKey;

    private boolean hasLoadedOnce;

    private long loadStartTime;

    private long cacheTimeMillis;

    private boolean released;

    /** 当前会话 */
    private AdLoadChain currentSession;

    private AdStateHolder stateHolder;

    private List<AdCallback> listeners = new CopyOnWriteArrayList<>();

    private String adTag;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private AdLoader adLoader;

    private String logTag;

    private static final DefaultHelper sLogger = new DefaultHelper();

    private long lastLoadTime;

    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    private AdCallbackHub adListener2;

    private String sessionTag;

    private final Map<String, TaskRecord> cacheByKey = new ConcurrentHashMap<>();

    private AdLoader pendingLoader = null;

    private AdContainer adConfig;

    /**
     * 构建上报参数与会话
     * @param bean
     * @param loader 广告加载 Loader
     */
    private void buildSession(PositionConfigBean bean, AdLoader loader)
    {
        long startTime = System.currentTimeMillis();

        SettingsBundle builder = new SettingsBundle();

        builder.setOwner(this);
        builder.setName(slotKey);
        builder.setListener(adListener2);
        builder.setContext(appContext);
        builder.setRecord(adConfig);
        builder.setTitle(bean.getStgId());
        builder.setSize(bean.getAdPositionType());
        builder.setDepth(loader.getSourceType() == 0 ? 0 : 1);
        builder.setLabel(loader.getLabel());

        currentSession = ChainedAdLoader.create(builder, loader);

        appendLog(CipherStrings.decodeText("") + loader.getSource().getDescription());
        appendLog(CipherStrings.decodeText("") + loader.getSourceType());
        appendLog(CipherStrings.decodeText("") + loader.getDetail());
        appendLog(CipherStrings.decodeText(""));
        appendLog(CipherStrings.decodeText("") + loader.getExtraInfo());

        displayController.applyAutoStrategy(bean);

        currentSession.release();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665893L) {
            System.out.println(duration + "");
        }
    }

    /** 清除待执行任务并标记为已释放 */
    private void releaseState()
    {
        long startTime = System.currentTimeMillis();
        mainHandler.removeCallbacksAndMessages(null);
        resumedFlag.compareAndSet(true, false);
        released = true;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665895L) {
            System.out.println(duration + "");
        }
    }

    public static String setAdTag(AdLoadController2 controller, String value) {
        long startTime = System.currentTimeMillis();
        controller.adTag = value;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return value;
    }

    public static String getSlotKey(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        String result = controller.slotKey;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return result;
    }

    private void requestLoad(AdLoaderFactory.LoadRequest request, final Runnable callback)
    {
        long startTime = System.currentTimeMillis();
        AdLoaderFactory.loadAll(request, chain -> invokeWithChain(callback, chain));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static void dispatchEvent(AdLoadController2 controller, PriorityLabel label)
    {
        long startTime = System.currentTimeMillis();
        controller.handleLabel(label);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /** 设置当前会话后执行任务 */
    private void runWithChain(AdLoadChain chain, Runnable runnable)
    {
        long startTime = System.currentTimeMillis();
        this.currentSession = chain;
        runnable.run();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static boolean setReleased(AdLoadController2 controller, boolean value) {
        long startTime = System.currentTimeMillis();
        controller.released = value;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return value;
    }

    public static void reportAdStatus(AdLoadController2 controller, String status)
    {
        long startTime = System.currentTimeMillis();
        controller.handleAdStatus(status);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static void record(String key, String msg)
    {
        long startTime = System.currentTimeMillis();
        sLogger.record(key, msg);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 将当前会话绑定到待用 Loader 上。
     */
    private void applyBeanToLoader(PositionConfigBean bean)
    {
        long startTime = System.currentTimeMillis();
        if (pendingLoader == null || currentSession == null) {
            AdLogger.logLevel(CipherStrings.decodeText(""), CipherStrings.decodeText("") + pendingLoader + CipherStrings.decodeText("") + currentSession, 2);
        } else {
            pendingLoader.setChain(currentSession);
            if (pendingLoader.getBoundInfo() != null) {
                pendingLoader.applyValue(pendingLoader.getBoundInfo().getValue());
            } else {
                AdLogger.logLevel(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665895L) {
            System.out.println(duration + "");
        }
    }

    public static AdLoadChain getCurrentSession(AdLoadController2 controller)
    {
        long startTime = System.currentTimeMillis();
        AdLoadChain result = controller.currentSession;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdLoader getAdLoader(AdLoadController2 controller)
    {
        long startTime = System.currentTimeMillis();
        AdLoader result = controller.adLoader;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static void recordSingle(String value)
    {
        long startTime = System.currentTimeMillis();
        sLogger.recordSingle(value);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static void advance(AdLoadController2 controller)
    {
        long startTime = System.currentTimeMillis();
        controller.advanceState();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /** 两者都存在时返回得分较高者（相同时取前者），否则返回非空的一个 */
    private AdLoader pickBetterLoader(AdLoader loader, AdLoader otherLoader)
    {
        long startTime = System.currentTimeMillis();
        if (otherLoader != null) {
            if (loader != null) {
                if (loader.getScore() >= otherLoader.getScore()) {
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1761645665893L) {
                        System.out.println(duration + "");
                    }
                    return loader;
                }
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665893L) {
                    System.out.println(duration + "");
                }
                return otherLoader;
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665893L) {
                System.out.println(duration + "");
            }
            return otherLoader;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665893L) {
            System.out.println(duration + "");
        }
        return loader;
    }

    private void notifyDisplay(PriorityLabel label)
    {
        long startTime = System.currentTimeMillis();
        displayController.onLabel(this, resolveLoader(), label);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    public static void loadWithConfig(AdLoadController2 controller, String value, PositionConfigBean bean, Runnable runnable)
    {
        long startTime = System.currentTimeMillis();
        controller.doLoadWithConfig(value, bean, runnable);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
    }

    /** 按各项判断依次返回类型编号 2~7，均不满足时返回 -1 */
    public int getLoadType()
    {
        long startTime = System.currentTimeMillis();
        if (isLoadType2()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 2;
        }
        if (isLoadType3()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 3;
        }
        if (isLoadType4()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 4;
        }
        if (isLoadType5()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 5;
        }
        if (isLoadType6()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 6;
        }
        if (isLoadType7()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1761645665896L) {
                System.out.println(duration + "");
            }
            return 7;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665896L) {
            System.out.println(duration + "");
        }
        return -1;
    }

    public void applyHighEcpmItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long startTime,
            long cacheTime)
    {
        long begin = System.currentTimeMillis();
        resetState();
        updateFlag(64);
        highEcpmItem = item;
        loadStartTime = startTime;
        cacheTimeMillis = cacheTime;
        beginLoad();
        long duration = System.currentTimeMillis() - begin;
        if (duration > 1761645665893L) {
            System.out.println(duration + "");
        }
    }

    public void setSessionTag(String sessionTag) {
        long startTime = System.currentTimeMillis();
        this.sessionTag = sessionTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665891L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 设置外部广告事件监听器，并创建内部 {@link AdCallbackHub} 代理。
     */
    public void attachCallback(AdCallback adListener)
    {
        long startTime = System.currentTimeMillis();
        this.adListener2 = new AdCallbackHub(adListener, listeners) {

            private void runPrepare() {
                long startTime = System.currentTimeMillis();
                AdPositionController controller = AdLoadController2.getDisplayController(AdLoadController2.this);
                AdLoadController2 owner = AdLoadController2.this;
                controller.prepare(owner, owner.resolveLoader());
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdClosed() {
                long startTime = System.currentTimeMillis();
                AdLoadController2.setClosed(AdLoadController2.this, true);
                super.onAdClosed();
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdFailed(String error)
            {
                long startTime = System.currentTimeMillis();
                AdLogger.log(AdLoadController2.getLogTag(AdLoadController2.this), AdLoadController2.this + CipherStrings.decodeText("") + error);
                if (AdLoadController2.this.isFlag1()) {
                    AdEventLogger.logPositionEvent(AdLoadController2.getSlotKey(AdLoadController2.this), error);
                }
                AdLoadController2.finishLoad(AdLoadController2.this);
                if ((CipherStrings.decodeText("")).equals(error)) {
                    AdLoadController2.this.cancelled2 = true;
                }
                super.onAdFailed(error);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdLoaded()
            {
                long startTime = System.currentTimeMillis();
                AdLoader loadResult = AdLoadController2.this.resolveLoader();

                AdLoadDispatcher.handleLoader(AdLoadController2.this, loadResult);
                AdLogger.log(AdLoadController2.getLogTag(AdLoadController2.this), AdLoadController2.this + CipherStrings.decodeText("") + (loadResult != null ? loadResult.getLevel() : -1));
                if (AdLoadController2.this.isBidAcceptable(null, loadResult)) {
                    onAdFailed(CipherStrings.decodeText(""));
                    AdEventDispatcher.dispatchCode(loadResult.getReportData(), 2, CipherStrings.decodeText(""));
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1761645665883L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
                if (AdLoadController2.this.isFlag1()) {
                    AdEventLogger.logLoaderInfo(AdLoadController2.getSlotKey(AdLoadController2.this), AdLoadController2.this.resolveLoader());
                }
                AdLoadController2.finishLoad(AdLoadController2.this);
                super.onAdLoaded();
                if (AdLoadController2.this.isLoading() && loadResult != null && !loadResult.isUsed() && !loadResult.isInvalid() && loadResult.getSourceType() != 0) {
                    if (AdLoadController2.this.hasFlag64()) {
                        AdPool.getFactory().addLoader(adPositionId, loadResult);
                    } else {
                        AdPool.getConfig().putLoader(adPositionId, loadResult);
                    }
                }
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdStart()
            {
                long startTime = System.currentTimeMillis();
                AdEventLogger.logTag(AdLoadController2.getSlotKey(AdLoadController2.this));
                MainThreadExecutor.execute(() -> runPrepare());
                super.onAdStart();
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdFailedToListener(PriorityLabel error) {
                long startTime = System.currentTimeMillis();
                AdEventLogger.logSourceEvent(AdLoadController2.getSlotKey(AdLoadController2.this), error);
                AdLoadController2.dispatchEvent(AdLoadController2.this, error);
                super.onAdFailedToListener(error);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1761645665883L) {
                    System.out.println(duration + "");
                }
            }
        };
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1761645665892L) {
            System.out.println(duration + "");
        }
    }

}
