/*
 * Builds the ordered list of ad-source candidates for one ad position and hands it back through a
 * callback. fetchAds queues dispatchResult, which wraps each item of positionConfig in an
 * AdSlotHolder (getAds), sorts them by descending ecpm, gives each an ecpm tier number
 * (removeExpiredAds), then asks AdLoaderFactory for a loader per holder (filterValidAds) and posts
 * the read-only survivors to the callback. The AdLoadChain callback supplies request data and
 * collects every created loader. The tag and logPrefix used in all log lines stay null until
 * saveAd has run.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdCandidateList implements AdPoolManager2 {
    /** 加载模式 */
    public boolean isPreload;
    /**
     * Supplies priority, scene id, slot id, context, pool and bid info for each request, and
     * receives every successfully created loader through appendLoader.
     */
    public AdLoadChain callback;
    /**
     * Source of the ad items. It is read when the list is built, not when fetchAds is called, so a
     * config passed to applyConfig before dispatchResult runs is the one used.
     */
    public PositionConfigBean positionConfig;
    public SettingsBundle configProvider;
    public String logPrefix;
    public String tag;

    /**
     * @param callback     加载链
     * @param adConfig     广告位配置
     * @param clientConfig 配置类
     * @param isLoadMode   加载模式
     */
    public AdCandidateList(AdLoadChain callback, PositionConfigBean adConfig, SettingsBundle clientConfig, boolean isLoadMode) {
        // isPreload is later copied into the request's needsCheck flag by buildRequestState.
        this.isPreload = isLoadMode;
        positionConfig = adConfig;
        this.callback = callback;
        this.configProvider = clientConfig;
    }

    @Override
    public void applyConfig(PositionConfigBean config) {
        long startT = System.currentTimeMillis();
        // Only the reference is swapped; getAds and buildRequestState read the new config on their
        // next call.
        this.positionConfig = config;
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
    }

    @Override
    public void saveAd(String tag, String logPrefix) {
        long startT = System.currentTimeMillis();
        // Both values prefix every log line written by this class.
        this.logPrefix = logPrefix;
        this.tag = tag;
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
    }

    @Override
    public void fetchAds(@MainThread ResultCallback4<List<AdSlotHolder>> resultCallback) {
        long startT = System.currentTimeMillis();
        // The work is queued on MainThreadExecutor.execute, so fetchAds returns before the list
        // exists and the result arrives later through post.
        MainThreadExecutor.execute(() -> dispatchResult(resultCallback));
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
    }

    private void dispatchResult(ResultCallback4<List<AdSlotHolder>> resultCallback) {
        long startT = System.currentTimeMillis();
        AdLogger.logInfo(tag, logPrefix + CipherStrings.decodeText(""));
        // Sorting must come before numbering: removeExpiredAds only gives equal ecpm values the
        // same number when they sit next to each other.
        List<AdSlotHolder> holderList = sortAds(getAds(), new EcpmComparator());
        holderList = removeExpiredAds(holderList);
        AdLogger.logInfo(tag, logPrefix + CipherStrings.decodeText("") + holderList.size());
        // By the time this returns, every created loader has already been appended to the chain,
        // before the callback below sees the list.
        List<AdSlotHolder> fin = filterValidAds(holderList);
        List<AdSlotHolder> finalHolderList = fin;
        // The callback receives the unmodifiable list from filterValidAds, so it cannot add or
        // remove holders.
        MainThreadExecutor.post(() -> {
            long realResultT = System.currentTimeMillis();
            resultCallback.onResult(finalHolderList);
            long sT = System.currentTimeMillis();
            if (sT - realResultT > 1761645665715L){
                System.out.println((sT - realResultT)+"");
            }
        });

        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
    }

    /**
     * Raw Comparator: both arguments are cast to AdSlotHolder, so any other element type throws
     * ClassCastException. It puts higher ecpm first.
     */
    public static final class EcpmComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            long startT = System.currentTimeMillis();
            int comRet = compareEcpm((AdSlotHolder) o1, (AdSlotHolder) o2);
            long endTime = System.currentTimeMillis();
            if (endTime - startT > 1761645665714L) {
                System.out.println((endTime - startT) + "");
            }
            return comRet;
        }

        /**
         * Example: with ecpm 5.0 and 3.0, Double.compare(3.0, 5.0) is negative, so the 5.0 slot
         * sorts first. Both prices are read before the identity check, so a holder with a null
         * positionConfig throws even when compared with itself.
         */
        public int compareEcpm(AdSlotHolder slot1, AdSlotHolder slot2) {
            long startT = System.currentTimeMillis();
            double ecpm1 = slot1.positionConfig.getEcpmPrice();
            double ecpm2 = slot2.positionConfig.getEcpmPrice();
            if (slot1 == slot2) {
                long endTime = System.currentTimeMillis();
                if (endTime - startT > 1761645665714L) {
                    System.out.println((endTime - startT) + "");
                }
                return 0;
            }
            int comRet = Double.compare(ecpm2, ecpm1);  //ecpm价格 从大到小
            long endTime = System.currentTimeMillis();
            if (endTime - startT > 1761645665714L) {
                System.out.println((endTime - startT) + "");
            }
            return comRet;
        }
    }

    /**
     * 获取广告列表
     */
    @Override
    public List<AdSlotHolder> getAds() {
        // A fresh holder is made per config item on every call; a null or empty item list gives an
        // empty list. positionConfig itself must not be null.
        long startT = System.currentTimeMillis();
        List<AdSlotHolder> adConfigHolderList = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adItemList = positionConfig.getAdConfig();
        if (adItemList != null && adItemList.size() > 0) {
            for (PositionConfigBean.PositionConfigItem adItem : adItemList) {
                AdSlotHolder slotHolder = new AdSlotHolder();
                slotHolder.positionConfig = adItem;
                adConfigHolderList.add(slotHolder);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
        return adConfigHolderList;
    }

    @Override
    public List<AdSlotHolder> sortAds(List<AdSlotHolder> adHolderList, Comparator<AdSlotHolder> comparator) {
        long startT = System.currentTimeMillis();
        // Sorts the passed list in place and returns that same list, not a copy.
        Collections.sort(adHolderList, new EcpmComparator());
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
        return adHolderList;
    }

    /**
     * 按 ecpm 依次编号，相邻相同的 ecpm 共用同一序号
     */
    @Override
    public List<AdSlotHolder> removeExpiredAds(List<AdSlotHolder> holders) {
        // Assigns each holder a rank by ecpm tier in list order. Example: ecpm 10, 10, 8, 5, 5
        // gives adPosition 1, 1, 2, 3, 3.
        long startT = System.currentTimeMillis();
        int numPerBid = 0;
        // A sentinel that makes the first holder start at 1; only a first ecpm of exactly -999
        // would leave it at 0.
        double realEcpm = -999;
        for (AdSlotHolder holder : holders) {
            double ecpm = holder.positionConfig.getEcpmPrice();
            // Exact double equality, so prices differing in any digit start a new tier.
            if (realEcpm != ecpm) {
                ++numPerBid;
            }
            holder.adPosition = numPerBid;
            realEcpm = ecpm;
            if (AdLogger.isDebugEnabled()) {
                AdLogger.logInfo(tag, logPrefix + CipherStrings.decodeText("")
                        + holder.positionConfig.getAdId() + CipherStrings.decodeText("") + ecpm
                        + CipherStrings.decodeText("") + numPerBid);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
        return holders;
    }

    /**
     * 为每个广告源创建加载器，返回创建成功的持有者（只读列表）
     *
     * @param allHolders 要展示的广告配置列表
     * @return 广告持有者列表
     */
    @Override
    public List<AdSlotHolder> filterValidAds(List<AdSlotHolder> allHolders) {
        // Tries to create a loader for each holder in the given order; holders without a loader
        // are dropped, so the result keeps ecpm order but may be shorter.
        long startT = System.currentTimeMillis();
        AdLogger.logInfo(tag, logPrefix + CipherStrings.decodeText(""));
        List<AdSlotHolder> validHolders = new ArrayList<>();
        // One strategy, chosen by the chain's priority, is shared by all items.
        AdConfig.ConfigItem configItem = AdConfigManager.getInstance().getStrategy(callback.getPriority());

        // 如果没有平台广告控制，则没有平台过滤器
        AdPlatformBlocker platformBlocker = null;
        // When platform control is off, null is passed to resolveItem as the blocker, and no item
        // is filtered by platform.
        if (AppConfig.isEnabledByConfig()) {
            platformBlocker = new AdPlatformBlocker();
        }

        // 遍历所有条目
        boolean stopByPlatformControl = false;
        LoaderTagApplier checker = new LoaderTagApplier(callback.getSceneId());
        // Built once and shared by every item in the loop.
        AdLoaderFactory.LoadRequest input = buildRequestState();

        for (AdSlotHolder holder : allHolders) {
            AdLoaderFactory.LoadResult ret = resolveItem(holder.positionConfig, configItem, input, platformBlocker);
            // Once any item reports blocked, the flag stays true for the rest of the loop.
            stopByPlatformControl = stopByPlatformControl | ret.blocked;
            AdLoader newLoader = ret.loader;
            if (newLoader == null) continue;

            // 成功创建了加载器
            bindLoader(holder, newLoader);
            validHolders.add(holder);

            checker.applyLoader(newLoader);
            // Loaders reach the chain in the same ecpm order as the holders.
            callback.appendLoader(newLoader);
        }

        // At most one toast per call, however many items were blocked.
        if (stopByPlatformControl) {
            // 有广告源被拦截时提示
            ToastUtils2.showToast(AppConfig.getAppContext(), CipherStrings.decodeText(""));
        }

        // 如果启用了调试，则打印加载器列表
        if (AdLogger.isDebugEnabled() && validHolders.size() > 0) {
            for (AdSlotHolder holder : validHolders) {
                AdLogger.logDebug(tag, logPrefix + CipherStrings.decodeText("")
                                + holder.positionConfig.getAdId() + CipherStrings.decodeText("")
                                + holder.adLoader.getSourceType() + CipherStrings.decodeText("")
                                + holder.adLoader.adPosition + CipherStrings.decodeText("")
                );
            }
        }

        // Read-only view: add or remove on it throws UnsupportedOperationException.
        List<AdSlotHolder> resList = Collections.unmodifiableList(validHolders);
        logCandidates(resList);
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
        return resList;
    }

    public void logCandidates(List<AdSlotHolder> candidates) {
        long startT = System.currentTimeMillis();
        AdLogger.logInfo(tag, logPrefix + CipherStrings.decodeText(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
    }

    /**
     * Combines chain data with this list's config into one request. callback.bidInfo must be
     * non-null, since its listener and timeout are read here.
     */
    public AdLoaderFactory.LoadRequest buildRequestState() {
        long startT = System.currentTimeMillis();
        AdLoaderFactory.LoadRequest input = new AdLoaderFactory.LoadRequest();
        input.positionKey = callback.slotId;
        input.needsCheck = isPreload; //是否需要预加载
        input.context = callback.context;
        input.positionConfig = positionConfig;
        input.slotConfig = callback.adPool;
        input.listener = callback.bidInfo.getListener();
        input.timeout = callback.bidInfo.getTimeout();
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
        return input;
    }

    /**
     * Delegates to AdLoaderFactory.loadSingleItem. When no loader comes back, the factory's
     * message is logged if it is non-empty. Both branches return the result unchanged, and the
     * caller checks loader for null.
     */
    public AdLoaderFactory.LoadResult resolveItem(PositionConfigBean.PositionConfigItem adSourceItem, AdConfig.ConfigItem cTemp, AdLoaderFactory.LoadRequest input, @Nullable PositionFilter blocker) {
        long startT = System.currentTimeMillis();
        AdLoaderFactory.LoadResult result = AdLoaderFactory.loadSingleItem(input, adSourceItem, cTemp, blocker);
        if (result.loader == null) {
            if (!TextUtils.isEmpty(result.message)) {
                AdLogger.logInfo(tag, logPrefix + result.message);
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startT > 1761645665715L) {
                System.out.println((endTime - startT) + "");
            }
            return result;
        } else {
            long endTime = System.currentTimeMillis();
            if (endTime - startT > 1761645665715L) {
                System.out.println((endTime - startT) + "");
            }
            return result;
        }
    }

    /**
     * Copies the holder's ecpm tier onto the loader, then links the loader to the holder; the
     * debug listing in filterValidAds prints this copied value.
     */
    public void bindLoader(AdSlotHolder holder, AdLoader loader) {
        long startT = System.currentTimeMillis();
        loader.adPosition = holder.adPosition;
        holder.adLoader = loader;
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665715L) {
            System.out.println((endTime - startT) + "");
        }
    }





}
