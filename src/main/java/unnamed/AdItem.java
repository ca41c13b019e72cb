/*
 * Wraps an ad loader together with the moment it was cached, measured on the
 * SystemClock.elapsedRealtime clock, and decides when that cached ad has expired. The constructor
 * writes the timestamp back onto the loader as its cache time, which lets checkReady later rebuild
 * an equivalent item from the loader alone and ask isExpired. isExpired normally uses the loader's
 * own expiry minutes. For priority-0 loaders with custom expiry enabled it may use a flow-config
 * value instead, and then lets a load controller's canShowWith bring the check back to the
 * loader's own minutes. compareTo sorts items for picking which cached ad to use first.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class AdItem implements Comparable {
    
    public final AdLoader loader;
    private final String logTag;
    /**
     * Milliseconds on the elapsedRealtime clock. isExpired and getRemainingMillis subtract it from
     * SystemClock.elapsedRealtime(), so any value handed to create must come from that same clock
     * or the age will be meaningless.
     */
    private final long createdAt;
    /**
     * Starts false and changes only through setExhausted; within this class only isExhausted reads
     * it, and neither expiry nor ordering looks at it.
     */
    private boolean exhausted;
    
    private AdItem(AdLoader loader, long createdAt) {
        this.loader = loader;
        this.createdAt = createdAt;
        // Storing the timestamp on the loader is what makes checkReady work, since it reads
        // getCacheTime() back to rebuild the item.
        loader.setCacheTime(createdAt);
        this.exhausted = false;
        this.logTag = CipherStrings.decodeText("") + loader.getPositionId();
    }
    
    /**
     * Returns false for a null loader or a cache time of 0, meaning the loader was never wrapped.
     * Otherwise it builds a fresh item with the stored cache time and returns its isExpired
     * result, so true here means the cached ad has expired. Building the item writes the same
     * cache time back onto the loader, leaving it unchanged.
     */
    public static boolean checkReady(AdLoader loader) {

        long timeStamp = System.currentTimeMillis();

        if (loader == null || loader.getCacheTime() == 0) {
            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665758L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        boolean returnValue = create(loader, loader.getCacheTime()).isExpired();

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

        return returnValue;
    }

    public static AdItem createNow(AdLoader loader) {

        long timeStamp = System.currentTimeMillis();

        AdItem returnValue = create(loader, SystemClock.elapsedRealtime());

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

        return returnValue;
    }

    /**
     * The constructor overwrites the loader's cache time with this timestamp, and expiry math
     * assumes it is elapsedRealtime milliseconds.
     */
    public static AdItem create(AdLoader loader, long timestamp) {

        long timeStamp = System.currentTimeMillis();

        AdItem returnValue = new AdItem(loader, timestamp);

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

        return returnValue;
    }
    
    /**
     * True only for a non-null loader whose priority is exactly 0. Only such loaders can use the
     * flow-config expiry in isExpired, and in compareLoaders they fall through to the plain ecpm
     * ordering.
     */
    private boolean isIdle(AdLoader loader) {

        long timeStamp = System.currentTimeMillis();

        boolean returnValue = loader != null && loader.getPriority() == 0;

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

        return returnValue;
    }
    
    /**
     * Comparable is used raw, so the argument is cast to AdItem and any other type fails with
     * ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {

        long timeStamp = System.currentTimeMillis();

        int returnValue = compareLoaders((AdItem) obj);

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

        return returnValue;
    }
    
    /**
     * The strategy name is replaced by an empty string when the loader has no load controller.
     */
    @Override
    public String toString() {

        long timeStamp = System.currentTimeMillis();

        String returnValue = CipherStrings.decodeText("") + loader.getAdName() + CipherStrings.decodeText("") +
                loader.getPriority() + CipherStrings.decodeText("") + loader.getWeight() + CipherStrings.decodeText("") + loader.getSourceId() + CipherStrings.decodeText("") +
                loader.getAdSource().getSourceType() + CipherStrings.decodeText("") + loader.getEcpm() + CipherStrings.decodeText("") + loader.getStatus() + '}' + CipherStrings.decodeText("") +
                (loader.getLoadController() == null ? "" : loader.getLoadController().getStrategyName()) + CipherStrings.decodeText("");

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {


            System.out.println(elapsed + "");

        }

        return returnValue;
        
    }
    
    /**
     * Computes the item's age once, compares it against the chosen limit in minutes, and logs the
     * inputs. It then may re-judge the result for priority-0 loaders, so the returned value can
     * differ from the first comparison.
     */
    public boolean isExpired() {

        long timeStamp = System.currentTimeMillis();

        boolean isIdle = isIdle(loader);

        // Uses the flow config's slotKey as minutes only when the loader is priority 0, custom
        // expiry is enabled and a flow config exists. In every other case it uses
        // loader.getExpireMinutes().
        int timeOut =
                isIdle && AdConfigManager.getInstance().isCustomExpireEnabled() ? PositionConfigCache.getFlowConfig() != null ? PositionConfigCache.getFlowConfig().slotKey :
                        loader.getExpireMinutes() : loader.getExpireMinutes();

        long elapsedTime = SystemClock.elapsedRealtime() - createdAt;

        // For example, a limit of 30 gives 1,800,000 ms, and an age of 1,860,000 ms counts as
        // expired.
        boolean expired = elapsedTime >= TimeUnit.MINUTES.toMillis(timeOut);

        AdLogger.log(logTag,
                CipherStrings.decodeText("") + loader.getPositionId() + CipherStrings.decodeText("") + loader
                        .getSourceId() + CipherStrings.decodeText("") + Integer
                        .toHexString(hashCode()) + CipherStrings.decodeText("")
                        + isIdle + CipherStrings.decodeText("") + (elapsedTime / 1000) +
                        CipherStrings.decodeText("") + timeOut + CipherStrings.decodeText(""), 2);

        AdLoadController2 controller = loader.getLoadController();

        // Only a priority-0 loader that has passed the configured limit gets this second check; a
        // non-expired or non-zero-priority item keeps its first result.
        if (expired && isIdle) {

            // without a load controller, or with one of these strategies, only the current controller is asked
            boolean hasSingleRequestStrategy =
                    controller == null || controller.hasFlag2() || controller.hasFlag256() || controller.hasFlag512() || controller.hasFlag4() || controller.hasFlag64() || controller.hasFlag2048();

            boolean ret;
            if (hasSingleRequestStrategy) {
                ret = loader.getCurrentController() != null && loader.getCurrentController().canShowWith(loader);

                AdLogger.log(logTag,
                        CipherStrings.decodeText("") + ret, 2);
            } else {
                AdLoadController2 target = loader.getCurrentController() != null ? loader.getCurrentController() : loader.getLoadController();
                ret = target != null && target.canShowWith(loader);

                AdLogger.log(logTag,
                        CipherStrings.decodeText("") + ret, 2);
            }

            // When the controller can show the ad, the age is judged against the loader's own
            // minutes instead. For example, with slotKey 10, expireMinutes 30 and an age of 15
            // minutes, the first test expires (900,000 ≥ 600,000), but the recheck does not
            // (900,000 < 1,800,000). When ret is false, expired stays true.
            if (ret) {
                int viewPeriod = loader.getExpireMinutes();

                expired = elapsedTime >= TimeUnit.MINUTES.toMillis(viewPeriod);

                AdLogger.info(logTag,
                        CipherStrings.decodeText("") + loader
                                .getPositionId() + CipherStrings.decodeText("") + loader.getSourceId() + CipherStrings.decodeText("")+ viewPeriod + CipherStrings.decodeText("") + expired);
            } else AdLogger.info(logTag,
                    CipherStrings.decodeText("") + loader.getPositionId() + CipherStrings.decodeText("") + loader
                            .getSourceId() + CipherStrings.decodeText("") + timeOut + CipherStrings.decodeText(""));
        } else if (expired) {
            AdLogger.info(logTag,
                    CipherStrings.decodeText("") + loader.getPositionId() + CipherStrings.decodeText("") + loader
                            .getSourceId() + CipherStrings.decodeText("") + timeOut + CipherStrings.decodeText(""));
        }
        
        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {


            System.out.println(elapsed + "");

        }

        return expired;
    }
    
    /**
     * Uses only the loader's own expiry minutes, never the flow-config limit or controller check,
     * and clamps at zero. For example, 30 minutes with 10 minutes elapsed leaves 1,800,000 −
     * 600,000 = 1,200,000 ms.
     */
    public long getRemainingMillis() {

        long timeStamp = System.currentTimeMillis();

        long elapsedTime = SystemClock.elapsedRealtime() - createdAt;

        long returnValue = Math.max(0L, loader.getExpireMinutes() * 60L * 1000L - elapsedTime);

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

        return returnValue;
    }
    
    public void setExhausted(boolean exhausted) {
        long timeStamp = System.currentTimeMillis();

        this.exhausted = exhausted;

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

    }
    
    public long getCreatedAt() {
        long timeStamp = System.currentTimeMillis();

        long returnValue = createdAt;

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

        return returnValue;
    }
    
    public boolean isExhausted() {

        long timeStamp = System.currentTimeMillis();

        boolean returnValue = exhausted;

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665757L) {

            System.out.println(elapsed + "");

        }

        return returnValue;
    }
    
    /**
     * A negative result puts this item first. Identity comes first, then same-kind pairs by ecpm
     * and age, then pairs with both priorities non-zero by priority, weight and hash. Any
     * remaining pair is ordered by ecpm.
     */
    public int compareLoaders(AdItem another) {

        long timeStamp = System.currentTimeMillis();

        int ret = 1;
        // Only the very same loader object counts as equal; distinct loaders with identical fields
        // go on to the rules below.
        if (loader == another.loader) {

            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665758L) {

                System.out.println(elapsed + "");

            }

            return 0;
        }
        
        // loaders of the same kind: higher ecpm first, then the earlier created one
        boolean video = loader.isVideo();

        if (video && another.loader.isVideo() || loader.isInterstitial() && another.loader.isInterstitial()
                || loader.isCptPaper() && another.loader.isCptPaper()) {

            if (loader.getEcpm() > another.loader.getEcpm()) {

                long elapsed = System.currentTimeMillis() - timeStamp;
                if (elapsed > 1761645665758L) {

                    System.out.println(elapsed + "");

                }

                return -1;
            }

            if (loader.getEcpm() < another.loader.getEcpm()) {

                long elapsed = System.currentTimeMillis() - timeStamp;
                if (elapsed > 1761645665758L) {

                    System.out.println(elapsed + "");

                }

                return 1;
            }

            // With equal ecpm, the item created earlier or at the same instant returns -1; a later
            // one keeps the default of 1.
            if (createdAt <= another.getCreatedAt()) {
                ret = -1;
            }

            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665758L) {

                System.out.println(elapsed + "");

            }

            return ret;
        }
        
        // Lower priority and then lower weight sort first, so priority 2 comes before priority 5.
        if (!isIdle(loader) && !isIdle(another.loader)) {
            if (loader.getPriority() < another.loader.getPriority()) {

                long elapsed = System.currentTimeMillis() - timeStamp;
                if (elapsed > 1761645665758L) {

                    System.out.println(elapsed + "");

                }

                return -1;
            }
            
            if (loader.getPriority() > another.loader.getPriority()) {

                long elapsed = System.currentTimeMillis() - timeStamp;
                if (elapsed > 1761645665758L) {

                    System.out.println(elapsed + "");

                }

                return 1;
            }
            
            if (loader.getWeight() < another.loader.getWeight()) {

                long elapsed = System.currentTimeMillis() - timeStamp;
                if (elapsed > 1761645665758L) {

                    System.out.println(elapsed + "");

                }

                return -1;
            }
            if (loader.getWeight() > another.loader.getWeight()) {

                long elapsed = System.currentTimeMillis() - timeStamp;
                if (elapsed > 1761645665758L) {

                    System.out.println(elapsed + "");

                }

                return 1;
            }
            
            // A last tie-break on identity hash codes, which returns 0 only if both hashes match.
            int returnValue = Integer.compare(loader.hashCode(), another.loader.hashCode());

            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665758L) {

                System.out.println(elapsed + "");

            }

            return returnValue;
        }
        
        // Reached when the kinds differ and at least one loader has priority 0: higher ecpm sorts
        // first, and equal ecpm returns -1.
        if (loader.getEcpm() >= another.loader.getEcpm()) {
            ret = -1;
        }

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665758L) {

            System.out.println(elapsed + "");

        }

        return ret;
        
    }
}
