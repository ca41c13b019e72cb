/*
 * Finds an ad strategy item in the configuration held by PositionConfigCache, either by a
 * normalized page index (type 5) or by name, and asks the cached AdStrategyManager to fetch it
 * when the item has no rules. lookupEntry then picks the first rule whose tags hold the requested
 * tag and whose low/high range contains a position, falling back to rules tagged with defaultKey,
 * and wraps the rule in a RangeEntry whose offset is that position. findItemAt takes such an entry
 * and returns the first detail whose start/end, shifted by the offset, contains a second position.
 * getOrCreateEntry always returns an entry, building a rule-less one when nothing matches.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

public class RangeCache {
    private static final int INVALID_VALUE = -1;
    /**
     * Lazily filled by getInstance and kept for the life of the class.
     */
    private static AdStrategyManager instance;
    /**
     * Tag used by the fallback pass of lookupEntry and as the substitute when tagString equals the
     * decoded constant.
     */
    private static final String defaultKey = CipherStrings.decodeText("");

    /**
     * Only items that are non-null and have a null or empty rule list trigger a fetch; the item
     * itself is used as found by the caller.
     */
    private static void cacheIfEmpty(AdEvent.StrategyItem strategyItem) {
        long startTime = System.currentTimeMillis();
        if (strategyItem != null && (strategyItem.getRules() == null || strategyItem.getRules().size() == 0)) {
            // 没有缓存策略，请求
            AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText("") + strategyItem.getName() + CipherStrings.decodeText(""));
            getInstance().fetchAndStore(strategyItem.getName(), strategyItem.getUrl());
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        // The elapsed time is printed only when it exceeds this fixed threshold; the same pattern
        // repeats in every method.
        if (executionTime > 1761645665787L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * The interval is half-open and bound order does not matter: for low 10 and high 0, pos 0 and
     * 5 match but pos 10 does not.
     */
    private static boolean isInRange(double pos, double low, double high) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        double minVal = Math.min(low, high);
        double maxVal = Math.max(low, high);
        if (pos >= minVal && pos < maxVal) {
            result = true;
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665787L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * True only when the matched item has at least one rule, after a possible fetch request for an
     * empty one.
     */
    public static boolean hasPages(int type, String typeString, int pageIndex) {
        long startTime = System.currentTimeMillis();
        boolean result;
        AdEvent.StrategyItem strategyItem = findEntry(type, PositionConfigCache.getAdStrategy(), typeString, pageIndex);
        if (strategyItem != null) {
            cacheIfEmpty(strategyItem);
        }
        result = hasItems(strategyItem);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665786L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The first match in list order wins; a null strategy, null item list or, for non-5 types, an
     * empty name returns null.
     */
    private static @Nullable AdEvent.StrategyItem findEntry(int type, AdEvent adStrategy, @Nullable String typeString, int pageIndex) {
        long startTime = System.currentTimeMillis();
        // Pages outside the accepted set become -1, so type 5 then matches only items whose type
        // is -1.
        int realPosition = normalizeType(pageIndex);
        AdEvent.StrategyItem ret = null;
        if (type == 5) {
            // 遍历获取匹配的页面index
            if (adStrategy != null && adStrategy.getItems() != null && adStrategy.getItems().size() > 0) {
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                for (AdEvent.StrategyItem strategyItem : adStrategy.getItems()) {
                    if (realPosition == strategyItem.getType()) {
                        ret = strategyItem;
                        break;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(typeString) && adStrategy != null && adStrategy.getItems() != null) {
                for (AdEvent.StrategyItem strategyItem : adStrategy.getItems()) {
                    if (typeString.equals(strategyItem.getName())) {
                        ret = strategyItem;
                        break;
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665787L) {
            System.out.println(executionTime + "");
        }
        return ret;
    }

    /**
     * Only type, name, group and offset are set; start, end, label and value keep their defaults
     * (null or 0.0).
     */
    private static RangeEntry createEntry(String valueType, String value, AdEvent.StrategyRule strategyRule, double offset) {
        long startTime = System.currentTimeMillis();
        RangeEntry retEntry = new RangeEntry();
        retEntry.type = valueType;
        // A value equal to the first decoded constant is stored as the second one; any other
        // value, including null, is stored as given.
        retEntry.name = CipherStrings.decodeText("").equals(value) ? CipherStrings.decodeText("") : value;
        retEntry.group = strategyRule;
        retEntry.offset = offset;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665787L) {
            System.out.println(executionTime + "");
        }
        return retEntry;
    }

    /**
     * Returns 1 to 6 and 8 unchanged; 7, 0, negatives and anything above 8 give -1.
     */
    private static int normalizeType(int position) {
        long startTime = System.currentTimeMillis();
        if (position == 1 || position == 2 || position == 3 || position == 4 || position == 5 || position == 6 || position == 8) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1761645665787L) {
                System.out.println(executionTime + "");
            }
            return position;
        } else {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1761645665787L) {
                System.out.println(executionTime + "");
            }
            return -1;
        }
    }

    /**
     * 子策略中查找策略详情
     */
    public static @Nullable AdEvent.DetailItem findItemAt(double pos, RangeEntry adStrategy) {
        long startTime = System.currentTimeMillis();
        AdEvent.DetailItem ret = null;

        if (adStrategy != null && adStrategy.group != null) {
            if (adStrategy.group.getDetails() != null) {
                // Negative positions never match, so they return null even when details exist.
                if (pos >= 0) {
                    // Because lookupEntry stores the lookup position as offset, detail ranges are
                    // relative to it: with offset 100, a detail from 0 to 10 matches pos in [100,
                    // 110).
                    double diff = adStrategy.offset;
                    for (AdEvent.DetailItem detailItem : adStrategy.group.getDetails()) {
                        if (isInRange(pos, detailItem.getStart() + diff, detailItem.getEnd() + diff)) {
                            ret = detailItem;
                            break;
                        }
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665787L) {
            System.out.println(executionTime + "");
        }
        return ret;
    }

    /**
     * 子策略中查找集合
     */
    public static RangeEntry lookupEntry(int type, @Nullable String typeString, int pos, double position, String tagString) {
        /* 记录开始时间 */
        long startTime = System.currentTimeMillis();

        AdEvent.StrategyItem strategyItem = findEntry(type, PositionConfigCache.getAdStrategy(), typeString, pos);
        if (strategyItem != null) {
            cacheIfEmpty(strategyItem);
        }

        // matchTag only steers rule selection; the created entry still carries the original
        // tagString as its name.
        String matchTag = CipherStrings.decodeText("").equals(tagString) ? defaultKey : tagString;

        RangeEntry ret = null;
        if (hasItems(strategyItem)) {
            // Set as soon as any rule carries matchTag, even if its range misses, so a tag that
            // exists but whose ranges all miss yields null without trying defaultKey rules.
            boolean findTag = false;
            for (AdEvent.StrategyRule strategyRule : strategyItem.getRules()) {
                // Rules are scanned in list order and the first one carrying the tag whose [low,
                // high) range holds position is used.
                if ((strategyRule.getTags() != null && strategyRule.getTags().size() > 0) && strategyRule.getTags().contains(matchTag)) {
                    findTag = true;
                    if (isInRange(position, strategyRule.getLow(), strategyRule.getHigh())) {
                        ret = createEntry(strategyItem.getName(), tagString, strategyRule, position);
                        break;
                    }
                }
            }
            // Reached only when no rule carries matchTag at all; the same range test is then
            // applied to rules tagged defaultKey.
            if (!findTag) {
                for (AdEvent.StrategyRule strategyRule : strategyItem.getRules()) {
                    if (strategyRule.getTags() != null && strategyRule.getTags().size() > 0 && strategyRule.getTags().contains(defaultKey)) {
                        if (isInRange(position, strategyRule.getLow(), strategyRule.getHigh())) {
                            ret = createEntry(strategyItem.getName(), tagString, strategyRule, position);
                            break;
                        }
                    }
                }
            }
        }
        /* 记录结束时间 */
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665787L) {
            System.out.println(executionTime + "");
        }
        return ret;
    }

    /**
     * Synchronized on the class so concurrent first calls assign the field once.
     */
    private static synchronized AdStrategyManager getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            instance = AdStrategyManager.getInstance();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665787L) {
            System.out.println(executionTime + "");
        }
        return instance;
    }

    /**
     * False for a null item, a null rule list or an empty one.
     */
    private static boolean hasItems(AdEvent.StrategyItem info) {
        long startTime = System.currentTimeMillis();
        boolean result = info != null && info.getRules() != null && info.getRules().size() > 0;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665786L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Holds either a matched rule plus the offset used to shift its details, or a plain range
     * built by create.
     */
    public final static class RangeEntry {
        public String type;
        public String name;
        public String label;
        public String value;
        public double start;
        public double end;
        public double offset;
        public AdEvent.StrategyRule group;

        /**
         * The single value fills value, label and name, offset copies start, and group stays null.
         */
        public static RangeEntry create(String type, double start,
                                        double end, String value) {
            long startTime = System.currentTimeMillis();
            RangeEntry e = new RangeEntry();
            e.type = type;
            e.start = start;
            e.end = end;
            e.value = value;
            e.label = value;
            e.name = value;
            e.offset = start;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1761645665785L) {
                System.out.println(executionTime + "");
            }
            return e;
        }

        /**
         * Needs group set, since it reads its low and high; entries from create or from the
         * fallback in getOrCreateEntry have none.
         */
        public String describe() {
            long startTime = System.currentTimeMillis();
            String result = CipherStrings.decodeText("") + offset
                + CipherStrings.decodeText("") + group.getLow()
                + CipherStrings.decodeText("") + group.getHigh()
                + CipherStrings.decodeText("") + group;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1761645665785L) {
                System.out.println(executionTime + "");
            }
            return result;
        }
    }

    /**
     * Never returns null: when no rule matches, the fallback entry takes typeString as type, has a
     * null group and therefore makes findItemAt return null.
     */
    public static @NonNull RangeEntry getOrCreateEntry(int type, @Nullable String typeString, int pos, double position, String tagString) {
        long startTime = System.currentTimeMillis();
        RangeEntry entry = lookupEntry(type, typeString, pos, position, tagString);
        RangeEntry result;
        if (null == entry) {
            result = createEntry(typeString, tagString, null, position);
        } else {
            result = entry;
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1761645665786L) {
            System.out.println(executionTime + "");
        }
        return result;
    }
}
