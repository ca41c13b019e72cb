package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 广告选择器
 */
public class AdLoaderSelector {
    private static void addLoaders(Collection<LoaderScore> adLoaders, AdLoader... other) {
        long startTime = System.currentTimeMillis();

        if (other != null) {
            for (int i = 0; i < other.length; i++) {
                AdLoader adLoader = other[i];
                if (adLoader != null) {
                    adLoaders.add(new LoaderScore(adLoader));
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result>1761645665720L) {
            System.out.println(result+"");
        }
    }

    public static AdLoader[] selectLoaders(String vAdPosId, AdLoadController2 adLoadController, AdLoader needCheckLoader, boolean isPreload, boolean isLoaderBar) {

        long startTime = System.currentTimeMillis();

        double currentPrice = -1;

        if (needCheckLoader != null) {
            currentPrice = needCheckLoader.getEcpm(); // 当前价格
        }

        PositionConfigBean positionConfigBean = PositionConfigCache.getPositionConfig(vAdPosId);

        String cacheKey = adLoadController.getCacheKey();
        String factoryKey = adLoadController.getFactoryKey();
        String trackerKey = adLoadController.getTrackerKey();
        String bottomKey = adLoadController.getBottomKey();
        String logTag = adLoadController.getSignature();
        //选择器
        AdLoader[] selectLoaderList = new AdLoader[2];
        AdLoader[] factoryLoaders = null;
        if (AdPoolManager.getInstance().shouldLoadPool(vAdPosId,positionConfigBean)) {
            AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            factoryLoaders = AdFilters.getFactory().getLoaders(factoryKey, needCheckLoader,isPreload);
            if (factoryLoaders != null && factoryLoaders[0] != null) {
                AdLoader winFactoryLoader = factoryLoaders[0];
                AdLogger.info(logTag, CipherStrings.decodeText("") + winFactoryLoader.getSourceName());
                AdLogger.info(logTag, CipherStrings.decodeText("") + winFactoryLoader.getEcpm());
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
        }

        AdLoader[] trackerLoaders = null;
        if (AdConfigManager.isTrackerEnabled()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            trackerLoaders =
                    AdFilters.getTracker().getLoaders(trackerKey, vAdPosId, adLoadController.getTrackerParams(), needCheckLoader,isPreload);
            if (trackerLoaders != null && trackerLoaders[0] != null) {
                AdLoader winTrackerLoader = trackerLoaders[0];
                AdLogger.info(logTag, CipherStrings.decodeText("") + winTrackerLoader.getSourceName());
                AdLogger.info(logTag, CipherStrings.decodeText("") + winTrackerLoader.getEcpm());
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
        }

        AdLoader[] cacheLoaders = null;
        if (positionConfigBean != null && positionConfigBean.isEnableCache()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            cacheLoaders = AdFilters.getConfig().getLoaders(cacheKey, needCheckLoader,isPreload);
            if (cacheLoaders != null && cacheLoaders[0] != null) {
                AdLoader winCacheLoader = cacheLoaders[0];
                AdLogger.info(logTag, CipherStrings.decodeText("") + winCacheLoader.getSourceName());
                AdLogger.info(logTag, CipherStrings.decodeText("") + winCacheLoader.getEcpm());
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
        }

        AdLoader[] bottomLoaders = null;
        if (BottomAdPoolManager.getInstance().isAllowedForPosition(vAdPosId,positionConfigBean)) {
            AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            bottomLoaders = AdFilters.getStore().getLoaders(bottomKey, needCheckLoader,isPreload);
            if (bottomLoaders != null && bottomLoaders[0] != null) {
                AdLoader winBottomLoader = bottomLoaders[0];
                AdLogger.info(logTag, CipherStrings.decodeText("") + winBottomLoader.getSourceName());
                AdLogger.info(logTag, CipherStrings.decodeText("") + winBottomLoader.getEcpm());
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
        }

        //步骤2：缓存池 单广告源缓存池
        //步骤3：工厂
        //步骤4：底部广告池
        //步骤5：追投
        //获取排序最靠前的广告
        AdLoader highLoader = null;

        NavigableSet<LoaderScore> adLoaders = new TreeSet<>();
        addLoaders(adLoaders, cacheLoaders);
        addLoaders(adLoaders, factoryLoaders);
        addLoaders(adLoaders, bottomLoaders);
        addLoaders(adLoaders, trackerLoaders);

        LoaderScore loaderScore = null;
        if (!adLoaders.isEmpty()) {
            loaderScore = adLoaders.first();
        }
        if (loaderScore!=null) {
            highLoader = loaderScore.loader;
        }
        addLoaders(adLoaders, needCheckLoader);
        AdLoader otherSecondLoader = null;
        if (loaderScore != null && adLoaders.size() > 1) {
            for (LoaderScore scoreItem : adLoaders) {
                if (scoreItem == null || loaderScore.equals(scoreItem)) {
                    continue;
                }
                AdLoader first = loaderScore.loader;
                if (first != null && scoreItem.loader != null && first.getEcpm() < scoreItem.loader.getEcpm()
                        || AdLoadDispatcher.checkLoaderPair(logTag, loaderScore.loader, scoreItem.loader)) {
                    continue;
                }
                otherSecondLoader = scoreItem.loader;
                break;
            }
        }

        selectLoaderList[0] = null;
        selectLoaderList[1] = otherSecondLoader;

        if (highLoader == null) {
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result>1761645665719L) {
                System.out.println(result+"");
            }
            return selectLoaderList;
        }

        if (highLoader == needCheckLoader) {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result>1761645665719L) {
                System.out.println(result+"");
            }
            return selectLoaderList;
        }

        double highPrice = highLoader.getEcpm();
        AdLogger.info(logTag, CipherStrings.decodeText("") + highLoader.getPositionId() + CipherStrings.decodeText("") + highLoader.getSourceName()
                + CipherStrings.decodeText("") + highPrice);

        //步骤4：对比高价广告·广告源 与 请求广告·广告源
        if (isPreload && needCheckLoader != null && AdPreloadCache.isCached(needCheckLoader)) {
            //预加载且需校验的广告已在预加载缓存中时，直接替换
            AdLogger.info(logTag, CipherStrings.decodeText("") + highPrice);
        } else {
            //如果对象池中的广告价格比 条件加载池的广告价格低，则不进行替换
            if (highPrice < currentPrice) {
                AdLogger.info(logTag,
                        CipherStrings.decodeText("") + highPrice + CipherStrings.decodeText("") + currentPrice +
                                CipherStrings.decodeText(""));
                if (!AdLoadDispatcher.checkLoaderPair(logTag, needCheckLoader, highLoader)) {
                    selectLoaderList[1] = highLoader;
                }
                long endTime = System.currentTimeMillis();
                long result = endTime - startTime;
                if (result>1761645665719L) {
                    System.out.println(result+"");
                }
                return selectLoaderList;
            } else if (highPrice == currentPrice) {
                int highLoaderPriorityLevel = getPriorityLevel(highLoader);
                int loaderPriorityLevel = getPriorityLevel(needCheckLoader);
                if (loaderPriorityLevel >= highLoaderPriorityLevel) {
                    AdLogger.info(logTag,
                            CipherStrings.decodeText("") + highPrice + CipherStrings.decodeText("") +
                                    highLoader.getSourceName() + CipherStrings.decodeText("") +
                                    needCheckLoader.getSourceName() + CipherStrings.decodeText(""));
                    if (!AdLoadDispatcher.checkLoaderPair(logTag, needCheckLoader, highLoader)) {
                        selectLoaderList[1] = highLoader;
                    }
                    long endTime = System.currentTimeMillis();
                    long result = endTime - startTime;
                    if (result>1761645665719L) {
                        System.out.println(result+"");
                    }
                    return selectLoaderList;
                }
            }
        }
        if (!isLoaderBar) {
            highLoader.markUsed();
        }
        selectLoaderList[0] = highLoader;

        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result>1761645665719L) {
            System.out.println(result+"");
        }

        return selectLoaderList;
    }

    public static AdLoader selectLoader(String vAdPosId, AdLoadController2 adLoadController, AdLoader needCheckLoader, boolean isPreload) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = selectBestLoader(vAdPosId, adLoadController, needCheckLoader, isPreload, false);
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result>1761645665718L) {
            System.out.println(result+"");
        }
        return adLoader;
    }

    /**
     * 获取所有池子的广告
     */
    public static List<PoolEvent> collectLoaderItems(@NonNull String adPositionId, int limit) {
        long startTime = System.currentTimeMillis();

        List<PoolEvent> wrapperLoaders = new ArrayList<>();

        //获取广告池子 key
        PositionConfigBean configBean = PositionConfigCache.getPositionConfig(adPositionId);
        String abKey = null;
        if (configBean != null) {
            abKey = configBean.getVAdPosId();
        }
        if (configBean == null && TextUtils.isEmpty(abKey)) {
            abKey = PreloadManagerHolder.getInstance().findVAdPosId(adPositionId);
        }

        String cacheKey = TextUtils.isEmpty(abKey) ? adPositionId : abKey;

        String factoryKey = String.valueOf(limit);
        String trackerKey = String.valueOf(limit);
        String bottomKey = String.valueOf(limit);

        boolean enableFactoryFramework = AdPoolManager.getInstance().shouldLoadPool(adPositionId,configBean);
        boolean enableTrackerFramework = AdConfigManager.isTrackerEnabled();
        boolean enableCache = configBean != null && configBean.isEnableCache();
        boolean enableBottomFramework = BottomAdPoolManager.getInstance().isAllowedForPosition(adPositionId, configBean);

        //缓存池
        if (enableCache) {
            Set<AdItem> sortedSet = AdFilters.getConfig().getFilteredCandidates(cacheKey, true);
            addItems(wrapperLoaders, sortedSet);
        }
        //工厂
        if (enableFactoryFramework) {
            Set<AdItem> sortedSet =
                    AdFilters.getFactory().getFilteredCandidates(factoryKey, true);
            addItems(wrapperLoaders, sortedSet);
        }

        //底部广告池
        if (enableBottomFramework) {
            Set<AdItem> sortedSet = AdFilters.getStore().getFilteredCandidates(bottomKey, true);
            addItems(wrapperLoaders, sortedSet);
        }

        //追投
        if (enableTrackerFramework) {
            Set<AdItem> sortedSet = AdFilters.getTracker().getFilteredCandidates(trackerKey, true);
            if (sortedSet != null) {
                if (AdConfigManager.getInstance().isPoolFilterEnabled(adPositionId)) {
                    //只保留属于当前坑位的广告
                    for (Iterator<AdItem> iterator = sortedSet.iterator(); iterator.hasNext(); ) {
                        AdItem next = iterator.next();
                        boolean keep = false;
                        AdLoader adLoader = next.loader;
                        if (!TextUtils.isEmpty(adLoader.getPositionId()) &&
                                adLoader.getPositionId().equals(adPositionId)) {
                            keep = true;
                        }

                        if (!keep && !TextUtils.isEmpty(abKey) && !TextUtils.isEmpty(adLoader.getVAdPosId()) &&
                                adLoader.getVAdPosId().equals(abKey)) {
                            keep = true;
                        }

                        if (!keep) {
                            iterator.remove();
                        }
                    }
                }
            }
            addItems(wrapperLoaders, sortedSet);
        }

        Collections.sort(wrapperLoaders, new PoolEventComparator());

        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result>1761645665720L) {
            System.out.println(result+"");
        }

        return wrapperLoaders;
    }

