/*
 * Builds ad loaders for one ad position and assembles them into the objects that run the load. For
 * each config item the platform adapter is looked up, tryLoadersInOrder asks three factories in
 * turn and falls back to a BannerAdAdapter, and createConfiguredLoader treats that fallback as a
 * failure and returns null. loadSingleItem wraps one item in filter, bidding-price, pre-check and
 * show-count checks and reports the outcome in a LoadResult. loadAll puts the bid configs into one
 * aggregator and groups the ordinary configs into a linked chain of layers by priorityS. It then
 * hands the callback either the aggregator, with the chain head attached, or the bare chain head.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * 广告加载器工厂
 * 依次尝试各加载器工厂创建，均未创建时回退到 BannerAdAdapter
 */
public class AdLoaderFactory {

    /**
     * Input holder read by loadSingleItem and loadAll; slotConfig must be non-null because both
     * dereference it at once, and timeout becomes each loader's maximum wait time.
     */
    public static final class LoadRequest {
        public String positionKey;
        public boolean needsCheck;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdLoadController2 slotConfig;
        public String traceId;
        public long timeout;
        public AdRequest3 listener;
    }

    /**
     * loader is non-null only when the item passed every check; message is set on each rejection
     * path and stays null on success; blocked is true only when the filter rejected the item.
     */
    public static final class LoadResult {
        public AdLoader loader;
        public String message;
        public boolean blocked;
    }

