/*
 * Picks one cached ad loader for each source id that may be served. It does this by running cached
 * items through a chain of filters and merging what two item pools yield. The constructor wires
 * ExpiryFilter, PriceFilter and ReadyFilter so each filter first asks the one it wraps: expiry is
 * tested first and readiness last. FallbackSelector and PoolSelector each scan their own sorted
 * sets and keep the first accepted item per set; CompositeSelector merges both maps, keeping the
 * higher eCPM per key. refresh hands the merged map to a callback, and loadAd looks up one key and
 * answers on the main thread.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * 广告缓存加载器
 */
public class AdCacheLoader {

    private static final String TAG = CipherStrings.decodeText("");
    /**
     * Milliseconds in one minute; ExpiryFilter multiplies the configured minute count by it to get
     * a cache age in milliseconds.
     */
    public static final int TIMEOUT_MS = 60 * 1000;
    /**
     * Turns elapsed milliseconds into whole seconds for the expiry log lines.
     */
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Minute count ExpiryFilter uses when no flow config settings are cached.
     */
    public static final int DEFAULT_LIMIT = 10;
    /**
     * May be null, in which case refresh still runs the full selection and its logging but hands
     * the result to no one.
     */
    private final RefreshCallback callback;
    /**
     * Head of the chain built in the constructor; one accept call on it runs all three filters.
     */
    private final LoaderFilter filter;
    /**
     * Always the CompositeSelector built in the constructor, which returns a freshly built map on
     * every call.
     */
    private final LoaderSelector selector;

    /**
     * cb may be null; see refresh.
     */
    public AdCacheLoader(RefreshCallback cb) {
        this.callback = cb;
        // 1. 过滤过期
        LoaderFilter expired = new ExpiryFilter(null);
        // 2. 过滤未达瀑布阈值
        LoaderFilter price = new PriceFilter(expired);
        // 3. 按加载器状态过滤
        this.filter = new ReadyFilter(price);
        // 选择器
        LoaderSelector fallback = new FallbackSelector();
        // The order of the two selectors decides which pool's item is already held when
        // CompositeSelector.putBest compares them, which matters only when eCPMs are equal.
        LoaderSelector pool = new PoolSelector();
        this.selector = new CompositeSelector(fallback, pool);
    }

    public static void logMap(HashMap<Integer, AdItem> map) {
        // The start and end timestamps here and in the other methods only feed a print of the
        // elapsed time and never change a result.
        long __start = System.currentTimeMillis();
        logEntries(map);
        long __end = System.currentTimeMillis();
        if (__end - __start > 1761645665239L) {
            System.out.println((__end - __start) + "");
        }
    }