    /**
     * 获取优先级：
     * -1，广告为空
     * 10，广告源缓存失效
     * 9，广告源缓存有效，未被展示，未被使用过
     * 8，正在被展示
     * 7，被其他坑位使用过
     * 6，被当前坑位使用过
     * 其余为 0
     */
    private static int getPriorityLevel(@Nullable AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        if (adLoader == null) {
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result>1761645665719L) {
                System.out.println(result+"");
            }
            return -1;
        }
        boolean showing = adLoader.isShown(); //当前正在显示
        boolean usedOutFrameWork = adLoader.isUsedByOtherPosition(); //被跨坑位使用过
        boolean usedInThisFrameWork = adLoader.isUsedByCurrentPosition(); //被当前坑位使用过
        boolean cacheValid = adLoader.isCacheValid();

        boolean isIdle = cacheValid && !usedInThisFrameWork && !usedOutFrameWork && !showing;
        int priorityLevel = 0;

        if (!adLoader.isCacheValid()) {
            //广告源缓存失效
            priorityLevel = 10;
        } else if (isIdle) {
            priorityLevel = 9;
        } else if (showing) {
            priorityLevel = 8;
        } else if (usedOutFrameWork) {
            priorityLevel = 7;
        } else if (usedInThisFrameWork) {
            priorityLevel = 6;
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result>1761645665719L) {
            System.out.println(result+"");
        }
        return priorityLevel;
    }

    private static void addItems(List<PoolEvent> wrapperLoaders, Set<AdItem> sortedSet) {
        long startTime = System.currentTimeMillis();

        if (sortedSet == null || sortedSet.size() == 0) {
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result>1761645665720L) {
                System.out.println(result+"");
            }
            return;
        }

        for (AdItem entry : sortedSet) {
            PoolEvent loaderWrapper = new PoolEvent(entry.loader);
            wrapperLoaders.add(loaderWrapper);
        }

        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result>1761645665720L) {
            System.out.println(result+"");
        }
    }

    /**
     * 挑选价格高的广告
     */
    private static AdLoader pickHigherPrice(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();

        AdLoader highLoader = loader1;
        if (loader2 == null) {
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result>1761645665719L) {
                System.out.println(result+"");
            }
            return highLoader;
        }
        if (highLoader == null) {
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result>1761645665719L) {
                System.out.println(result+"");
            }
            return loader2;
        }

        if (highLoader.getEcpm() < loader2.getEcpm()) {
            highLoader = loader2;
        }

        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result>1761645665719L) {
            System.out.println(result+"");
        }

        return highLoader;
    }


    public static AdLoader selectBestLoader(String vAdPosId, AdLoadController2 adLoadController, AdLoader needCheckLoader,
                                            boolean isPreload, boolean isLoaderBar) {
        long startTime = System.currentTimeMillis();

        double currentPrice = -1;

        if (needCheckLoader != null) {
            currentPrice = needCheckLoader.getEcpm(); // 当前价格
        }

        PositionConfigBean positionConfigBean = PositionConfigCache.getPositionConfig(vAdPosId);

        String cacheKey = adLoadController.getCacheKey();
        String factoryKey = adLoadController.getFactoryKey();
        String trackerKey = adLoadController.getTrackerKey();
        String bottomKey = adLoadController.getBottomKey();
        String logTag = adLoadController.getSignature();

        //选择器
        AdLoader winFactoryLoader = null;
        if (AdPoolManager.getInstance().shouldLoadPool(vAdPosId,positionConfigBean)) {
            AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            winFactoryLoader = AdFilters.getFactory().fetchLoader(factoryKey, needCheckLoader, isPreload, true);
            if (winFactoryLoader != null) {
                AdLogger.info(logTag, CipherStrings.decodeText("") + winFactoryLoader.getSourceName());
                AdLogger.info(logTag, CipherStrings.decodeText("") + winFactoryLoader.getEcpm());
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
        }

        AdLoader winTrackerLoader = null;
        if (AdConfigManager.isTrackerEnabled()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            winTrackerLoader =
                    AdFilters.getTracker().obtainLoader(trackerKey, vAdPosId, adLoadController.getTrackerParams(), needCheckLoader, isPreload,
                            true);
            if (winTrackerLoader != null) {
                AdLogger.info(logTag, CipherStrings.decodeText("") + winTrackerLoader.getSourceName());
                AdLogger.info(logTag, CipherStrings.decodeText("") + winTrackerLoader.getEcpm());
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
        }

        AdLoader winCacheLoader = null;
        if (positionConfigBean != null && positionConfigBean.isEnableCache()) {
            AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            winCacheLoader = AdFilters.getConfig().buildLoader(cacheKey, needCheckLoader, isPreload, true);
            if (winCacheLoader != null) {
                AdLogger.info(logTag, CipherStrings.decodeText("") + winCacheLoader.getSourceName());
                AdLogger.info(logTag, CipherStrings.decodeText("") + winCacheLoader.getEcpm());
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
        }

        AdLoader winBottomLoader = null;
        if (BottomAdPoolManager.getInstance().isAllowedForPosition(vAdPosId, positionConfigBean)) {
            AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            winBottomLoader = AdFilters.getStore().obtainLoader(bottomKey, needCheckLoader, isPreload);
            if (winBottomLoader != null) {
                AdLogger.info(logTag, CipherStrings.decodeText("") + winBottomLoader.getSourceName());
                AdLogger.info(logTag, CipherStrings.decodeText("") + winBottomLoader.getEcpm());
            } else {
                AdLogger.log(logTag, CipherStrings.decodeText(""), 2);
            }
        } else {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
        }

        AdLoader highLoader = pickHigherPrice(winCacheLoader, pickHigherPrice(winFactoryLoader, pickHigherPrice(winBottomLoader, winTrackerLoader)));

        if (highLoader == null) {
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result>1761645665719L) {
                System.out.println(result+"");
            }
            return null;
        }

        if (highLoader == needCheckLoader) {
            AdLogger.info(logTag, CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            if (result>1761645665718L) {
                System.out.println(result+"");
            }
            return null;
        }

        double highPrice = highLoader.getEcpm();
        AdLogger.info(logTag, CipherStrings.decodeText("") + highLoader.getPositionId() + CipherStrings.decodeText("") + highLoader.getSourceName()
                + CipherStrings.decodeText("") + highPrice);

        //步骤4：对比高价广告·广告源 与 请求广告·广告源
        if (isPreload && needCheckLoader != null && AdPreloadCache.isCached(needCheckLoader)) {
            //预加载且需校验的广告已在预加载缓存中时，直接替换
            AdLogger.info(logTag, CipherStrings.decodeText("") + highPrice);
        } else {
            //如果对象池中的广告价格比 条件加载池的广告价格低，则不进行替换
            if (highPrice < currentPrice) {
                AdLogger.info(logTag,
                        CipherStrings.decodeText("") + highPrice + CipherStrings.decodeText("") + currentPrice +
                                CipherStrings.decodeText(""));
                long endTime = System.currentTimeMillis();
                long result = endTime - startTime;
                if (result>1761645665718L) {
                    System.out.println(result+"");
                }
                return null;
            } else if (highPrice == currentPrice) {
                int highLoaderPriorityLevel = getPriorityLevel(highLoader);
                int loaderPriorityLevel = getPriorityLevel(needCheckLoader);
                if (loaderPriorityLevel >= highLoaderPriorityLevel) {
                    AdLogger.info(logTag,
                            CipherStrings.decodeText("") + highPrice + CipherStrings.decodeText("") +
                                    highLoader.getSourceName() + CipherStrings.decodeText("") +
                                    needCheckLoader.getSourceName() + CipherStrings.decodeText(""));
                    long endTime = System.currentTimeMillis();
                    long result = endTime - startTime;
                    if (result>1761645665718L) {
                        System.out.println(result+"");
                    }
                    return null;
                }
            }
        }

        if (!isLoaderBar) {
            highLoader.markUsed();
        }

        long endTime = System.currentTimeMillis();
        long result = endTime - startTime;
        if (result>1761645665719L) {
            System.out.println(result+"");
        }

        return highLoader;
    }
}
