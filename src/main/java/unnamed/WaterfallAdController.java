package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class WaterfallAdController extends BaseAdController {

    public WaterfallAdController(SettingsBundle bundle) {
        super(bundle);
        logPrefix = CipherStrings.decodeText("") + adSlot + CipherStrings.decodeText("") + bundle.getTitle() + CipherStrings.decodeText("") + position + CipherStrings.decodeText("");
    }

    public static void showAd(BaseAdController adController, Activity activity, int i) {
        long startTime;
        startTime = System.currentTimeMillis();
        AdLogger.debug(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
        AdLoader adLoader = adController.takeNextLoader(true);
        AdLoader bestLoader = pickBestLoader(adController.pendingLoaders);
        if (adController.pendingLoaders.size() > 0) {
            adController.getAdChain().clearGroup(adController.groupName);
        }
        if (adLoader == null) {
            AdLoader[] selectLoaders = AdLoaderSelector.selectLoaders(adController.adSlot, adController.adPool, null, true, false);
            if (selectLoaders.length > 0) {
                adLoader = selectLoaders[0];
            }
            if (adLoader != null) {
                adController.loading = true;
                adController.setNextLoader(adLoader);
            } else {
                AdLogger.debug(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
            }
        }
        if (adLoader != null) {
            adLoader.attach(adController);
            AdLogger.debug(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
            boolean blocked = adLoader.isBlocked();
            boolean ready = AdItem.checkReady(adLoader);
            boolean notAvailable = !blocked && !ready;
            if (notAvailable && AdPreloader.isAdAllowed(adLoader.getPlatform().getName(), adLoader.getSlotKey(), adLoader.getIndex() == 0) && adController.isCached(adLoader)) {
                blocked = true;
            }
            if (blocked || ready) {
                PriorityLabel buildEvent = adController.buildEvent(adLoader, blocked, ready);
                AdLogger.debug(adController.logTag, adController.logPrefix + buildEvent.getLabel() + CipherStrings.decodeText("") + adLoader.getDisplayName());
                if (bestLoader != null) {
                    adController.pendingLoaders.remove(bestLoader);
                    AdLogger.warn(adController.logTag, adController.logPrefix + CipherStrings.decodeText("") + bestLoader.getDisplayName(), adController.logLevel);
                } else {
                    adController.setCurrentLoader(adLoader);
                    bestLoader = adController.findLoader(adLoader.isPriorityLevelSet(), true);
                    if (bestLoader == adLoader) {
                        bestLoader = null;
                    } else if (bestLoader != null) {
                        AdLogger.warn(adController.logTag, adController.logPrefix + CipherStrings.decodeText("") + bestLoader.getDisplayName(), adController.logLevel);
                    }
                }
                if (bestLoader != null) {
                    AdLogger.debug(adController.logTag, adController.logPrefix + CipherStrings.decodeText("") + bestLoader.getDisplayName());
                    adController.logBuilder.append(CipherStrings.decodeText(""));
                    adController.addObserver(adLoader, false);
                    adController.setNextLoader(bestLoader);
                    adController.showOn(activity, i);
                } else {
                    AdLogger.debug(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
                    String str = buildEvent.getPriority() + CipherStrings.decodeText("") + buildEvent.getLabel();
                    adLoader.markFailed(adController.getAdChain(), str);
                    AdEventListener callback = adController.loadCallback;
                    if (callback != null) {
                        callback.onAdEvent(buildEvent);
                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645665683L) {
                    System.out.println(elapsed + "");
                }
                return;
            } else {
                AdLogger.info(adController.logTag, adController.logPrefix + CipherStrings.decodeText("") + adLoader.getDisplayName());
                boolean isCached = AdPreloadCache.isCached(adLoader);
                if (!adController.singleMode) {
                    AdLoader findNextLoader = adController.findNextLoader(adLoader, isCached);
                    if (findNextLoader != null) {
                        adController.logBuilder.append(CipherStrings.decodeText(""));
                        adController.setCurrentLoader(adLoader);
                        adController.setNextLoader(findNextLoader);
                        if (!adLoader.isSingleUse()) {
                            adController.recordEvent(adController.groupName, adLoader);
                            adController.getAdChain().clearGroup(adController.groupName);
                        }
                        AdLogger.info(adController.logTag, adController.logPrefix + CipherStrings.decodeText("") + findNextLoader.getEcpm() + CipherStrings.decodeText("") + adLoader.getEcpm() + CipherStrings.decodeText(""));
                        adLoader = findNextLoader;
                    } else {
                        if (AdPreloadCache.isStillValid(adLoader)) {
                            CipherStrings.decodeText("");
                            AdLogger.error(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
                            AdEventReporter.reportAdEvent(adLoader.getPositionId(), 1);
                            if (!adLoader.isSingleUse()) {
                                adController.logBuilder.append(CipherStrings.decodeText(""));
                                adController.setCurrentLoader(adLoader);
                                adController.recordEvent(adController.groupName, adLoader);
                                adController.getAdChain().clearGroup(adController.groupName);
                            } else {
                                AdLogger.info(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
                                adLoader.markConsumed();
                            }
                            adController.loading = false;
                            AdEventListener callback = adController.loadCallback;
                            if (callback != null) {
                                callback.onAdEvent(new PriorityLabel(-500, CipherStrings.decodeText("")));
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1761645665683L) {
                                System.out.println(elapsed + "");
                            }
                            return;
                        }
                        AdLogger.info(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
                    }
                } else {
                    AdLoader[] pickNextLoaders = adController.pickNextLoaders(adLoader, isCached);
                    AdLoader adLoader2 = pickNextLoaders[0];
                    AdLoader adLoader3 = pickNextLoaders[1];
                    if (adLoader2 != null) {
                        if (adLoader.isSingleUse()) {
                            adLoader.markConsumed();
                        }
                        adController.logBuilder.append(CipherStrings.decodeText(""));
                        adController.setCurrentLoader(adLoader);
                        adController.setNextLoader(adLoader2);
                        if (!adLoader.isSingleUse()) {
                            adController.recordEvent(adController.groupName, adLoader);
                            adController.getAdChain().clearGroup(adController.groupName);
                        }
                        if (AdPreloadCache.isStillValid(adLoader)) {
                            AdEventReporter.reportAdEvent(adLoader.getPositionId(), 1);
                        }
                        AdLogger.info(adController.logTag, adController.logPrefix + CipherStrings.decodeText("") + adLoader2.getEcpm() + CipherStrings.decodeText("") + adLoader.getEcpm() + CipherStrings.decodeText(""));
                    } else {
                        if (AdPreloadCache.isStillValid(adLoader)) {
                            CipherStrings.decodeText("");
                            AdLogger.error(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
                            AdEventReporter.reportAdEvent(adLoader.getPositionId(), 1);
                            if (!adLoader.isSingleUse()) {
                                adController.logBuilder.append(CipherStrings.decodeText(""));
                                adController.setCurrentLoader(adLoader);
                                adController.recordEvent(adController.groupName, adLoader);
                                adController.getAdChain().clearGroup(adController.groupName);
                            } else {
                                AdLogger.info(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
                                adLoader.markConsumed();
                            }
                            adController.loading = false;
                            AdEventListener callback = adController.loadCallback;
                            if (callback != null) {
                                callback.onAdEvent(new PriorityLabel(-500, CipherStrings.decodeText("")));
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1761645665683L) {
                                System.out.println(elapsed + "");
                            }
                            return;
                        }
                        AdLogger.info(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
                        adLoader2 = adLoader;
                    }
                    if (!(adController.getAdChain() == null || adController.getAdChain().containsLoader(null, adLoader2))) {
                        AdLoaderHelper.loadWithFallbacks(adLoader2, adLoader, adLoader3);
                    }
                    adLoader = adLoader2;
                }
                if (adController.getAdChain() == null || adController.getAdChain().containsLoader(null, adLoader)) {
                    adController.applyLoader(adLoader);
                } else {
                    AdLoader spawn = adLoader.spawn(adController.context, adController.getAdChain(), adController.adUnitId, adController.slotId, adController.loadCallback);
                    spawn.attach(adController);
                    spawn.show(activity, i);
                }
            }
        } else if (adController.parentChain != null) {
            AdLogger.debug(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
            adController.parentChain.showOn(activity, i);
        } else {
            AdLogger.debug(adController.logTag, adController.logPrefix + CipherStrings.decodeText(""));
            adController.loading = false;
            int code;
            String message;
            if (adController.getAdChain().isSlotAvailable(adController.slotId)) {
                code = 509;
                message = CipherStrings.decodeText("");
            } else {
                code = 500;
                message = CipherStrings.decodeText("");
            }
            AdEventListener callback = adController.loadCallback;
            if (callback != null) {
                callback.onAdEvent(new PriorityLabel(code, message));
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665683L) {
            System.out.println(elapsed + "");
        }
    }

    // Highest price wins; ties go to the higher index, then to the later load time.
    private static AdLoader pickBestLoader(List<AdLoader> list) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader adLoader = null;
        for (AdLoader next : list) {
            if (adLoader == null || (adLoader.getEcpm() == next.getEcpm() ? adLoader.getIndex() == next.getIndex() ? adLoader.getLoadTime() < next.getLoadTime() : adLoader.getIndex() < next.getIndex() : adLoader.getEcpm() < next.getEcpm())) {
                adLoader = next;
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665683L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        AdLoader nextLoader = peekNextLoader(true);
        if (nextLoader != null) {
            if ((nextLoader.isSingleUse() || nextLoader.isClosed() || nextLoader.isPriorityLevelSet()) && (nextLoader.isBlocked() || AdItem.checkReady(nextLoader))) {
                AdLoader fallbackLoader = pickNextLoader(nextLoader.isPriorityLevelSet());
                if (fallbackLoader != null) {
                    AdLogger.warn(this.logTag, this.logPrefix + CipherStrings.decodeText("") + fallbackLoader.getDisplayName(), this.logLevel);
                    this.logBuilder.append(CipherStrings.decodeText(""));
                    setCurrentLoader(nextLoader);
                    setNextLoader(fallbackLoader);
                    boolean ready = isReady();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1761645665683L) {
                        System.out.println(elapsed + "");
                    }
                    return ready;
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645665683L) {
                    System.out.println(elapsed + "");
                }
                return false;
            } else {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645665683L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
        } else {
            AdLoadChain parent = this.parentChain;
            if (parent != null) {
                boolean isReady = parent.isReady();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645665683L) {
                    System.out.println(elapsed + "");
                }
                return isReady;
            } else {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1761645665683L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        }
    }

    @Override
    public void showOn(Activity activity, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        showAd(this, activity, i);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645665683L) {
            System.out.println(elapsed + "");
        }
    }
}