    /**
     * For each key, reports the loader state as ready, loading or neither, checked in that order,
     * plus ad type, source name and eCPM. Keys whose item or loader is null are skipped silently,
     * and an empty map yields one log line instead.
     */
    private static void logEntries(HashMap<Integer, AdItem> entries) {
        long __start = System.currentTimeMillis();
        if (entries.size() > 0) {
            for (Integer group : entries.keySet()) {
                AdItem entry = entries.get(group);
                AdLoader loader = entry != null ? entry.loader : null;
                if (loader != null) {
                    String status = loader.isReady() ? CipherStrings.decodeText("") : (loader.isLoading() ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
                    AdLogger.log(TAG, CipherStrings.decodeText("") + status + CipherStrings.decodeText("") + group + CipherStrings.decodeText("") + loader.getAdType() + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm());
                }
            }
        } else {
            AdLogger.log(TAG, CipherStrings.decodeText(""));
        }
        long __end = System.currentTimeMillis();
        if (__end - __start > 1761645665239L) {
            System.out.println((__end - __start) + "");
        }
    }

    /**
     * Runs the whole selection synchronously and calls the callback on this same thread, unlike
     * loadAd.
     */
    @WorkerThread
    public void refresh() {
        long __start = System.currentTimeMillis();
        // true lets exhausted items into the selector maps so CompositeSelector can strip them. A
        // key is dropped whenever its winning item is exhausted or ties with an exhausted one; a
        // lower-priced unexhausted item from the other pool does not take its place.
        HashMap<Integer, AdItem> best = selector.select(filter, true);
        if (callback != null) {
            // Guarantees the callback never receives null, only a possibly empty map.
            if (best == null) {
                best = new HashMap<>();
            }
            callback.onRefresh(best);
        }
        long __end = System.currentTimeMillis();
        if (__end - __start > 1761645665238L) {
            System.out.println((__end - __start) + "");
        }
    }

    /**
     * The answer is always posted through MainThreadExecutor, never delivered inline, even when
     * nothing is found.
     */
    @WorkerThread
    public void loadAd(int groupId, LoadCallback cb) {
        long __start = System.currentTimeMillis();
        // false skips exhaustion handling: exhausted items compete like any other, and equal eCPMs
        // go to the newer item.
        Map<Integer, AdItem> map = selector.select(filter, false);
        // The selectors key their maps by loader source id, so groupId has to be a source id for
        // this lookup to hit.
        AdItem target = map.get(groupId);
        // Neither pool produced an accepted item for this key, so the callback receives null.
        if (target == null) {
            AdLogger.log(TAG, CipherStrings.decodeText("") + groupId + CipherStrings.decodeText(""));
            MainThreadExecutor.execute(() -> {
                long ___start = System.currentTimeMillis();
                cb.onLoaded(null);
                long ___end = System.currentTimeMillis();
                if (___end - ___start > 1761645665239L) {
                    System.out.println((___end - ___start) + "");
                }
            });
        } else {
            MainThreadExecutor.execute(() -> {
                long ___start = System.currentTimeMillis();
                // Values are read from target when the runnable runs on the main thread, not at
                // selection time, so eCPM and remaining time reflect that later moment.
                cb.onLoaded(new SampleValues(target.loader.getSourceId(), target.loader.getEcpm(), target.getRemainingMillis()));
                long ___end = System.currentTimeMillis();
                if (___end - ___start > 1761645665239L) {
                    System.out.println((___end - ___start) + "");
                }
            });
        }
        long __end = System.currentTimeMillis();
        if (__end - __start > 1761645665238L) {
            System.out.println((__end - __start) + "");
        }
    }

    /**
     * Shared base for the chain. next is the wrapped filter, or null at the innermost end. Each
     * subclass evaluates next first and applies its own test only if next passed, so an early
     * rejection skips later tests and their log lines.
     */
    public abstract static class BaseFilter implements LoaderFilter {

        public LoaderFilter next;

        public BaseFilter(LoaderFilter next) {
            this.next = next;
        }

        /**
         * Returns the settings of the cached flow config, or null when no config is cached;
         * subclasses either fall back to a default or reject on null.
         */
        public AdConfig.ConfigSettings getConfig() {
            long __start = System.currentTimeMillis();
            // A config whose settings field is null also yields null here.
            AdConfig.ConfigSettings settings = PositionConfigCache.getFlowConfig() != null ? PositionConfigCache.getFlowConfig().settings : null;
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665231L) {
                System.out.println((__end - __start) + "");
            }
            return settings;
        }

    }

    // 已过期数据 【配置处】
    public static final class ExpiryFilter extends BaseFilter {

