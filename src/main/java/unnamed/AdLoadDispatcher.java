/*
 * Decides how many ad loaders get started and sets the bid price of a finished bidding loader.
 * Static counters are shared by all callers: a primary limit, a secondary limit and a lazily
 * created main count. setCounts and setMainCount write these counters, and dispatchLoaders,
 * handleLoader and checkLoaderPair read them. dispatchLoaders walks a set of items and hands up to
 * the chosen limit of usable loaders to startLoader, which starts only loaders whose strategy type
 * id equals one decoded value. handleLoader may price a completed loader through processRequest,
 * which compares it with candidates from AdLoaderSelector and a chained source, then may start it
 * again.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoadDispatcher {

    /**
     * A value of -1 in both counters is the idle state tested by isIdle. It is separate from 0 in
     * both, which hasNoCounts treats as no limits set.
     */
    private static final int STATE_IDLE = -1;
    /**
     * Limit on loaders handed out per dispatchLoaders call when isPrimary is true; secondaryCount
     * is the limit for the false case.
     */
    private static final AtomicInteger primaryCount = new AtomicInteger(0);
    private static final AtomicInteger secondaryCount = new AtomicInteger(0);
    /**
     * Stays null until the first setMainCount call; isMainActive and isDualMode both read null as
     * inactive.
     */
    private static AtomicInteger mainCount = null;

    private static final String TAG = CipherStrings.decodeText("");

    public static final int MODE_SINGLE = 0;
    public static final int MODE_PRIMARY = 0;


    private static final int MODE_DEFAULT = 0;

    static {
        // Runs once when the class loads, so the log level of 2 is registered before any method
        // here runs.
        LogLevelRegistry.setLevel(CipherStrings.decodeText(""), 2);
    }

    /**
     * True only when both counters are -1; one side at -1 and the other positive is not idle.
     */
    public static boolean isIdle() {
        return primaryCount.get() == STATE_IDLE && secondaryCount.get() == STATE_IDLE;
    }

    public static void setCounts(int primary, int secondary) {
        primaryCount.set(primary);
        secondaryCount.set(secondary);
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(TAG, CipherStrings.decodeText("") + primaryCount.get() + CipherStrings.decodeText("") + secondaryCount.get());
        }
    }

    /**
     * 按当前并发计数启动集合中的加载器
     */
    public static void dispatchLoaders(Set<AdItem> loaders, boolean isPrimary) {

        // A null or empty set only logs and returns, so nothing starts.
        if (loaders == null || loaders.size() < 1) {
            AdLogger.log(TAG, CipherStrings.decodeText(""));
            return;
        }
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(TAG, CipherStrings.decodeText("") + loaders.toString());
        }
        // Stops when both counters are -1 or both are 0. A mix such as primary 2 and secondary 0
        // gets past this check, and only the chosen side is tested below.
        if (isIdle() || hasNoCounts()) {
            if (AppConfig.isEnabledByConfig()) {
                AdLogger.log(TAG, CipherStrings.decodeText("") + primaryCount.get() + CipherStrings.decodeText("") + secondaryCount.get());
            }
            return;
        }
        // The flag picks which counter limits this call. Reading it once keeps the limit fixed for
        // the whole loop.
        final int count = isPrimary ? primaryCount.get() : secondaryCount.get();
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(TAG, CipherStrings.decodeText("") + count + CipherStrings.decodeText("") + (isPrimary ? CipherStrings.decodeText("") : CipherStrings.decodeText("")));
        }
        // Catches a chosen side of 0 or any negative value, for example primary -1 with secondary
        // 3 and isPrimary true.
        if (count < 1) {
            if (AppConfig.isEnabledByConfig()) {
                AdLogger.log(TAG, CipherStrings.decodeText("") + count + CipherStrings.decodeText("") + (isPrimary ? CipherStrings.decodeText("") : CipherStrings.decodeText("")));
            }
            return;
        }
        // index counts loaders handed to startLoader, not positions in the set, so skipped items
        // do not use up the limit; it is also passed along as a log label.
        int index = 0;
        for (AdItem entry : loaders) {
            // Null or expired items are skipped without counting toward the limit.
            if (entry == null || entry.isExpired()) {
                if (AppConfig.isEnabledByConfig()) {
                    AdLogger.log(TAG, CipherStrings.decodeText("") + index + CipherStrings.decodeText("") + (entry != null ? entry.toString() : CipherStrings.decodeText("")));
                }
                continue;
            }
            AdLoader loader = entry.loader;
            // Loaders without an instance, or already started, are skipped so no loader is started
            // twice from here.
            if (loader == null || loader.isStarted()) {
                if (AppConfig.isEnabledByConfig()) {
                    AdLogger.log(TAG, CipherStrings.decodeText("") + index + CipherStrings.decodeText(""));
                }
                continue;
            }

            if (AppConfig.isEnabledByConfig()) {
                logLoader(CipherStrings.decodeText(""), loader, loader.getSourceId());
            }

            // startLoader may still decline a loader whose type id does not match, yet index rises
            // anyway. Example: with count 2, a mismatching first loader and a matching second, the
            // loop stops after two calls with one load started.
            startLoader(loader, index);

            index++;
            // With count 3 the loop breaks after the third hand-over; later items in the set's
            // iteration order stay unstarted.
            if (index >= count) {
                if (AppConfig.isEnabledByConfig()) {
                    AdLogger.log(TAG, CipherStrings.decodeText(""));
                }
                break;
            }
        }
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(TAG, CipherStrings.decodeText(""));
        }
    }

    /**
     * @return mainCount 是否为 2
     */
    public static boolean isDualMode() {
        // Only exactly 2 counts here; a main count of 3 is active but not dual.
        return mainCount != null && mainCount.get() == 2;
    }

    /**
     * 处理一个加载器的结果，并在计数允许时再次启动它
     *
     * @param loader 完成的加载器
     */
    public static void handleLoader(AdLoadController2 controller, AdLoader loader) {
        // A loader without a strategy has no type id, so it is neither priced nor restarted.
        if (loader == null || loader.getStrategy() == null) {
            return;
        }
        String 当前完成加载策略的类型id = loader.getStrategy().getTypeId();
        // Only loaders carrying the one decoded type id go on to pricing and restart.
        if (!CipherStrings.decodeText("").equals(当前完成加载策略的类型id)) {
            return;
        }

        if (controller != null) {
            // Pricing needs both the controller's hasFlag2 and a bidding loader; a non-bidding
            // loader is only logged. A null controller skips pricing but can still reach the
            // restart below.
            if (controller.hasFlag2()) {
                if (loader.isBidding()) {
                    processRequest(controller, loader);
                } else {
                    logLoader(CipherStrings.decodeText(""), loader, "");
                }
            } else {
                if (AppConfig.isEnabledByConfig()) {
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + controller.hasFlag2());
                }
            }
        }

        // 空闲状态或者没有计数时，不再启动加载
        if (isIdle() || hasNoCounts()) {
            return;
        }

        // Passes -1 as the index because this call does not come from a dispatch loop; startLoader
        // checks isStarted again before calling startLoad.
        startLoader(loader, -1);
    }

    /**
     * Builds the log line only when logging is enabled. adSourceId is appended as given, which is
     * an empty string when called from handleLoader.
     */
    private static void logLoader(String tag, AdLoader loader, String adSourceId) {
        if (loader == null) {
            return;
        }
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + tag + CipherStrings.decodeText("")
                            + (loader.getStrategy() != null ? loader.getStrategy().getTypeId() : CipherStrings.decodeText("")) + CipherStrings.decodeText("")
                            + loader.getEcpm() + CipherStrings.decodeText("")
                            + loader.getLoadState() + CipherStrings.decodeText("")
                            + loader.getPriority() + CipherStrings.decodeText("")
                            + loader.getWeight() + CipherStrings.decodeText("")
                            + loader.getPositionIndex() + CipherStrings.decodeText("")
                            + loader.getGroupId() + CipherStrings.decodeText("")
                            + loader.getSourceId() + CipherStrings.decodeText("")
                            + adSourceId);
        }
    }

    /**
     * 判断两个加载器的策略类型是否都匹配且都未被排除
     */
    public static boolean checkLoaderPair(String tag, AdLoader bestLoader, AdLoader loader) {
        // Needs mainCount above 0; otherwise the result is false whatever the loaders are.
        if (isMainActive() && bestLoader != null && bestLoader.getStrategy() != null) {
            String typeCode = bestLoader.getStrategy().getTypeId();
            // bestLoader is checked first, so its type id and exclusion decide before the second
            // loader is read; a null second loader gives false.
            if (CipherStrings.decodeText("").equals(typeCode) && !bestLoader.isExcluded()
                    && loader != null && loader.getStrategy() != null) {
                typeCode = loader.getStrategy().getTypeId();
                if (CipherStrings.decodeText("").equals(typeCode) && !loader.isExcluded()) {
                    if (AppConfig.isEnabledByConfig()) {
                        AdLogger.log(tag, CipherStrings.decodeText(""));
                    }
                    // processRequest uses true to price against the runner-up of a pair instead of
                    // its top entry.
                    return true;
                }
                if (AppConfig.isEnabledByConfig()) {
                    AdLogger.log(tag, CipherStrings.decodeText("") + typeCode);
                }
            }
        }
        return false;
    }

    /**
     * 启动尚未开始且策略类型匹配的加载器
     */
    public static void startLoader(AdLoader loader, int index) {
        // Null, already started or strategy-less loaders are refused with a log that names the
        // index.
        if (loader == null || loader.isStarted() || loader.getStrategy() == null
        ) {
            if (AppConfig.isEnabledByConfig()) {
                AdLogger.log(TAG, CipherStrings.decodeText("") + index + CipherStrings.decodeText(""));
            }
            return;
        }
        String 加载策略类型id = loader.getStrategy().getTypeId();
        // Only this one type id leads to startLoad; any other id is logged and the loader stays
        // unstarted.
        if (CipherStrings.decodeText("").equals(加载策略类型id)
        ) {
            if (AppConfig.isEnabledByConfig()) {
                AdLogger.log(TAG, CipherStrings.decodeText("") + index + CipherStrings.decodeText(""));
            }
            loader.startLoad();
        } else {
            if (AppConfig.isEnabledByConfig()) {
                AdLogger.log(TAG, CipherStrings.decodeText("") + index + CipherStrings.decodeText("") + loader.getStrategy().getTypeId());
            }
        }
    }

    public static void setMainCount(int count) {
        // On the first call the counter is created with count and the set below writes the same
        // value again; later calls only set.
        if (mainCount == null) {
            mainCount = new AtomicInteger(count);
        }
        mainCount.set(count);
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(TAG, CipherStrings.decodeText("") + count);
        }

    }

    public static boolean isMainActive() {
        return mainCount != null && mainCount.get() > 0;
    }

    /**
     * Both counters are 0 before setCounts is first called, so dispatching does nothing until
     * then.
     */
    public static boolean hasNoCounts() {
        return primaryCount.get() == 0 && secondaryCount.get() == 0;
    }

    private static void processRequest(AdLoadController2 controller, AdLoader adLoader) {
        if (controller == null) {
            return;
        }

        // An excluded loader returns here before setBidPrice is reached, so its bid price is left
        // as it was.
        if (adLoader.isExcluded()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            return;
        }

        String storeKey = controller.getPositionKey();
        String sourceId = controller.getSourceId();
        logLoader(CipherStrings.decodeText(""), adLoader, sourceId);
        // In the code below, index 0 of the returned pair is used as the top candidate and index 1
        // as the runner-up.
        AdLoader[] adLoaderPair = AdLoaderSelector.selectLoaders(storeKey, controller, null, true, true);
        AdLoader bestLoader = null;
        if (adLoaderPair != null && adLoaderPair[0] != null) {
            logLoader(CipherStrings.decodeText(""), adLoaderPair[0], sourceId);
            logLoader(CipherStrings.decodeText(""), adLoaderPair[1], sourceId);

            // 候选价格高于自身时不处理
            if (adLoaderPair[0].getEcpm() > adLoader.getEcpm()) {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                return;
            }
            // When the top candidate is this loader itself, or checkLoaderPair matches the two,
            // the runner-up becomes the reference, so a loader is not priced against itself.
            if (adLoaderPair[0].equals(adLoader) || checkLoaderPair(CipherStrings.decodeText(""), adLoader, adLoaderPair[0])) {
                bestLoader = adLoaderPair[1];
            } else {
                bestLoader = adLoaderPair[0];
            }
            logLoader(CipherStrings.decodeText(""), adLoaderPair[1], sourceId);

        }

        // The chained source supplies a second pair. Its candidate replaces bestLoader only when
        // bestLoader is null or has a lower ecpm.
        if (controller.getAdProvider() instanceof ChainedAdSource) {
            AdLoader[] adLoaderPairBackup = ((ChainedAdSource) controller.getAdProvider()).getLoaders(controller.getAdPositionId(), null, true);
            if (adLoaderPairBackup != null && adLoaderPairBackup[0] != null) {
                logLoader(CipherStrings.decodeText(""), adLoaderPairBackup[0], sourceId);
                logLoader(CipherStrings.decodeText(""), adLoaderPairBackup[1], sourceId);

                // Same rule as the first pair: a higher-priced backup top candidate ends the
                // method with no bid set.
                if (adLoaderPairBackup[0].getEcpm() > adLoader.getEcpm()) {
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    return;
                }
                // 取备选中价格更高的一个
                if (!adLoaderPairBackup[0].equals(adLoader)) {
                    if (bestLoader == null || bestLoader.getEcpm() < adLoaderPairBackup[0].getEcpm()) {
                        if (checkLoaderPair(CipherStrings.decodeText(""), adLoader, adLoaderPairBackup[0])) {
                            bestLoader = adLoaderPairBackup[1];
                        } else {
                            bestLoader = adLoaderPairBackup[0];
                        }
                    }
                } else if (adLoaderPairBackup[1] != null
                        && (bestLoader == null || bestLoader.getEcpm() < adLoaderPairBackup[1].getEcpm())) {
                    // When the backup top candidate is this loader, its runner-up is used if it
                    // beats the current reference.
                    bestLoader = adLoaderPairBackup[1];
                }
            }
        }

        logLoader(CipherStrings.decodeText(""), bestLoader, sourceId);

        if (bestLoader == null) {
            // 没有候选时按自身价格出价
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + adLoader.getEcpm());
            // With no reference loader, the bid equals the loader's own ecpm.
            adLoader.setBidPrice(adLoader.getEcpm());
        } else {
            // 出价为候选底价加一，且不超过自身价格
            double nextPurchasePrice = BigDecimal.valueOf(bestLoader.getFloorPrice()).add(BigDecimal.valueOf(1.0))
                    .doubleValue();
            // Example: a reference floor price of 4.5 gives 5.5; an own ecpm of 5.0 then bids 5.0,
            // and an ecpm of 8.0 bids 5.5. BigDecimal does the addition in decimal before
            // converting back to double.
            double bestPurchasePrice = Math.min(adLoader.getEcpm(), nextPurchasePrice);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + bestPurchasePrice);
            adLoader.setBidPrice(bestPurchasePrice);
        }
    }

}