    /**
     * Returns the first non-null loader from AdLoaderFactory3, ExpressAdLoaderFactory and
     * NativeAdLoaderFactory, in that order, and later factories are not called once one succeeds.
     * It never returns null, so callers detect "no factory matched" by checking for
     * BannerAdAdapter.
     */
    public static AdLoader tryLoadersInOrder(Context context, AdRequest2 adapter,
                                       PositionConfigBean.PositionConfigItem config,
                                       AdCallback callback, AdContainer cacheBridge,
                                       String positionKey) {
        long startTime = System.currentTimeMillis();
        AdLoader loader;
        loader = AdLoaderFactory3.createLoader(context, adapter, config, callback, cacheBridge, positionKey);
        if (loader != null) {
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665680L) {
                System.out.println(dt + "");
            }
            return loader;
        }
        loader = ExpressAdLoaderFactory.createLoader(context, adapter, config, callback, cacheBridge, positionKey);
        if (loader != null) {
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665680L) {
                System.out.println(dt + "");
            }
            return loader;
        }
        loader = NativeAdLoaderFactory.createLoader(context, adapter, config, callback, cacheBridge, positionKey);
        if (loader != null) {
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665680L) {
                System.out.println(dt + "");
            }
            return loader;
        }
        // Reached only when all three factories returned null.
        loader = new BannerAdAdapter(context, adapter, config, callback, cacheBridge, positionKey);
        long stopTime = System.currentTimeMillis();
        long dt = stopTime - startTime;
        if (dt > 1761645665680L) {
            System.out.println(dt + "");
        }
        return loader;
    }

    /**
     * 创建单个广告加载器并完成绑定
     *
     * @return 已创建并绑定好的加载器；平台未注册或只得到回退加载器时返回 null
     */
    public static AdLoader createConfiguredLoader(String positionKey, Context context,
                                                    PositionConfigBean.PositionConfigItem config,
                                                    AdCallback callback, AdContainer cacheBridge,
                                                    AdRequest3 callbackListener,
                                                    long maxWaitTime,
                                                    String finalPositionKey,
                                                    AdLoadController2 adLoadController,
                                                    int priority) {
        long startTime = System.currentTimeMillis();
        // The platform name from the item is the key into the adapter registry.
        String platform = config.getAdPlatform();
        AdRequest2 adapter = AdPlatformManager.getInstance().getAdapter(platform);

        // Unregistered platform: a temporary BannerAdAdapter around a FallbackPlatform is built
        // only so that error 501 can be reported through its tracker; no loader is returned.
        if (adapter == null) {
            AdLogger.logW(null, CipherStrings.decodeText("") + platform);
            FallbackPlatform fallback = new FallbackPlatform(platform);
            BannerAdAdapter tmp = new BannerAdAdapter(context, fallback, config, callback, cacheBridge, finalPositionKey);
            AdEventDispatcher.reportError(tmp.getTracker(), 501, CipherStrings.decodeText(""));
            
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665681L) {
                System.out.println(dt + "");
            }
            return null;
        }

        // The loader is built with finalPositionKey, but it is bound below with positionKey, which
        // also serves as its trace id and tracker tag.
        AdLoader loader = tryLoadersInOrder(context, adapter, config, callback, cacheBridge, finalPositionKey);

        // Binding happens before the fallback check so that the 502 report below already carries
        // the request listener, slot and tag.
        loader.setRequest(callbackListener);
        loader.setTimeout(maxWaitTime);
        loader.bindSlot(adLoadController, positionKey);
        loader.setTraceId(positionKey);
        loader.setPriority(priority);
        loader.getTracker().setTag(positionKey);

        // A BannerAdAdapter here means no factory recognised the item, so it is reported with code
        // 502 and discarded, as the Javadoc says.
        if (loader instanceof BannerAdAdapter) {
            AdEventDispatcher.reportError(loader.getTracker(), 502, CipherStrings.decodeText(""));
            
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665681L) {
                System.out.println(dt + "");
            }
            return null;
        }

        
        long stopTime = System.currentTimeMillis();
        long dt = stopTime - startTime;
        if (dt > 1761645665681L) {
            System.out.println(dt + "");
        }
        return loader;
    }

    /**
     * Checks run in a fixed order: filter, bidding price, loader creation, pre-check, show-count
     * limit. The first failure returns a result without a loader, and only a loader that passes
     * all of them gets its expire time and is returned.
     */
    public static LoadResult loadSingleItem(LoadRequest req,
                                            PositionConfigBean.PositionConfigItem item,
                                            AdConfig.ConfigItem strategyItem,
                                            @Nullable PositionFilter filter) {
        long startTime = System.currentTimeMillis();
        LoadResult result = new LoadResult();

        String positionKey = req.positionKey;
        boolean isFill = req.needsCheck;
        Context ctx = req.context;
        PositionConfigBean positionConfig = req.positionConfig;
        AdLoadController2 adLoadController = req.slotConfig;
        // The controller's own position key becomes finalPositionKey for loader construction,
        // while req.positionKey is used for binding.
        String realKey = adLoadController.getPositionKey();
        AdEventListener callback = adLoadController.getAdListenerHolder();
        AdContainer cacheBridge = adLoadController.getAdContext();
        AdRequest3 callbackListener = req.listener;
        long maxWaitTime = req.timeout;
        // Priority and expire time come from the strategy item passed in, not from the request.
        int priority = strategyItem.priority;
        int expireTime = strategyItem.expireTime;

        // accept returning true means the item is rejected; this happens before any loader is
        // created, so nothing is reported against a tracker.
        if (filter != null && filter.accept(item)) {
            result.blocked = true;
            result.message = CipherStrings.decodeText("");
            
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665681L) {
                System.out.println(dt + "");
            }
            return result;
        }

        Double mediaEcpm = item.getThirdEcpm();
        // Only when the controller's flag is set and both prices are known, the item is skipped if
        // the current bidding price already matches or beats it. For example, a bidding price of
        // 12.0 against an item ecpm of 10.0 skips the item, while an ecpm of 15.0 lets it
        // continue. A null on either side always continues.
        if (adLoadController.isFlag4Set()) {
            if (adLoadController.getBiddingPrice() != null && mediaEcpm != null && adLoadController.getBiddingPrice() >= mediaEcpm) {
                result.message = CipherStrings.decodeText("") + item.getAdId() + CipherStrings.decodeText("") + mediaEcpm
                        + CipherStrings.decodeText("") + adLoadController.getBiddingPrice() + CipherStrings.decodeText("");
                
                long stopTime = System.currentTimeMillis();
                long dt = stopTime - startTime;
                if (dt > 1761645665681L) {
                    System.out.println(dt + "");
                }
                return result;
            }
        }

        // null covers both an unregistered platform and a fallback loader; each was already
        // reported inside createConfiguredLoader.
        AdLoader loader = createConfiguredLoader(positionKey, ctx, item, callback, cacheBridge, callbackListener, maxWaitTime, realKey, adLoadController, priority);
        if (loader == null) {
            result.message = CipherStrings.decodeText("") + item.getAdPlatform();
            AdLogger.logW(null, result.message);
            
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665681L) {
                System.out.println(dt + "");
            }
            return result;
        }

        // The position config is bound whether or not the pre-check below rejects the loader.
        loader.bindConfig(positionConfig);

        // The pre-check applies only when the request asks for it; a failing loader is marked
        // unavailable, reported with 508 and not returned.
        if (isFill && !loader.isCheckPassed()) {
            loader.setAvailable(false);
            AdEventDispatcher.reportError(loader.getTracker(), 508, CipherStrings.decodeText(""));
            result.message = CipherStrings.decodeText("") + item.getAdPlatform();
            AdLogger.logW(null, result.message);
            
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665681L) {
                System.out.println(dt + "");
            }
            return result;
        }


        // Reset first, so a loader counts as limited only when the show-count branch below
        // actually applies.
        loader.setLimited(false);
        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        String key = item.getRecordShowCountKey();

        // Show-count gating needs all of the following: a non-null count key, a position ecpm
        // limit other than Integer.MAX_VALUE (which means no limit), and a known item ecpm at or
        // above that limit.
        if (key == null) {
            AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } else {
            AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText("") + key);
            int ecpmThresholdTemp = positionConfig.getEcpmLimit();
            AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText("") + ecpmThresholdTemp);
            if (ecpmThresholdTemp == Integer.MAX_VALUE) {
                AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            } else {
                AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText("") + mediaEcpm);
                if (mediaEcpm == null) {
                    AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                } else {
                    // Worked case: limit 50, item ecpm 60, max show count 3. With a stored count
                    // of 3 the loader is reported with code 4 and dropped; with a count of 2 it
                    // stays, marked limited. With an item ecpm of 40 it is not limited at all.
                    if (mediaEcpm >= ecpmThresholdTemp) {
                        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                        int showCountThreshold = item.getMaxShowCount();
                        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText("") + showCountThreshold);
                        // The current count is read from the shared AdCountTracker under the
                        // item's key, so it reflects shows recorded elsewhere.
                        int showCountCur = AdCountTracker.getInstance().getStringCount(key);
                        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText("") + showCountCur);
                        // Set before the threshold test, so a loader that survives is still
                        // flagged as under the show-count limit.
                        loader.setLimited(true);
                        if (showCountCur >= showCountThreshold) {
                            AdEventDispatcher.reportCode(loader.getTracker(), 4);
                            AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                            AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                            AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                            AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                            result.message = CipherStrings.decodeText("");
                            
                            long stopTime = System.currentTimeMillis();
                            long dt = stopTime - startTime;
                            if (dt > 1761645665681L) {
                                System.out.println(dt + "");
                            }
                            return result;
                        }
                    } else {
                        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    }
                }
            }
        }

        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        AdLogger.logD(CipherStrings.decodeText(""), CipherStrings.decodeText(""));


        // Only loaders that passed every check get the strategy's expire time.
        loader.getTracker().setExpireTime(expireTime);

        result.loader = loader;
        
        long stopTime = System.currentTimeMillis();
        long dt = stopTime - startTime;
        if (dt > 1761645665681L) {
            System.out.println(dt + "");
        }
        return result;
    }

    /**
     * 统筹加载所有广告平台成员
     */
    @WorkerThread
    public static void loadAll(LoadRequest req, ResultCallback4<AdLoadChain> callback) {
        // Runs in two passes: bid configs first, each loader joining one lazily created
        // aggregator, then ordinary configs, building the layer chain. Results go to the callback
        // once, synchronously, before returning.
        long startTime = System.currentTimeMillis();
        String slotPos = req.positionKey;
        boolean isFill = req.needsCheck;
        Context ctx = req.context;
        PositionConfigBean posCfg = req.positionConfig;
        AdLoadController2 adLoadController = req.slotConfig;
        String cacheKey = adLoadController.getPositionKey();
        String traceId = req.traceId;
        AdEventListener callback1 = adLoadController.getAdListenerHolder();
        AdContainer cacheBridge = adLoadController.getAdContext();
        AdRequest3 callbackListener = req.listener;
        long maxWaitTime = req.timeout;
        int strategyType = posCfg.getAutoStrategyType();
        boolean isAutoStrategy = posCfg.isAutoStrategy();
        boolean isBiddingStrategy = posCfg.isBidStrategy();

        // Simulated bidding needs a bid strategy, a non-empty bid config list and a config that
        // was not loaded from cache. The debug log below covers bid strategies that fail the last
        // two conditions.
        final boolean isSimulateBidding = isBiddingStrategy
                && posCfg.getBidConfigs() != null && posCfg.getBidConfigs().size() > 0
                && !posCfg.isConfigFromCache();

        if (AdLogger.isDebug() && isBiddingStrategy && !isSimulateBidding) {
            if (posCfg.isConfigFromCache()) {
                AdLogger.logI(CipherStrings.decodeText(""), CipherStrings.decodeText("") + cacheKey + CipherStrings.decodeText(""));
            } else {
                AdLogger.logI(CipherStrings.decodeText(""), CipherStrings.decodeText("") + cacheKey + CipherStrings.decodeText(""));
            }
        }

        String autoUUID = posCfg.getAutoStrategyId();

        LoaderTagApplier tagApplier = new LoaderTagApplier(cacheKey);

        int autoStrategyLoadingPositionType = posCfg.getAdPositionType();
        // One strategy entry, chosen by position type, supplies the priority and expire time for
        // every loader and layer built here.
        AdConfig.ConfigItem strategyItem = AdConfigManager.getInstance().getStrategy(autoStrategyLoadingPositionType);
        int priority = strategyItem.priority;
        int expireTime = strategyItem.expireTime;

        // A null bid list becomes empty so the first loop is skipped.
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = posCfg.getBidConfigs();
        if (bidConfigs == null) {
            bidConfigs = new ArrayList<>();
        }
        // When not simulating bidding, this list is iterated directly and so must be non-null.
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = posCfg.getAdConfig();

        // Simulated bidding replaces the ordinary configs with one empty placeholder item, so the
        // second loop creates exactly one layer and no loaders.
        if (isSimulateBidding) {
            adConfig = new ArrayList<>();
            adConfig.add(new PositionConfigBean.PositionConfigItem());
        }

        // Without this config switch no item is ever filtered, and the toast below cannot appear.
        PositionFilter filter = null;
        if (AppConfig.isEnabledByConfig()) {
            filter = new AdPlatformBlocker();
        }

        AdLoadChain currentLayer = null;
        AdLoadChain head = null;
        // Starting at -1 makes the first item open a layer unless its own priorityS is also -1.
        int prePriorityS = -1;
        // One SyncToken carrying the listener and timeout is shared by every SettingsBundle built
        // in both loops.
        final SettingsBundle.SyncToken token = new SettingsBundle.SyncToken();

        token.setHandle(callbackListener);
        token.setStamp(maxWaitTime);

        // 需要预检时使用的聚合器
        FillAggregator dataStrategy = null;
        // 无需预检时使用的聚合器
        ChainAdShowHelper loadStrategy = null;

        boolean containsBlockedAd = false;

        // Bid pass: filtered items only set the toast flag, and items with no loader or an invalid
        // loader are skipped silently.
        for (PositionConfigBean.PositionConfigItem item : bidConfigs) {
            if (filter != null && filter.accept(item)) {
                containsBlockedAd = true;
                continue;
            }

            AdLoader loader = createConfiguredLoader(slotPos, ctx, item, callback1, cacheBridge, callbackListener, maxWaitTime, cacheKey, adLoadController, priority);
            if (loader == null) {
                String platform = item.getAdPlatform();
                AdLogger.logW(null, CipherStrings.decodeText("") + platform);
                AdLogger.logW(null, platform + CipherStrings.decodeText(""));
                continue;
            }

            loader.bindConfig(posCfg);

            if (!loader.isValid()) {
                continue;
            }

            SettingsBundle controllerArgs = new SettingsBundle();
            controllerArgs.setPages(adLoadController);
            // Bid-side settings use depth 0; the layers below use their priorityS as depth.
            controllerArgs.setDepth(0);
            controllerArgs.setName(cacheKey);
            controllerArgs.setKey(traceId);
            controllerArgs.setError(callback1);
            controllerArgs.setContext(ctx);
            controllerArgs.setRecord(cacheBridge);
            controllerArgs.setTitle(posCfg.getStgId());
            controllerArgs.setSize(autoStrategyLoadingPositionType);
            controllerArgs.setLabel(slotPos);
            controllerArgs.setVersion(posCfg.getFillAdTargetNum());
            controllerArgs.setToken(token);

            controllerArgs.setVisible(isAutoStrategy);
            controllerArgs.setWidth(strategyType);
            controllerArgs.setPath(autoUUID);

            controllerArgs.setEnabled(isBiddingStrategy);
            // With the pre-check on, only loaders that pass join the FillAggregator; the rest are
            // marked unavailable and reported with 508 instead of being dropped unseen.
            if (isFill) {
                if (loader.isCheckPassed()) {
                    // The aggregator is created on the first surviving loader only, and its
                    // settings come from that loader's iteration.
                    if (dataStrategy == null) {
                        dataStrategy = new FillAggregator(controllerArgs);
                        dataStrategy.setExpireTime(expireTime);
                        Scheduler scheduler = createStrategy(dataStrategy, isAutoStrategy, isSimulateBidding);
                        dataStrategy.setTracker(scheduler);
                    }
                    dataStrategy.appendLoader(loader);
                    // Each loader takes its expire time from the aggregator after joining it.
                    loader.getTracker().setExpireTime(dataStrategy.getExpireTime());
                } else {
                    loader.setAvailable(false);
                    AdEventDispatcher.reportError(loader.getTracker(), 508, CipherStrings.decodeText(""));
                    AdLogger.logW(null, CipherStrings.decodeText("") + item.getAdPlatform());
                }
            } else {
                if (loadStrategy == null) {
                    loadStrategy = new ChainAdShowHelper(controllerArgs);
                    loadStrategy.setExpireTime(expireTime);
                    Scheduler scheduler = createStrategy(loadStrategy, isAutoStrategy, isSimulateBidding);
                    loadStrategy.setTracker(scheduler);
                }
                loadStrategy.appendLoader(loader);
                loader.getTracker().setExpireTime(loadStrategy.getExpireTime());
            }
        }

        for (PositionConfigBean.PositionConfigItem item : adConfig) {
            // Under auto strategy or simulated bidding, items build no loader here and are not
            // filtered; only a layer is created for them.
            boolean handleByController = isAutoStrategy || isSimulateBidding;
            AdLoader loader = null;

            if (!handleByController) {
                // In plain mode each item goes through the full single-item check, and a blocked
                // item still sets the toast flag.
                LoadResult loadResult = loadSingleItem(req, item, strategyItem, filter);
                if (loadResult.blocked) {
                    containsBlockedAd = true;
                }
                if (loadResult.loader == null) {
                    continue;
                }
                loader = loadResult.loader;
                tagApplier.applyLoader(loader);
            }

            // Consecutive items with equal priorityS share a layer, and any change opens a new
            // one. For example, 1,1,2,1 gives three layers: [1,1], [2], [1]. Items that produced
            // no loader were skipped above and open no layer. In controller mode every item counts
            // as 1.
            int priorityS = item.getPriorityS();
            if (handleByController) {
                priorityS = 1;
            }

            if (prePriorityS != priorityS) {
                AdLoadChain previousLayer = currentLayer;
                SettingsBundle controllerArgs = new SettingsBundle();
                controllerArgs.setPages(adLoadController);
                controllerArgs.setDepth(priorityS);
                controllerArgs.setName(cacheKey);
                controllerArgs.setKey(traceId);
                controllerArgs.setError(callback1);
                controllerArgs.setContext(ctx);
                controllerArgs.setRecord(cacheBridge);
                controllerArgs.setTitle(posCfg.getStgId());
                controllerArgs.setLabel(slotPos);
                controllerArgs.setToken(token);
                controllerArgs.setSize(autoStrategyLoadingPositionType);
                controllerArgs.setVersion(posCfg.getFillAdTargetNum());
                controllerArgs.setToken(token);

                controllerArgs.setVisible(isAutoStrategy);
                controllerArgs.setWidth(strategyType);
                controllerArgs.setPath(autoUUID);

                controllerArgs.setEnabled(isBiddingStrategy);

                // Layer type comes from the strategy mode, auto first, then simulated bidding,
                // then plain waterfall, with the first class of each pair used when the pre-check
                // is on.
                if (isAutoStrategy) {
                    if (isFill) {
                        currentLayer = new AutoPreloadNode(controllerArgs, posCfg);
                    } else {
                        currentLayer = new SplashAdLoader2(controllerArgs, posCfg);
                    }
                } else if (isSimulateBidding) {
                    if (isFill) {
                        currentLayer = new PositionAdLoader2(controllerArgs, posCfg);
                    } else {
                        currentLayer = new FallbackAdSlot(controllerArgs, posCfg);
                    }
                } else {
                    if (isFill) {
                        currentLayer = new AdLoadLogger(controllerArgs);
                    } else {
                        currentLayer = new WaterfallAdController(controllerArgs);
                    }
                }

                // The aggregator matching the pre-check mode, if the bid pass created one,
                // observes every layer.
                AdWaterfallManager adStrategy = null;
                if (isFill) {
                    adStrategy = dataStrategy;
                } else {
                    adStrategy = loadStrategy;
                }
                if (adStrategy != null) {
                    currentLayer.addObserver(adStrategy);
                }

                currentLayer.setExpireTime(expireTime);
                prePriorityS = priorityS;

                // The first layer becomes the head; each later layer is set as the parent chain of
                // the one before it, so previousLayer is non-null whenever head already is.
                if (head == null) {
                    head = currentLayer;
                } else {
                    previousLayer.setParentChain(currentLayer);
                }
            }

            // Only plain-mode loaders are appended; controller-mode layers stay empty here.
            if (!handleByController && loader != null) {
                currentLayer.appendLoader(loader);
            }
        }

        // A single toast is shown if any item was filtered in either loop.
        if (containsBlockedAd) {
            ToastUtils.showShort(CipherStrings.decodeText(""));
        }

        AdWaterfallManager adStrategy = null;
        if (isFill) {
            adStrategy = dataStrategy;
        } else {
            adStrategy = loadStrategy;
        }

        // Tags are applied to the aggregator's loaders only outside auto strategy, and the
        // aggregator may be null at this point.
        if (!isAutoStrategy) {
            tagApplier.applyToLoaders(adStrategy, cacheKey);
        }
        // With an aggregator, the callback gets it, with the chain head attached as primary
        // controller when one exists. Otherwise it gets the head, which is null if no layer was
        // built.
        if (adStrategy != null) {
            if (head != null) {
                adStrategy.setPrimaryController(head);
            }
            callback.onResult(adStrategy);
            
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665681L) {
                System.out.println(dt + "");
            }
        } else {
            callback.onResult(head);
            
            long stopTime = System.currentTimeMillis();
            long dt = stopTime - startTime;
            if (dt > 1761645665681L) {
                System.out.println(dt + "");
            }
        }
    }

    /**
     * Auto strategy always gets an AdLoadController; AdBiddingController is chosen only for
     * simulated bidding outside auto strategy, and plain mode also uses AdLoadController.
     */
    private static Scheduler createStrategy(AdWaterfallManager dataStrategy,
                                                 boolean isAutoStrategy,
                                                 boolean isSimulateBidding) {
        long startTime = System.currentTimeMillis();
        Scheduler scheduler;
        if (isAutoStrategy) {
            scheduler = new AdLoadController(dataStrategy);
        } else {
            if (isSimulateBidding) {
                scheduler = new AdBiddingController(dataStrategy);
            } else {
                scheduler = new AdLoadController(dataStrategy);
            }
        }
        
        long stopTime = System.currentTimeMillis();
        long dt = stopTime - startTime;
        if (dt > 1761645665681L) {
            System.out.println(dt + "");
        }
        return scheduler;
    }

}