        /**
         * Built with next null in the constructor, so it is the innermost filter and its test runs
         * first.
         */
        public ExpiryFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(AdItem entry) {
            long __start = System.currentTimeMillis();
            // With next null this starts as true, so every item reaches the expiry test.
            boolean pass = next == null || next.accept(entry);
            if (pass) {
                // When settings exist their expiryMinutes is used as is, even zero, in which case
                // any unflagged item passes at once.
                int limit = getConfig() != null ? getConfig().expiryMinutes : DEFAULT_LIMIT;
                long created = entry.getCreatedAt();
                // elapsedRealtime counts from boot, so this is a meaningful cache age only if
                // createdAt was taken from the same clock.
                long elapsed = SystemClock.elapsedRealtime() - created;
                // 已标记过期的不通过，否则缓存时长达到配置的分钟数才通过
                int sourceId = entry.loader.getSourceId();
                String sourceName = entry.loader.getSourceName();
                // The expired flag overrides age: a flagged item is rejected however long it has
                // been cached.
                if (entry.isExpired()) {
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + sourceId + CipherStrings.decodeText("") + sourceName + CipherStrings.decodeText("") + (elapsed / MILLIS_PER_SECOND) + CipherStrings.decodeText(""));
                    pass = false;
                } else if (elapsed >= (long) limit * TIMEOUT_MS) {
                    pass = true;
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + sourceId + CipherStrings.decodeText("") + sourceName + CipherStrings.decodeText("") + (elapsed / MILLIS_PER_SECOND) + CipherStrings.decodeText("") + limit + CipherStrings.decodeText("") + CipherStrings.decodeText(pass ? "" : ""));
                } else {
                    // Cached for less than the limit: rejected.
                    pass = false;
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + sourceId + CipherStrings.decodeText("") + sourceName + CipherStrings.decodeText("") + (elapsed / MILLIS_PER_SECOND) + CipherStrings.decodeText("") + limit + CipherStrings.decodeText("") + CipherStrings.decodeText(pass ? "" : ""));
                }
            }
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665236L) {
                System.out.println((__end - __start) + "");
            }
            return pass;
        }

    }

    // 广告瀑布阈值 【配置处】
    public static final class PriceFilter extends BaseFilter {

        /**
         * Wraps ExpiryFilter, so its own test runs only for items that already passed expiry.
         */
        public PriceFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(AdItem entry) {
            long __start = System.currentTimeMillis();
            boolean pass = next == null || next.accept(entry);
            if (pass) {
                AdLoader loader = entry.loader;
                int sourceId = loader.getSourceId();
                double ecpm = loader.getEcpm();
                // null when there are no settings or no levels; the loop is then skipped and the
                // item is rejected below.
                List<AdConfig.EcpmLevel> levels = getConfig() != null ? getConfig().levels : null;
                boolean selected = false;
                if (levels != null) {
                    // Only the first level whose sourceId matches counts; later levels for the
                    // same source are ignored. Example: eCPM 12.5 passes against threshold 10.0
                    // and fails against 15.0.
                    for (AdConfig.EcpmLevel level : levels) {
                        if (sourceId == level.sourceId) {
                            selected = true;
                            pass = ecpm >= level.threshold;
                            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + sourceId + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + ecpm + CipherStrings.decodeText("") + level.threshold + CipherStrings.decodeText("") + CipherStrings.decodeText(pass ? "" : ""));
                            break;
                        }
                    }
                }
                // A source with no matching level is rejected outright rather than let through.
                if (!selected) {
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + sourceId + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + ecpm + CipherStrings.decodeText(""));
                    pass = false;
                }
            }
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665230L) {
                System.out.println((__end - __start) + "");
            }
            return pass;
        }

    }

    // 按加载器状态过滤
    public static final class ReadyFilter extends BaseFilter {

        /**
         * Outermost filter, so its test runs last and only for items that passed both expiry and
         * price.
         */
        public ReadyFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(AdItem entry) {
            long __start = System.currentTimeMillis();
            boolean pass = next == null || next.accept(entry);
            if (pass) {
                // The result comes from the loader's own validity check alone; nothing else about
                // the item is examined here.
                pass = entry.loader.isValid();
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + entry.loader.getSourceId() + CipherStrings.decodeText("") + entry.loader.getSourceName() + CipherStrings.decodeText("") + entry.loader.isValid() + CipherStrings.decodeText("") + CipherStrings.decodeText(pass ? "" : ""));
            }
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665234L) {
                System.out.println((__end - __start) + "");
            }
            return pass;
        }

    }

    /**
     * One keep-or-reject test per cached item; the three implementations chain through
     * BaseFilter.next.
     */
    public interface LoaderFilter {
        boolean accept(AdItem entry);
    }

    /**
     * Returns a map from loader source id to the chosen item. With excludeExhausted true,
     * exhausted items are placed in the result so a caller can detect and drop them.
     */
    public interface LoaderSelector {
        HashMap<Integer, AdItem> select(LoaderFilter filter, boolean excludeExhausted);
    }

    public static final class CompositeSelector implements LoaderSelector {
        private final List<LoaderSelector> selectors;

        /**
         * Private and created only by AdCacheLoader's constructor; Arrays.asList keeps argument
         * order, which is the order selectors are queried.
         */
        private CompositeSelector(LoaderSelector... selectors) {
            this.selectors = Arrays.asList(selectors);
        }

        /**
         * Collects keys first and removes them afterwards, because removing from a HashMap while
         * iterating its entrySet would throw ConcurrentModificationException.
         */
        private void removeFlagged(HashMap<Integer, AdItem> map) {
            long __start = System.currentTimeMillis();
            if (map != null && map.size() > 0) {
                List<Integer> list = new ArrayList<>();
                for (Map.Entry<Integer, AdItem> entry : map.entrySet()) {
                    if (entry.getValue().isExhausted()) {
                        list.add(entry.getKey());
                    }
                }
                if (list.size() > 0) {
                    for (Integer group : list) {
                        // Each removal is logged with the same ready, loading or neither state
                        // order as logEntries.
                        AdItem entry = map.remove(group);
                        if (entry != null) {
                            AdLoader loader = entry.loader;
                            String status = loader.isReady() ? CipherStrings.decodeText("") : (loader.isLoading() ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
                            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + status + CipherStrings.decodeText("") + group + CipherStrings.decodeText("") + loader.getAdType() + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm() + CipherStrings.decodeText(""));
                        }
                    }
                }
            }
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665233L) {
                System.out.println((__end - __start) + "");
            }
        }

        /**
         * Keeps one item per key. The first item seen is stored, a strictly higher eCPM replaces
         * it, and equal eCPMs are settled by the flag below.
         */
        private void putBest(HashMap<Integer, AdItem> map, Integer group, AdItem entry, boolean excludeExhausted) {
            long __start = System.currentTimeMillis();
            if (!map.containsKey(group)) {
                map.put(group, entry);
            } else {
                AdItem existed = map.get(group);
                // A missing item or loader counts as eCPM 0, so any positive newcomer replaces it.
                double ecpmA = existed != null && existed.loader != null ? existed.loader.getEcpm() : 0;
                double ecpmB = entry.loader.getEcpm();
                // Compares the newcomer against the held item. For example, 8.0 against 5.0 gives
                // a positive result and the newcomer replaces. Double.compare ranks NaN above
                // every other value.
                int result = Double.compare(ecpmB, ecpmA);
                if (result > 0) {
                    map.put(group, entry);
                } else if (result == 0) {
                    if (excludeExhausted) {
                        // 标记后由 removeFlagged 统一移除
                        if (existed.isExhausted() || entry.isExhausted()) {
                            // On a tie, the held item stays but is flagged if either side is
                            // exhausted, so removeFlagged drops the key even if the held item was
                            // not exhausted before. The flag is set on the item object the map
                            // references, not on a copy.
                            existed.setExhausted(true);
                        }
                    } else {
                        // Ties outside refresh go to the item created later; with equal creation
                        // times the held item stays.
                        if (existed.getCreatedAt() < entry.getCreatedAt()) {
                            map.put(group, entry);
                        }
                    }
                }
            }
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665233L) {
                System.out.println((__end - __start) + "");
            }
        }

        @Override
        public HashMap<Integer, AdItem> select(LoaderFilter filter, boolean excludeExhausted) {
            long __start = System.currentTimeMillis();
            HashMap<Integer, AdItem> result = new HashMap<>();
            // Each selector's map is merged fully before the next selector is queried.
            for (LoaderSelector selector : selectors) {
                HashMap<Integer, AdItem> map = selector.select(filter, excludeExhausted);
                if (map != null) {
                    for (Map.Entry<Integer, AdItem> entry : map.entrySet()) {
                        putBest(result, entry.getKey(), entry.getValue(), excludeExhausted);
                    }
                }
            }
            // Exhaustion flags are acted on only for refresh; loadAd results may still contain
            // exhausted items.
            if (excludeExhausted) {
                removeFlagged(result);
            }
            // Every merged result is logged here, for both refresh and loadAd.
            AdCacheLoader.logMap(result);
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665232L) {
                System.out.println((__end - __start) + "");
            }
            return result;
        }
    }

    /**
     * Selects from the factory's ad sets, one item per set at most.
     */
    public static final class FallbackSelector implements LoaderSelector {

        private FallbackSelector() {

        }

        @Override
        public HashMap<Integer, AdItem> select(LoaderFilter filter, boolean excludeExhausted) {
            long __start = System.currentTimeMillis();
            // A SortedSet iterates in its comparator's order, so the first accepted item is the
            // one the comparator ranks first.
            Collection<? extends SortedSet<AdItem>> groups = AdFilters.getFactory().getAdSets();
            if (groups.size() == 0) {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            }
            HashMap<Integer, AdItem> map = new HashMap<>();
            for (SortedSet<AdItem> group : groups) {
                for (AdItem entry : group) {
                    if (filter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int groupId = loader.getSourceId();
                        // With excludeExhausted, an exhausted item takes the key even over an
                        // earlier set's pick, so the composite can later drop that key.
                        if (excludeExhausted && entry.isExhausted()) {
                            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + loader.getSourceId() + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm() + CipherStrings.decodeText(""));
                            map.put(groupId, entry);
                            break;
                        }
                        // Otherwise the first set to produce an item for this source id keeps it,
                        // and later sets cannot replace it.
                        if (map.get(groupId) == null) {
                            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + loader.getSourceId() + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm());
                            map.put(groupId, entry);
                        }
                        // Only the first accepted item in each set counts; the rest of that set is
                        // never run through the filters.
                        break;
                    }
                }
            }
            // Logs the final pick per key, or a single line when nothing was picked.
            if (map.size() > 0) {
                for (Integer group : map.keySet()) {
                    AdItem entry = map.get(group);
                    AdLoader loader = entry != null ? entry.loader : null;
                    if (loader != null) {
                        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + group + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm());
                    }
                }
            } else {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            }
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665235L) {
                System.out.println((__end - __start) + "");
            }
            return map;
        }

    }

    /**
     * Applies the same selection as FallbackSelector to the tracker's ad sets instead of the
     * factory's.
     */
    public static final class PoolSelector implements LoaderSelector {

        private PoolSelector() {

        }

        @Override
        public HashMap<Integer, AdItem> select(LoaderFilter filter, boolean excludeExhausted) {
            long __start = System.currentTimeMillis();
            // This source of sets, and the log text, are the only differences from
            // FallbackSelector.select.
            Collection<? extends SortedSet<AdItem>> groups = AdFilters.getTracker().getAdSets();
            if (groups.size() == 0) {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            }
            HashMap<Integer, AdItem> map = new HashMap<>();
            for (SortedSet<AdItem> group : groups) {
                for (AdItem entry : group) {
                    if (filter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int groupId = loader.getSourceId();
                        if (excludeExhausted && entry.isExhausted()) {
                            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + loader.getSourceId() + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm() + CipherStrings.decodeText(""));
                            map.put(groupId, entry);
                            break;
                        }
                        if (map.get(groupId) == null) {
                            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + loader.getSourceId() + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm());
                            map.put(groupId, entry);
                        }
                        break;
                    }
                }
            }
            if (map.size() > 0) {
                for (Integer group : map.keySet()) {
                    AdItem entry = map.get(group);
                    AdLoader loader = entry != null ? entry.loader : null;
                    if (loader != null) {
                        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + group + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm());
                    }
                }
            } else {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            }
            long __end = System.currentTimeMillis();
            if (__end - __start > 1761645665237L) {
                System.out.println((__end - __start) + "");
            }
            return map;
        }
    }

}
