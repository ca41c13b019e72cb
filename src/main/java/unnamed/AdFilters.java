/*
 * Keeps per-slot pools of prepared ad loaders in a concurrent map of sorted sets and hands them
 * out on request, pruning stale entries along the way. Loaders enter through putAds, addLoaders or
 * addLoader, which may cut an oversized pool back with trimPool before passing the pool to
 * AdLoadDispatcher. They leave through requestLoader, requestLoaders, takeLoader, removeLoader2
 * and clearPool. requestLoader, requestLoaders, the hasAd and count queries and a filtered
 * getAdSet all first run filterPool, which removes expired, flagged and cancelled entries from the
 * live set, reports each one and can start replacement loads through reportLoaderResult. The map
 * and its sets are shared by every caller of one instance, while a static Providers holder
 * supplies process-wide helper objects.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Declared abstract, so callers instantiate a subclass; onCountChanged is an empty public hook
 * that such a subclass can override to react when filterPool leaves a pool empty.
 */
public abstract class AdFilters {
    /**
     * Tag for every instance log call; it starts from a decoded base string, and the context
     * constructor appends a decoded separator plus the context, so instances built for different
     * contexts log under different tags.
     */
    public String logTag = CipherStrings.decodeText("");
    /**
     * When true, trimPool returns at once, so pools are never cut back to the configured size;
     * nothing in this class sets it.
     */
    public boolean debugEnabled = false;

    /**
     * 加载器缓存池
     * Key: 广告槽位Key
     * Value: 存储该槽位下所有准备好的广告加载器
     */
    public final Map<String, ConcurrentSkipListSet<AdItem>> adSets = new ConcurrentHashMap<>();

    /**
     * Leaves logTag at its base value with no context suffix.
     */
    public AdFilters() {
    }

    /**
     * Static holder of one shared instance each of the settings, store, tracker and factory types,
     * created when the holder class is initialised and returned unchanged by every getter. The
     * outer class's get methods delegate here, while its create methods build fresh,
     * context-specific instances instead.
     */
    public static class Providers {
        /**
         * Each field is declared by a broader type than the class it is built from, so callers
         * only see AdLoaderManager, ChainedAdSource, CacheAdRegistry and AdLoaderCache2.
         */
        private static final AdLoaderManager factory = new AdLoaderCache3();
        private static final ChainedAdSource settings = new AdLoaderManager2();
        private static final CacheAdRegistry tracker = new AdLoaderRegistry2();
        private static final AdLoaderCache2 store = new DefaultLoaderRegistry();

        /**
         * Private so the holder is only reached through its static getters.
         */
        private Providers() {
        }

        /**
         * Returns the same shared object on every call; the getters below work the same way for
         * the store, tracker and factory.
         */
        public static ChainedAdSource getSettings() {

            long cT = System.currentTimeMillis();
            ChainedAdSource fb = settings;
            long d = System.currentTimeMillis()-cT;if(d>1761645665743L)System.out.println(d+"");
            return fb;

        }

        public static AdLoaderCache2 getStore() {

            long cT = System.currentTimeMillis();
            AdLoaderCache2 db = store;
            long d = System.currentTimeMillis()-cT;if(d>1761645665743L)System.out.println(d+"");
            return db;

        }

        public static CacheAdRegistry getTracker() {

            long cT = System.currentTimeMillis();
            CacheAdRegistry cb = tracker;
            long d = System.currentTimeMillis()-cT;if(d>1761645665743L)System.out.println(d+"");
            return cb;

        }

        public static AdLoaderManager getFactory() {

            long cT = System.currentTimeMillis();
            AdLoaderManager gb = factory;
            long d = System.currentTimeMillis()-cT;if(d>1761645665743L)System.out.println(d+"");
            return gb;

        }
    }

    /**
     * 创建广告配置
     */
    public static ChainedAdSource createSettings(String context) {

        // Builds a new AdLoaderManager2 for the given context with its second argument set to
        // true, rather than returning the shared Providers instance, so each call yields a
        // separate object.
        long cT = System.currentTimeMillis();
        AdLoaderManager2 sa = new AdLoaderManager2(context, true);
        long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
        return sa;

    }


    /**
     * 获取存储
     */
    public static AdLoaderCache2 getStore() {

        // Returns the shared store from Providers, not a new one; createStore is the way to get a
        // context-specific instance.
        long cT = System.currentTimeMillis();
        AdLoaderCache2 db = Providers.getStore();
        long d = System.currentTimeMillis()-cT;if(d>1761645665744L)System.out.println(d+"");
        return db;

    }


    /**
     * 创建广告存储
     */
    public static AdLoaderCache2 createStore(String context) {

        long cT = System.currentTimeMillis();
        // The constructor receives a decoded prefix followed by the context; each call builds a
        // new DefaultLoaderRegistry even for a repeated context.
        DefaultLoaderRegistry wa = new DefaultLoaderRegistry(CipherStrings.decodeText("")+context);
        long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
        return wa;

    }


    /**
     * 获取 Tracker of ad loaders
     */
    public static CacheAdRegistry getTracker() {

        // Delegates to Providers, so every caller gets the same tracker instance.
        long cT = System.currentTimeMillis();
        CacheAdRegistry cb = Providers.getTracker();
        long d = System.currentTimeMillis()-cT;if(d>1761645665744L)System.out.println(d+"");
        return cb;

    }

    /**
     * 创建广告工厂
     */
    public static AdLoaderManager createFactory(String context) {

        long cT = System.currentTimeMillis();
        // As in createStore, the constructor receives a decoded prefix joined to the context, and
        // each call returns a new AdLoaderCache3.
        AdLoaderCache3 xa = new AdLoaderCache3(CipherStrings.decodeText("") + context);
        long d = System.currentTimeMillis()-cT;if(d>1761645665744L)System.out.println(d+"");
        return xa;

    }

    /**
     * 获取广告工厂
     */
    public static AdLoaderManager getFactory() {

        // Shared factory from Providers; unlike createFactory it takes no context.
        long cT = System.currentTimeMillis();
        AdLoaderManager gb = Providers.getFactory();
        long d = System.currentTimeMillis()-cT;if(d>1761645665744L)System.out.println(d+"");
        return gb;

    }

    /**
     * AdFilters 的配置管理器实例
     *
     * @return 配置存储实现
     */
    public static ChainedAdSource getConfig() {

        // Returns the same shared ChainedAdSource as Providers.getSettings; no new configuration
        // is built here.
        long cT = System.currentTimeMillis();
        ChainedAdSource fb = Providers.getSettings();
        long d = System.currentTimeMillis()-cT;if(d>1761645665744L)System.out.println(d+"");
        return fb;

    }

    public AdFilters(String context) {
        // Appending keeps the base tag at the front of every log line while still telling apart
        // instances built for different contexts.
        this.logTag += CipherStrings.decodeText("") + context;
    }

    /**
     * 更新加载器的模式信息
     * 为每个加载器设置从startValue开始的新模式值
     *
     * @param loaders    要更新的加载器集合
     * @param startValue 起始模式值
     */
    private void assignIndices(ConcurrentSkipListSet<AdItem> loaders, int startValue) {

        // Gives the loaders consecutive mode values in the set's iteration order, starting at
        // startValue; for example three loaders with startValue 1 get modes 1, 2 and 3. addLoader
        // calls it after every insert, so positions are renumbered each time that path changes the
        // pool. A null set is ignored.
        long cT = System.currentTimeMillis();
        if (loaders == null) {
            // 空集合直接返回
            long d = System.currentTimeMillis()-cT;if(d>1761645665747L)System.out.println(d+"");
            return;
        }

        // 遍历所有加载器，设置新的模式值
        for (AdItem loader : loaders) {
            // 设置广告加载器的模式为当前计数
            loader.loader.setMode(startValue);

            // 递增计数器，为下一个加载器准备
            startValue++;

        }
        long d = System.currentTimeMillis()-cT;if(d>1761645665747L)System.out.println(d+"");
    }

    /**
     * 从现有集合中移除指定的加载器
     *
     * @param loaders 现有的加载器集合
     * @param toRemove 要移除的加载器列表
     * @return 更新后的加载器集合
     */
    private ConcurrentSkipListSet<AdItem> removeLoaders(ConcurrentSkipListSet<AdItem> loaders,
                                                        List<AdLoader> toRemove) {

        // Drops every pool entry whose loader matches any listed loader by both group key and ad
        // key, not by identity, so distinct loader objects sharing those keys are all removed. It
        // returns the same set instance it was given, filtered in place. A null or empty removal
        // list returns the set untouched, and a null set returns null.
        long cT = System.currentTimeMillis();
        // 检查移除列表是否有效
        if (toRemove == null || toRemove.size() == 0) {
            long d = System.currentTimeMillis()-cT;if(d>1761645665746L)System.out.println(d+"");
            return loaders;
        }

        // A null set reaches this check only when there is something to remove; with an empty list
        // the null was already passed through by the check above.
        if (loaders == null) {
            // 加载器集合为空，直接返回
            long d = System.currentTimeMillis()-cT;if(d>1761645665746L)System.out.println(d+"");
            return null;
        }

        if (loaders.size() == 0) {
            // 加载器集合为空，直接返回
            long d = System.currentTimeMillis()-cT;if(d>1761645665746L)System.out.println(d+"");
            return loaders;
        }

        // 创建新列表来存储保留的加载器
        List<AdItem> remaining = new ArrayList<>();

        // 遍历原有加载器，筛选出需要保留的
        for (AdItem loader : loaders) {
            boolean shouldRemove = false;

            // 检查当前加载器是否在移除列表中
            for (AdLoader removeLoader : toRemove) {
                // Both keys must match; a loader with the same ad key in another group survives.
                if (loader.loader.getGroupKey().equals(removeLoader.getGroupKey()) &&
                        loader.loader.getAdKey().equals(removeLoader.getAdKey())) {
                    shouldRemove = true;

                    Logger.logVerbose(logTag,CipherStrings.decodeText("" ) + removeLoader.getAdKey() );

                    // One match is enough to drop the entry, so the remaining removal candidates
                    // are not compared.
                    break;
                }
            }

            // 如果不在移除列表中，添加到保留列表
            if (!shouldRemove) {
                remaining.add(loader);
            }
        }

        // 清空原集合并添加过滤后的结果
        loaders.clear();
        // Refilling the same set object, rather than returning a new one, keeps the instance
        // stored in adSets current for filterPool and its callers.
        loaders.addAll(remaining);
        long d = System.currentTimeMillis()-cT;if(d>1761645665746L)System.out.println(d+"");
        return loaders;
    }

    /**
     * 获取指定槽位的广告集合，可选是否过滤无效的广告
     *
     * @param key    广告槽位键
     * @param filter 是否过滤无效的广告
     * @return 广告集合
     */
    public Set<AdItem> getAdSet(String key, boolean filter) {

        // Returns the live set stored in adSets, not a copy, so callers that change it change the
        // pool. With filter true, filterPool runs first and removes expired, flagged or cancelled
        // entries from that live set, reporting each one, so even this read changes state. The
        // null check must come first, because ConcurrentHashMap.containsKey throws
        // NullPointerException for a null key; an unknown key gives null.
        long cT = System.currentTimeMillis();
        // 检查键是否为null
        if (key == null) {
            long d = System.currentTimeMillis()-cT;if(d>1761645665747L)System.out.println(d+"");
            return null;
        }

        // 检查集合中是否存在该键
        if (!adSets.containsKey(key)) {
            long d = System.currentTimeMillis()-cT;if(d>1761645665747L)System.out.println(d+"");
            return null;
        }

        // 获取广告集合
        ConcurrentSkipListSet<AdItem> set = adSets.get(key);

        // 如果需要过滤，则过滤
        if (filter) {
            // Filtering runs only on a non-empty set; an empty pool is returned as is, so callers
            // can get an empty set rather than null.
            if (set != null && set.size() > 0) {
                set = filterPool(set);
            }
        }

        long d = System.currentTimeMillis()-cT;if(d>1761645665747L)System.out.println(d+"");
        return set;
    }

    /**
     * 获取位置键
     *
     * @param key 广告槽位键
     * @return 格式化的位置键字符串
     */
    public String getPositionKey(String key) {

        // Builds a text key from a decoded prefix, then, if the slot exists, the slot key and each
        // loader's ad key in pool order, each followed by a decoded separator. An unknown slot
        // yields only the prefix; an existing empty slot yields the prefix, key and one separator.
        // key must be non-null, since ConcurrentHashMap.get rejects null. reportStatus stores this
        // string on a record, so it captures the pool's contents at report time.
        long cT = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(CipherStrings.decodeText(""));

        // 获取指定槽位的广告集合
        ConcurrentSkipListSet<AdItem> set = adSets.get(key);

        if (set != null) {
            // 构建位置键字符串
            sb.append(CipherStrings.decodeText(""));
            sb.append(key);
            sb.append(CipherStrings.decodeText(""));

            // 添加每个广告的密钥
            for (AdItem loader : set) {
                sb.append(loader.loader.getAdKey());
                sb.append(CipherStrings.decodeText(""));
            }
        }

        String string = sb.toString();
        long d = System.currentTimeMillis()-cT;if(d>1761645665747L)System.out.println(d+"");
        return string;

    }

    /**
     * Returns the map's live values view; the sets reached through it are the pool objects
     * themselves, and the view follows later additions and removals of slots.
     */
    public Collection<? extends SortedSet<AdItem>> getAllPools() {

        long cT = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<AdItem>> values = adSets.values();
        long d = System.currentTimeMillis()-cT;if(d>1761645665747L)System.out.println(d+"");
        return values;

    }

    /**
     * Removes one loader from the slot's pool. It first tries set.remove with a fresh AdItem
     * wrapping the loader, which in a ConcurrentSkipListSet matches by element ordering rather
     * than equals; if that finds nothing, removeFromPool searches by loader identity and stores a
     * rebuilt set under the slot. Either way AdLoadDispatcher.dispatchLoaders then runs on the set
     * fetched at the start. A null context, an unknown slot or an empty pool does nothing beyond
     * logging.
     */
    public void removeLoader2(String context, AdLoader loader) {

        long cT = System.currentTimeMillis();
        Logger.logWithLevel(logTag,
                CipherStrings.decodeText("") + context, 2);
        if (context == null) {
            long d = System.currentTimeMillis()-cT;if(d>1761645665746L)System.out.println(d+"");
            return;
        }

        if (adSets.containsKey(context)) {
            ConcurrentSkipListSet<AdItem> set = adSets.get(context);
            if (AppConfig.isEnabledByConfig()) {

                Logger.logWithLevel(logTag,
                        CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + set.toString(), 2);

            }
            // With an empty pool neither removal nor dispatch happens.
            if (!set.isEmpty()) {
                AdItem removed = AdItem.createNow(loader);
                boolean b = set.remove(removed);
                Logger.logWithLevel(logTag,
                        CipherStrings.decodeText("") + b, 2);
                if (b) {
                    Logger.logDebug(logTag,
                            CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + loader.getAdKey() +
                                    CipherStrings.decodeText("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getPositionKey2()) +
                                    CipherStrings.decodeText(""));
                    if (AppConfig.isEnabledByConfig()) {
                        Logger.logWithLevel(logTag,
                                CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + set.toString(), 2);


                    }

                } else {

                    // removeFromPool replaces the map entry with a new set, so the log below reads
                    // adSets again to show the rebuilt pool rather than the old set still held in
                    // set.
                    removeFromPool(context, set, removed);
                    if (AppConfig.isEnabledByConfig()) {
                        Logger.logWithLevel(logTag,
                                CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + adSets.get(context).toString(), 2);

                    }
                }
                AdLoadDispatcher.dispatchLoaders(set, false);
            }
        }
        long d = System.currentTimeMillis()-cT;if(d>1761645665746L)System.out.println(d+"");
    }

    /**
     * Same as putAds with no exclusion set; cancelled loaders in the input are still left out, and
     * the caller's set is emptied afterwards.
     */
    public void addLoaders(String key, Set<AdItem> loaders) {

        long cT = System.currentTimeMillis();
        putAds(key, loaders, null);
        long d = System.currentTimeMillis()-cT;if(d>1761645665747L)System.out.println(d+"");
    }


    /**
     * Scans the slot's pool in order and returns the first loader that is not expired or
     * cancelled, whose source id equals providerId and that passes isLoaderAvailable for mode. The
     * loader stays in the pool and is not marked taken, and unlike requestLoader no filterPool
     * pass runs. A null providerId, an unknown key or no match gives null; key must be non-null
     * because ConcurrentHashMap.containsKey rejects null.
     */
    public AdLoader takeLoader(String key, String providerId, int mode) {

        long cT = System.currentTimeMillis();
        if (providerId == null) {
            long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
            return null;
        }

        if (!adSets.containsKey(key)) {
            long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
            return null;
        }

        ConcurrentSkipListSet<AdItem> set = adSets.get(key);
        // ConcurrentHashMap stores no null values, so this check only matters if the slot
        // disappears between containsKey and get.
        if (set == null) {
            long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
            return null;
        }

        for (AdItem loader : set) {
            if (loader.isExpired()) {
                continue;
            }

            AdLoader adLoader = loader.loader;
            if (adLoader == null) continue;
            if (adLoader.isCancelled()) continue;

            if (providerId.equals(adLoader.getSourceId()) && isLoaderAvailable(adLoader, mode)) {
                long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
                return adLoader;
            }

        }
        long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
        return null;
    }

    /**
     * Mode 1 asks for a loader that is preloaded or busy; every other mode asks for one that is
     * neither. For example a preloaded, idle loader passes for mode 1 and fails for mode 0.
     */
    private boolean isLoaderAvailable(AdLoader loader, int mode) {

        long cT = System.currentTimeMillis();
        if (mode == 1) {
            long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
            return loader.isPreloaded() || loader.isBusy();
        }

        long d = System.currentTimeMillis()-cT;if(d>1761645665745L)System.out.println(d+"");
        return !loader.isPreloaded() && !loader.isBusy();
    }

    /**
     * 是否有广告
     *
     * @param key 位置键
     * @return 是否有可用广告
     */
    public boolean hasAd(String key) {

        // Checks the slot with no tags, passing the inverse of isLogEnabled as ignoreRequest.
        // Outside the tag-matching branch, that means any pool surviving filterPool counts while
        // the flag is off, and a loader with an available count above zero is needed while it is
        // on.
        long cT = System.currentTimeMillis();
        boolean b = hasAdMatching(key, null, null, !isLogEnabled());
        long d = System.currentTimeMillis()-cT;if(d>1761645665746L)System.out.println(d+"");
        return b;
    }

    /**
     * 按请求取出一个广告加载器
     *
     * @param request 请求参数
     * @return 选中的加载器，没有可用的时返回 null
     */
    public AdLoader requestLoader(AdRequest4 request) {

        // Returns at most one loader for the request. After filterPool cleans the live pool, each
        // item is tried in pool order as the head for selectLoader, which may swap in a
        // same-priority peer that better fits the tags. With cacheOnly set, a pick for which
        // AdUtils.isStillValid is true is passed over and counted, and the next item is tried. The
        // first acceptable pick is marked taken unless forceLoad is set, gets threshold -1.0 and
        // is returned. An unknown slot, an empty filtered pool or no acceptable pick gives null.
        long cT = System.currentTimeMillis();
        String key = request.getKey();
        boolean forceLoad = request.isForceLoad();
        String containerTag = request.getTagKey();
        String holderTag = request.getTagKey2();
        AdLoader fallbackLoader = request.getFallbackLoader();
        boolean checkImpression = request.isCacheOnly();
        boolean async = request.isBidding();

        if (!adSets.containsKey(key)) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665745L) System.out.println(d + "");
            return null;
        }

        ConcurrentSkipListSet<AdItem> adItemSet = adSets.get(key);
        if (adItemSet != null && !adItemSet.isEmpty()) {
            ConcurrentSkipListSet<AdItem> filtered = filterPool(adItemSet);
            if (filtered.isEmpty()) {
                long d = System.currentTimeMillis() - cT;
                if (d > 1761645665745L) System.out.println(d + "");
                return null;
            }

            // Tag filtering applies only to slot keys with the decoded prefix whose container tag
            // the config manager whitelists; other keys consider every item.
            boolean allowMatch = key.startsWith(CipherStrings.decodeText("")) && AdConfigManager.getInstance().isWhitelisted(containerTag);
            // 调用方给出的加载器已被跳过过一次
            boolean fallbackSkipped = false;
            for (AdItem item : filtered) {
                AdLoader loader = item.loader;
                int priority = loader.getPriorityLevel();
                if (allowMatch) {
                    // An item matches on an equal non-empty slot name or an equal non-empty slot
                    // tag; either one is enough.
                    boolean matched = !TextUtils.isEmpty(loader.getSlotName()) && loader.getSlotName().equals(containerTag)
                            || !TextUtils.isEmpty(loader.getSlotTag()) && loader.getSlotTag().equals(holderTag);
                    if (!matched) {
                        continue;
                    }
                }

                Logger.logWithLevel(logTag,
                        CipherStrings.decodeText("") + containerTag + CipherStrings.decodeText("") + holderTag, 2);

                // When not bidding and isLogEnabled is on, loaders with no available count that
                // are not blocked are only logged and passed over; the loop moves on to the next
                // item.
                if (!async && isLogEnabled() && isUnused(loader)) {
                    Logger.logDebug(logTag,
                            CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + loader.getPriority() + CipherStrings.decodeText("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""));
                } else {
                    // The current item serves as head, so selectLoader weighs it only against
                    // peers of the same priority; with both tags empty it returns the head
                    // unchanged.
                    AdLoader selected = selectLoader(request, item, filtered).loader;
                    if (!checkImpression || !AdUtils.isStillValid(selected)) {
                        // If the caller's fallback loader was passed over earlier because
                        // AdUtils.isStillValid was true for it, and a different loader is now
                        // returned, the fallback is counted once here.
                        if (fallbackSkipped && selected != fallbackLoader) {
                            AdEventReporter.reportCount(fallbackLoader.getRecord(), 1);
                        }
                        if (AppConfig.isEnabledByConfig()) {
                            if (forceLoad) {
                                Logger.logDebug(logTag,
                                        CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + selected.getAdKey() + CipherStrings.decodeText("") + (selected.getInterceptor() == null ? "" : selected.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""));
                            } else {
                                Logger.logDebug(logTag,
                                        CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + selected.getAdKey() + CipherStrings.decodeText("") + (selected.getInterceptor() == null ? "" : selected.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""));
                            }
                        }
                        if (AppConfig.isEnabledByConfig()) {
                            Logger.logDebug(logTag,
                                    CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + filtered.toString());
                        }
                        if (!forceLoad) {
                            selected.markTaken();
                        }
                        // The threshold reset applies to every returned loader, whether or not
                        // forceLoad kept it unmarked.
                        selected.getRecord().setThreshold(-1.0);
                        long d = System.currentTimeMillis() - cT;
                        if (d > 1761645665745L) System.out.println(d + "");
                        return selected;
                    }

                    Logger.log(logTag,
                            CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + selected.getAdKey() + CipherStrings.decodeText("") + priority + CipherStrings.decodeText("") + selected.getSourceId() + CipherStrings.decodeText(""));
                    // The caller's own fallback loader is not counted at this point; the flag
                    // makes its count happen later, and only if some other loader ends up
                    // returned.
                    if (fallbackLoader != null && selected == fallbackLoader) {
                        fallbackSkipped = true;
                        continue;
                    }
                    // Every other still-valid pick is counted, and the loop moves on with the next
                    // pool item as a new head.
                    AdEventReporter.reportCount(selected.getRecord(), 1);
                }
            }
        }

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665745L) System.out.println(d + "");
        return null;
    }

    /**
     * 按请求最多取出两个广告加载器
     *
     * @param request 请求参数
     * @return 长度为2的数组，未取到的位置为 null
     */
    public AdLoader[] requestLoaders(AdRequest4 request) {

        // Collects up to two loaders from the filtered pool in pool order, then may reorder them
        // by the tags. Items failing the tag match, where tag matching applies, are skipped; with
        // cacheOnly set, items for which AdUtils.isStillValid is true are counted and skipped,
        // except the caller's fallback loader, which is only logged. The array always has length
        // two, with null where nothing was found, and each non-null entry is marked taken unless
        // forceLoad is set.
        long cT = System.currentTimeMillis();
        String key = request.getKey();
        boolean forceLoad = request.isForceLoad();
        String containerTag = request.getTagKey();
        String holderTag = request.getTagKey2();
        AdLoader fallbackLoader = request.getFallbackLoader();
        boolean checkImpression = request.isCacheOnly();
        AdLoader[] loaders = new AdLoader[2];

        if (!adSets.containsKey(key)) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665745L) System.out.println(d + "");
            return loaders;
        }

        ConcurrentSkipListSet<AdItem> adItemSet = adSets.get(key);
        AdItem lastTaken = null;
        int count;
        if (adItemSet != null && !adItemSet.isEmpty()) {
            // filterPool returns the same set it cleans, so adItemSet stays the live pool and is
            // later handed to selectLoader.
            adItemSet = filterPool(adItemSet);
            if (adItemSet.isEmpty()) {
                long d = System.currentTimeMillis() - cT;
                if (d > 1761645665745L) System.out.println(d + "");
                return loaders;
            }

            Iterator<AdItem> iterator = adItemSet.iterator();
            Logger.logDebug(logTag,
                    CipherStrings.decodeText(""));
            boolean allowMatch = key.startsWith(CipherStrings.decodeText("")) && AdConfigManager.getInstance().isWhitelisted(containerTag);
            int index = 0;
            count = 0;
            // index counts collected loaders, not scanned items, so scanning continues until two
            // are collected or the pool runs out.
            while (iterator.hasNext() && index < 2) {
                Logger.logDebug(logTag,
                        CipherStrings.decodeText("") + index);
                AdItem item = iterator.next();
                AdLoader loader = item.loader;
                boolean matched = !TextUtils.isEmpty(loader.getSlotName()) && loader.getSlotName().equals(containerTag)
                        || !TextUtils.isEmpty(loader.getSlotTag()) && loader.getSlotTag().equals(holderTag);
                if (allowMatch && !matched) {
                    continue;
                }

                if (checkImpression && AdUtils.isStillValid(loader)) {
                    Logger.log(logTag,
                            CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + loader.getPriorityLevel() + CipherStrings.decodeText("") + loader.getSourceId() + CipherStrings.decodeText(""));
                    if (fallbackLoader != null && loader == fallbackLoader) {
                        Logger.log(CipherStrings.decodeText(""),
                                CipherStrings.decodeText("") + loader.getSlotName() + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText(""));
                    } else {
                        AdEventReporter.reportCount(loader.getRecord(), 1);
                    }
                } else {
                    if (AppConfig.isEnabledByConfig()) {
                        if (forceLoad) {
                            Logger.logDebug(logTag,
                                    CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""));
                        } else {
                            Logger.logDebug(logTag,
                                    CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""));
                        }
                    }
                    if (AppConfig.isEnabledByConfig()) {
                        Logger.logDebug(logTag,
                                CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + adItemSet.toString());
                    }
                    // A candidate is collected only when AdLoadDispatcher.checkLoaderPair returns
                    // false for it paired with the first collected loader, which is still null
                    // while the first place is empty.
                    if (!AdLoadDispatcher.checkLoaderPair(logTag, loaders[0], loader)) {
                        loader.getRecord().setThreshold(-1.0);
                        // count and index advance together, and lastTaken remembers the item of
                        // the latest collected loader for the tag reselection below.
                        count = index + 1;
                        loaders[index] = loader;
                        index = count;
                        lastTaken = item;
                    }
                }
            }
        } else {
            count = 0;
            lastTaken = null;
        }

        // 有标签时按标签重新挑选首选加载器
        if (count > 0 && (!TextUtils.isEmpty(containerTag) || !TextUtils.isEmpty(holderTag))) {
            AdLoader selected = selectLoader(request, lastTaken, adItemSet).loader;
            if (count == 2) {
                AdLoader first = loaders[0];
                AdLoader second = loaders[1];
                if (selected != first && selected != second) {
                    // Example: A and B were collected and the selection returns C. If A and B
                    // share a priority the result is C, A and B drops out; if their priorities
                    // differ the result is A, C.
                    if (first.getPriority() == second.getPriority()) {
                        loaders[0] = selected;
                        loaders[1] = first;
                    } else {
                        loaders[1] = selected;
                    }
                } else if (first.getPriority() == second.getPriority() && second == selected) {
                    AdLoader swap = loaders[0];
                    loaders[0] = loaders[1];
                    loaders[1] = swap;
                }
            } else {
                // With one loader collected, the selection replaces it outright, even when it is a
                // different loader.
                loaders[0] = selected;
            }
        }

        // Marking happens after reordering, so exactly the loaders being returned are marked.
        if (!forceLoad) {
            for (int i = 0; i < 2; i++) {
                AdLoader loader = loaders[i];
                if (loader != null) {
                    loader.markTaken();
                }
            }
        }

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665746L) System.out.println(d + "");
        return loaders;
    }

    /**
     * 添加广告位对应的广告加载器
     *
     * @param key     广告槽位键
     * @param loaders 要添加的广告加载器集合
     * @param loaded  不加入缓存池的加载器集合
     */
    public void putAds(String key, Set<AdItem> loaders, Set<AdItem> loaded) {

        // Adds the given items to the slot's pool, creating the pool if absent. Items with a
        // cancelled loader join the exclusion set, which is created if null and otherwise is the
        // caller's own set, so that set grows. After inserting, trimPool may cut the pool back,
        // the caller's loaders set is cleared, so it must be mutable and is empty on return, and
        // the pool is dispatched with true. A null or empty input only logs a warning.
        long cT = System.currentTimeMillis();
        Logger.logDebug(logTag,
                CipherStrings.decodeText("") + key + CipherStrings.decodeText(""));

        // 检查加载器是否为空
        if (loaders != null && !loaders.isEmpty()) {

            for (AdItem loader : loaders) {
                if (loader == null) continue;
                if (loader.loader.isCancelled()) {
                    // The exclusion set is created lazily, so an input with no cancelled loaders
                    // and no given exclusions takes the single addAll below.
                    if (loaded == null) loaded = new HashSet<>();
                    loaded.add(loader);
                }
            }

            Logger.logDebug(logTag,
                    CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + loaders.toString());

            // 获取已有的加载器集合
            ConcurrentSkipListSet<AdItem> set = adSets.get(key);
            if (set == null) {
                // 创建新的有序集合
                set = new ConcurrentSkipListSet<>();
                // 存储新集合
                adSets.put(key, set);
            }
            if (loaded == null || loaded.size() == 0) {
                set.addAll(loaders);
            } else {
                // Membership in the exclusion set uses that set's own contains, which for the
                // HashSet built here relies on AdItem's equals and hashCode.
                for (AdItem item : loaders) {
                    // 不包含
                    if (!loaded.contains(item)) {
                        set.add(item);
                    } else {
                        Logger.logVerbose(logTag,
                                CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + item.loader.getAdKey() + CipherStrings.decodeText(""));
                    }
                }
            }

            // The first item in the input's iteration order supplies the loader whose interceptor
            // trimPool consults when deciding which surplus loaders to keep.
            trimPool(set, loaders.iterator().next().loader);

            if (Logger.isDebugEnabled()) {
                Logger.logDebug(logTag,
                        CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + set.toString());


            }

            // Clearing the caller's set leaves the pool as the only holder among these two
            // collections; callers cannot read the items back from their own set.
            loaders.clear();
            if (Logger.isDebugEnabled()) {
                Logger.logDebug(logTag,
                        CipherStrings.decodeText("") + key + CipherStrings.decodeText("") + loaders.toString());


            }
            AdLoadDispatcher.dispatchLoaders(set, true);
        } else {
            // 空加载器集合的警告日志
            Logger.logWithLevel(logTag,
                    CipherStrings.decodeText("") + key + CipherStrings.decodeText(""), 2);
        }
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
    }

    /**
     * Writes only slots whose key starts with the decoded prefix, each as key, a decoded separator
     * and the pool's toString followed by a blank line.
     */
    public String dumpAll() {

        long cT = System.currentTimeMillis();
        StringBuffer stringBuffer = new StringBuffer(CipherStrings.decodeText(""));
        for (String key : adSets.keySet()) {
            if (key.startsWith(CipherStrings.decodeText(""))) {
                ConcurrentSkipListSet<AdItem> set = adSets.get(key);
                if (set != null) {
                    stringBuffer.append(key).append(CipherStrings.decodeText("")).append(set.toString()).append("\n").append("\n");

                }
            }
        }
        String out = stringBuffer.toString();
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
        return out;
    }

    /**
     * Skips slots whose key starts with the decoded prefix and writes every other slot in the same
     * key, separator, pool and blank-line layout.
     */
    public String dumpNonSystem() {

        long cT = System.currentTimeMillis();
        StringBuffer stringBuffer = new StringBuffer(CipherStrings.decodeText(""));
        for (String key : adSets.keySet()) {
            if (key.startsWith(CipherStrings.decodeText(""))) {
                continue;
            }

            ConcurrentSkipListSet<AdItem> set = adSets.get(key);
            if (set != null) {
                stringBuffer.append(key).append(CipherStrings.decodeText("")).append(set.toString()).append("\n").append("\n");

            }
        }
        String out = stringBuffer.toString();
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
        return out;

    }

    /**
     * 把展示过的加载器加入缓存池
     *
     * @param context 广告槽位键
     * @param loader  加载器
     */
    public void addLoader(String context, AdLoader loader) {

        // Puts a loader back into the pool after it has been shown; null, unshown and cancelled
        // loaders are ignored. Interceptor flags pick a side effect and whether trimPool runs:
        // hasFlag32 or hasPendingRequest cancels pending work and trims, hasFlag64 marks the
        // loader invalid without trimming, isFlag1024Set marks it active without trimming, and no
        // interceptor or none of these trims. The wrapped loader, not the shown one, is stored,
        // then every item is renumbered.
        long cT = System.currentTimeMillis();
        if (loader == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return;
        }

        if (!loader.isShown()) {
            // 不缓存未展示的加载器
            if (AppConfig.isEnabledByConfig()) {
                Logger.logDebug(logTag,
                        CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""));


            }
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return;
        }

        if (loader.isCancelled()) {
            // 不缓存已取消的加载器
            if (AppConfig.isEnabledByConfig()) {
                Logger.logDebug(logTag,
                        CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""));


            }
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return;
        }

        boolean checkFaulty;
        AdLoadController2 interceptor = loader.getInterceptor();
        if (interceptor != null) {
            // The checks run in this order and stop at the first hit, so a loader for which both
            // hasFlag32 and hasFlag64 are true is only cancelled, never marked invalid.
            if (interceptor.hasFlag32() || interceptor.hasPendingRequest()) {
                checkFaulty = true;
                loader.cancelPending();
            } else if (interceptor.hasFlag64()) {
                checkFaulty = false;
                loader.markInvalid();
            } else if (interceptor.isFlag1024Set()) {
                checkFaulty = false;
                loader.markActive();
            } else {
                checkFaulty = true;
            }
        } else {
            checkFaulty = true;
        }

        // The wrapped loader is what gets pooled, while trimPool and the renumbering start value
        // still use the original loader's interceptor and slot holder.
        AdLoader wrapped = loader.getWrappedLoader();

        // 最后添加到加载器池
        ConcurrentSkipListSet<AdItem> set;
        if (adSets.containsKey(context)) {
            set = adSets.get(context);
            // ConcurrentHashMap holds no null values, so get returns null here only if the slot
            // vanished after containsKey; the fresh set is stored by the put below.
            if (set == null) {
                set = new ConcurrentSkipListSet<>();
            }
        } else {
            set = new ConcurrentSkipListSet<>();
            adSets.put(context, set);
        }

        set.add(AdItem.createNow(wrapped));

        if (AppConfig.isEnabledByConfig()) {
            Logger.logWithLevel(logTag,
                    CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + wrapped.getAdKey() + CipherStrings.decodeText("") + wrapped.getPriority() + CipherStrings.decodeText("") + (wrapped.getInterceptor() == null ? "" : wrapped.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""), 2);
        }
        if (checkFaulty) {
            trimPool(set, loader);
        }

        // Numbering starts at 1 only when the interceptor has isFlag1Set and the loader has a slot
        // holder, otherwise at 0. Example: three pooled items under that flag with a holder get
        // modes 1, 2 and 3.
        assignIndices(set, interceptor != null && interceptor.isFlag1Set() && loader.getSlotHolder() != null ? 1 : 0);

        // Putting again makes sure the slot maps to the set just filled, including when that set
        // was created in the null branch above.
        adSets.put(context, set);

        if (AppConfig.isEnabledByConfig()) {
            Logger.logWithLevel(logTag,
                    CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + set.toString(), 2);

        }

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
    }

    /**
     * Cuts a pool back once it holds more items than the getRetryCount limit. Expired items are
     * removed and reported at once. Items with no available count that are not cancelled become
     * candidates; all others, including those failing isValid, are kept. If candidates exceed the
     * limit, the best-ordered ones up to the limit are kept, and each of the rest is kept only
     * when newLoader's interceptor or its own bid type contains it or its retry count is positive;
     * otherwise it is removed and reported.
     */
    private void trimPool(ConcurrentSkipListSet<AdItem> pool, AdLoader newLoader) {

        long cT = System.currentTimeMillis();
        if (debugEnabled) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return;
        }

        if (pool == null || pool.size() < 1) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return;
        }

        // Without a given loader, the first item's loader is used for the interceptor containment
        // check below.
        if (newLoader == null) {
            AdItem last = pool.first();
            newLoader = last.loader;
        }

        // A pool exactly at the limit is left alone; with a limit of 2, trimming starts at three
        // items.
        int maxSize = AdConfigManager.getInstance().getRetryCount();

        if (pool.size() <= maxSize) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665748L) System.out.println(d + "");
            return;
        }

        // Despite its name, this set collects the survivors: the pool is rebuilt from it at the
        // end.
        ConcurrentSkipListSet<AdItem> toRemove = new ConcurrentSkipListSet<>();

        Logger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + maxSize + CipherStrings.decodeText("") + pool.size());

        // first is read before any removal, so every report in this pass passes the pool's
        // original head as the better loader.
        AdItem first = pool.first();

        List<AdItem> expiredList = new ArrayList<>();
        for (AdItem item : pool) {

            AdLoader adLoader = item.loader;
            if (!adLoader.isValid()) {
                toRemove.add(item);
                continue;

            }

            if (item.isExpired()) {
                boolean b = pool.remove(item);
                Logger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + adLoader.getSlotName() + CipherStrings.decodeText("") + adLoader.getAdKey() + CipherStrings.decodeText("") + adLoader.getPriority() + CipherStrings.decodeText("") + b + CipherStrings.decodeText("") + Integer.toHexString(item.hashCode()));
                reportLoaderResult(adLoader, first.loader);
            } else if (adLoader.getAvailableCount() == 0 && !adLoader.isCancelled()) {
                expiredList.add(item);
            } else {
                toRemove.add(item);
            }
        }

        // Candidates are ordered by descending score; among equal scores the one with the larger
        // creation time comes first.
        Collections.sort(expiredList, (a, b) -> {
            long s = System.currentTimeMillis();
            int r = 0;
            double scorea = a.loader.getScore();
            double scoreb = b.loader.getScore();
            if (scorea > scoreb) {
                long e = System.currentTimeMillis() - s;
                if (e > 1761645665748L) System.out.println(e + "");
                return -1;
            }
            if (a.loader.getScore() < b.loader.getScore()) {
                long e = System.currentTimeMillis() - s;
                if (e > 1761645665748L) System.out.println(e + "");
                return 1;
            }
            if (a.getCreatedAt() <= b.getCreatedAt()) {
                r = 1;
            } else {
                r = -1;
            }
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665748L) System.out.println(e + "");
            return r;
        });
        Logger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + expiredList.size());
        // Worked example with a limit of 2 and candidate scores 9, 7, 5 and 3: 9 and 7 are kept by
        // rank, while 5 and 3 are kept only if contained by newLoader's interceptor, contained by
        // their own bid type or carrying a positive retry count, and are otherwise removed and
        // reported.
        if (expiredList.size() > maxSize) {

            int i = 0;
            for (AdItem item : expiredList) {
                i++;
                if (i <= maxSize) {
                    toRemove.add(item);
                    continue;
                }

                AdLoader adLoader = item.loader;

                boolean recycle = (newLoader.getInterceptor() != null && newLoader.getInterceptor().containsLoader(adLoader));
                boolean victim = adLoader.getBidType() != null && adLoader.getBidType().containsLoader(adLoader);
                if (recycle || victim || adLoader.getRetryCount() > 0) {
                    toRemove.add(item);
                    Logger.log(CipherStrings.decodeText(""),
                            CipherStrings.decodeText("") + adLoader.getSlotName() + CipherStrings.decodeText("") + adLoader.getAdKey() + CipherStrings.decodeText("") + adLoader.getPriority() + CipherStrings.decodeText("") + Integer.toHexString(item.hashCode()));

                } else {
                    boolean b = pool.remove(item);
                    Logger.log(CipherStrings.decodeText(""),
                            CipherStrings.decodeText("") + adLoader.getSlotName() + CipherStrings.decodeText("") + adLoader.getAdKey() + CipherStrings.decodeText("") + adLoader.getPriority() + CipherStrings.decodeText("") + b + CipherStrings.decodeText("") + Integer.toHexString(item.hashCode()));

                    reportLoaderResult(adLoader, first.loader);
                }

            }
        } else {
            // At or under the limit every candidate survives, so only expired items were dropped
            // in this pass.
            toRemove.addAll(expiredList);
        }

        // Each item either went to the survivor set or was removed from the pool directly, so the
        // pool is rebuilt only when the two sizes differ; an empty survivor set leaves the pool as
        // the removals left it.
        if (toRemove.size() > 0 && toRemove.size() != pool.size()) {
            pool.clear();
            pool.addAll(toRemove);
        }

        if (AppConfig.isEnabledByConfig()) {
            for (AdItem item : pool) {
                AdLoader adLoader = item.loader;
                // The age is logged in whole seconds as SystemClock.elapsedRealtime minus the
                // item's creation time, which this log treats as milliseconds on that clock.
                Logger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + adLoader.getSlotName() + CipherStrings.decodeText("") + adLoader.getAdKey() + CipherStrings.decodeText("") + Integer.toHexString(item.hashCode()) + CipherStrings.decodeText("") + (adLoader.getAvailableCount() == 0) + CipherStrings.decodeText("") + (SystemClock.elapsedRealtime() - item.getCreatedAt()) / 1000L + CipherStrings.decodeText("") + adLoader.getScore());


            }
        }

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665748L) System.out.println(d + "");
    }

    /**
     * 获取广告槽位对应的广告集合
     *
     * @param key 广告槽位键
     * @return 广告集合
     */
    public Set<AdItem> getAds(String key) {

        // Unfiltered lookup: returns the live pool for the slot, or null for a null or unknown
        // key, without running filterPool.
        long cT = System.currentTimeMillis();
        Set<AdItem> adSet = getAdSet(key, false);
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
        return adSet;
    }

    /**
     * Fallback removal by identity: copies the set, drops the first entry whose loader is the very
     * same object as the given item's, and stores a new set built from the rest under the slot
     * key. The set passed in is left unchanged, so a reference a caller still holds keeps the old
     * contents. If no entry matches, the slot still gets a new set holding the same items.
     */
    private void removeFromPool(String context, ConcurrentSkipListSet<AdItem> set, AdItem item) {

        long cT = System.currentTimeMillis();
        if (item == null) {
            // 空加载器不处理
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665746L) System.out.println(d + "");
            return;
        }

        Logger.logVerbose(logTag,
                CipherStrings.decodeText("") + item.loader.getAdKey());

        AdItem victim = null;
        ArrayList<AdItem> newSet = new ArrayList<>(set);

        for (AdItem exists : newSet) {
            if (exists.loader == item.loader) {
                victim = exists;
                break;
            }
        }
        if (victim != null) {
            newSet.remove(victim);
        }

        set = new ConcurrentSkipListSet<>(newSet);
        adSets.put(context, set);
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665746L) System.out.println(d + "");
    }

    /**
     * Returns the higher-scored of two loaders, keeping preferred on a tie; if either is null the
     * other is returned, and two nulls give null. Example: scores 4.0 and 4.0 return preferred,
     * 3.0 and 5.0 return candidate.
     */
    private AdLoader pickHigherPriority(AdLoader preferred, AdLoader candidate) {

        long cT = System.currentTimeMillis();
        if (preferred == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return candidate;
        }

        if (candidate == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return preferred;
        }

        AdLoader result = preferred.getScore() >= candidate.getScore() ? preferred : candidate;
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
        return result;
    }

    /**
     * 槽位中是否有可用数大于0的广告
     *
     * @param key 广告槽位键
     * @return 是否存在
     */
    private boolean hasAvailableAds(String key) {

        // Runs filterPool on the slot, with its removals and reports, then tells whether at least
        // one remaining loader has an available count above zero; a null or unknown key gives
        // false.
        long cT = System.currentTimeMillis();
        if (key == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return false;
        }

        if (adSets.containsKey(key)) {
            ConcurrentSkipListSet<AdItem> items = adSets.get(key);
            if (items != null && !items.isEmpty()) {
                items = filterPool(items);
            }
            List<AdItem> available = new ArrayList<>();
            if (items != null) {
                for (AdItem item : items) {
                    AdLoader loader = item.loader;
                    if (loader != null && loader.getAvailableCount() > 0) {
                        available.add(item);
                    }
                }
            }
            boolean result = !available.isEmpty();
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return result;
        }

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
        return false;
    }

    /**
     * Empty hook; filterPool calls it when a pass that changed the pool leaves it empty, passing
     * the priority level of the last item it examined.
     */
    public void onCountChanged(int loaders) {

        long cT = System.currentTimeMillis();
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665748L) System.out.println(d + "");
    }

    /**
     * 选择最佳广告加载器
     *
     * @param request     请求参数
     * @param head        首个广告加载器
     * @param skipListSet 广告集合
     * @return 选中的广告加载器
     */
    private AdItem selectLoader(AdRequest4 request,
                                              AdItem head,
                                              ConcurrentSkipListSet<AdItem> skipListSet) {

        // Chooses among head and its same-priority peers when the request carries a container or
        // holder tag; without tags head is returned. Peers are gathered from the start of the set,
        // skipping null, expired and cancelled loaders, head itself, unused loaders when not
        // bidding with isLogEnabled on, and, with cacheOnly, loaders AdUtils.isStillValid accepts.
        // Gathering stops at the first remaining item whose priority differs from head's. If any
        // peer is found, head and the peers are sorted and the first is returned.
        AdItem selected = head;
        long cT = System.currentTimeMillis();
        String context = request.getKey();
        String containerTag = request.getTagKey();
        String holderTag = request.getTagKey2();

        boolean async = request.isBidding();
        boolean checkImpression = request.isCacheOnly();

        if (!TextUtils.isEmpty(containerTag) || !TextUtils.isEmpty(holderTag)) {

            List<AdItem> preferredList = new ArrayList<>();
            // Priorities are compared as doubles by exact equality, so only identical values count
            // as peers.
            double level = head.loader.getPriority();

            for (AdItem item : skipListSet) {
                AdLoader loader = item.loader;
                if (loader == null) continue;

                if (item.isExpired()) continue;

                if (loader.isCancelled()) continue;
                if (item == head) {
                    // skip head
                    continue;
                }

                if (async == false && isLogEnabled() && isUnused(loader)) {
                    Logger.logDebug(logTag,
                            CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getPositionKey2()) + CipherStrings.decodeText(""));


                    continue;
                }

                if (checkImpression) {
                    if (AdUtils.isStillValid(loader)) {
                        continue;
                    }
                }

                // 遇到优先级不同的加载器即停止收集
                if (level != loader.getPriority()) break;

                // head is added only once the first peer is found, so a head without peers leaves
                // the list empty and is returned as is.
                if (preferredList.size() == 0) {
                    preferredList.add(head);
                }
                preferredList.add(item);
            }

            if (preferredList.size() > 0) {
                // Loaders whose slot name equals the container tag come first, then those whose
                // slot tag equals the holder tag, then the rest; within each group the earlier
                // creation time wins. Example with container tag T: P named T created at 300, Q
                // carrying the holder tag created at 50, and H matching neither created at 100
                // sort as P, Q, H, so P is selected.
                Collections.sort(preferredList, (o1, o2) -> {
                    long t = System.currentTimeMillis();
                    boolean v1 = o1.loader.getSlotName().equals(containerTag);
                    boolean v2 = o2.loader.getSlotName().equals(containerTag);

                    boolean had1 = o1.loader.getSlotTag() != null && o1.loader.getSlotTag().equals(holderTag);
                    boolean had2 = o2.loader.getSlotTag() != null && o2.loader.getSlotTag().equals(holderTag);

                    if (v1 && v2) {
                        if (o1.getCreatedAt() < o2.getCreatedAt()) {
                            // Early created higher priority
                            long e = System.currentTimeMillis() - t;
                            if (e > 1761645665748L) System.out.println(e + "");
                            return -1;
                        }
                        long e = System.currentTimeMillis() - t;
                        if (e > 1761645665748L) System.out.println(e + "");
                        return 1;
                    }

                    if (v1) {
                        long e = System.currentTimeMillis() - t;
                        if (e > 1761645665748L) System.out.println(e + "");
                        return -1;
                    }

                    if (v2) {
                        long e = System.currentTimeMillis() - t;
                        if (e > 1761645665748L) System.out.println(e + "");
                        return 1;
                    }

                    if (had1 && had2) {
                        if (o1.getCreatedAt() < o2.getCreatedAt()) {
                            // Early created higher priority
                            long e = System.currentTimeMillis() - t;
                            if (e > 1761645665748L) System.out.println(e + "");
                            return -1;
                        }
                        long e = System.currentTimeMillis() - t;
                        if (e > 1761645665748L) System.out.println(e + "");
                        return 1;
                    }

                    if (had1) {
                        long e = System.currentTimeMillis() - t;
                        if (e > 1761645665748L) System.out.println(e + "");
                        return -1;
                    }

                    if (had2) {
                        long e = System.currentTimeMillis() - t;
                        if (e > 1761645665748L) System.out.println(e + "");
                        return 1;
                    }

                    if (o1.getCreatedAt() < o2.getCreatedAt()) {
                        // Early created higher priority
                        long e = System.currentTimeMillis() - t;
                        if (e > 1761645665748L) System.out.println(e + "");
                        return -1;
                    }

                    long e = System.currentTimeMillis() - t;
                    if (e > 1761645665748L) System.out.println(e + "");
                    return 1;
                });

                logSortedList(preferredList, context, containerTag, holderTag);

                selected = preferredList.get(0);
                Logger.logDebug(logTag,
                        CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + selected.loader.getSlotName() + CipherStrings.decodeText("") + selected.loader.getAdKey());
            } else {
                Logger.logDebug(logTag,
                        CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + head.loader.getAdKey());
            }
        }

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665746L) System.out.println(d + "");
        return selected;
    }

    /**
     * Writes one debug line listing the slot key, both tags and, for each item in sorted order,
     * its slot name, slot tag, ad key, base info id, score and creation time.
     */
    private void logSortedList(List<AdItem> preferredList,
                               String context,
                               String containerTag,
                               String holderTag) {

        long cT = System.currentTimeMillis();
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(CipherStrings.decodeText("")).append(context).append(CipherStrings.decodeText("")).append(CipherStrings.decodeText("")).append(containerTag).append(CipherStrings.decodeText("")).append(holderTag).append(CipherStrings.decodeText("")).append(CipherStrings.decodeText(""));

        new SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA);
        for (AdItem item : preferredList) {
            strBuffer.append(CipherStrings.decodeText("")).append(CipherStrings.decodeText("")).append(item.loader.getSlotName()).append(CipherStrings.decodeText("")).append(item.loader.getSlotTag()).append(CipherStrings.decodeText("")).append(item.loader.getAdKey()).append(CipherStrings.decodeText("")).append(item.loader.getBaseInfo().getId()).append(CipherStrings.decodeText("")).append(item.loader.getScore()).append(CipherStrings.decodeText("")).append(item.getCreatedAt()).append(CipherStrings.decodeText("")).append(CipherStrings.decodeText(""));
        }
        strBuffer.append(CipherStrings.decodeText(""));

        Logger.logDebug(logTag,
                strBuffer.toString());

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665746L) System.out.println(d + "");
    }

    /**
     * 过滤广告集合中的无效广告
     *
     * @param items 原始广告集合
     * @return 过滤后的广告集合
     */
    public ConcurrentSkipListSet<AdItem> filterPool(ConcurrentSkipListSet<AdItem> items) {

        // Cleans the live set in place and returns it. Each item is checked in order for expiry,
        // then states 4, 8, 2 and 16, then cancellation; the first hit reports the loader through
        // reportStatus and removes the item. Once anything is dropped, loaderChanged stays true,
        // so every later item whose direct removal did not succeed, healthy ones included, is
        // queued and removed by group and ad key through removeLoaders. A changed pass ends by
        // dispatching the pool, calling onCountChanged first if it is empty. A null set gives
        // null.
        long cT = System.currentTimeMillis();
        if (items == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665745L) System.out.println(d + "");
            return null;
        }

        int currentPriority = -1;
        List<AdLoader> failures = new ArrayList<>();
        // 一旦有加载器被处理过，后续的加载器也按已变更处理
        boolean loaderChanged = false;

        for (AdItem item : items) {
            AdLoader loader = item.loader;

            // zeroed is read before any removal; the cancelled branch clears it, so cancelled
            // loaders never start a better-loader search.
            boolean zeroed = loader.getAvailableCount() == 0;
            // Overwritten for every item, so after the loop it holds the priority level of the
            // last item examined, which onCountChanged receives.
            currentPriority = loader.getPriorityLevel();

            boolean removed;
            if (item.isExpired()) {
                // 移除已过期广告
                reportStatus(loader, 1, 0);
                removed = items.remove(item);
                Logger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + loader.getSlotName() + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + loader.getPriority() + CipherStrings.decodeText("") + removed);

                loaderChanged = true;
            } else if (loader.hasState(4)) {
                reportStatus(loader, 3, 4);
                removed = items.remove(item);
                Logger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + loader.getSlotName() + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + loader.getPriority() + CipherStrings.decodeText(""));

                loaderChanged = true;
            } else if (loader.hasState(8)) {
                reportStatus(loader, 3, 8);
                removed = items.remove(item);
                Logger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + loader.getSlotName() + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + loader.getPriority() + CipherStrings.decodeText(""));

                loaderChanged = true;
            } else if (loader.hasState(2)) {
                reportStatus(loader, 3, 2);
                removed = items.remove(item);
                Logger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + loader.getSlotName() + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + loader.getPriority() + CipherStrings.decodeText(""));

                loaderChanged = true;
            } else if (loader.hasState(16)) {
                reportStatus(loader, 3, 16);
                // The state-16 item is removed here yet still marked as not removed, so it is also
                // queued for removeLoaders, which drops any other entry sharing its group and ad
                // key.
                items.remove(item);
                Logger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + loader.getSlotName() + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + loader.getPriority() + CipherStrings.decodeText(""));

                loaderChanged = true;
                removed = false;
            } else if (loader.isCancelled()) {
                reportStatus(loader, 2, 0);
                removed = items.remove(item);
                Logger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + loader.getSlotName() + CipherStrings.decodeText("") + loader.getAdKey() + CipherStrings.decodeText("") + loader.getPriority() + CipherStrings.decodeText(""));

                loaderChanged = true;
                zeroed = false;
            } else {
                removed = false;
            }

            // A zero-count loader seen at or after the first change, dropped or not, triggers a
            // search for a better loader in related slots and a reportLoaderResult with the
            // result.
            if (loaderChanged && zeroed) {
                AdLoader betterLoader = findBetterLoader(loader);
                reportLoaderResult(item.loader, betterLoader);
            }

            // Example: with items A healthy, B expired and C healthy in that order, and A and C
            // differing in group or ad key, A stays, B is removed directly, and C is queued and
            // removed by key, leaving only A.
            if (loaderChanged && !removed) {
                failures.add(loader);
            }
        }

        if (failures.size() != 0) {
            // removeLoaders filters the same set instance, so items still refers to the live pool.
            items = removeLoaders(items, failures);

            failures.clear();
        }

        if (loaderChanged) {

            if (items == null || items.size() == 0) {
                onCountChanged(currentPriority);
            }
            AdLoadDispatcher.dispatchLoaders(items, false);
        }
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665745L) System.out.println(d + "");
        return items;
    }

    /**
     * True for a non-null loader with an available count of zero that is not blocked;
     * requestLoader, selectLoader, hasAdMatching and countAds use it to leave such loaders out.
     */
    public boolean isUnused(AdLoader loader) {
        long cT = System.currentTimeMillis();
        boolean result = loader != null && loader.getAvailableCount() == 0 && !loader.isBlocked();
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665746L) System.out.println(d + "");
        return result;
    }

    /**
     * 清除指定广告槽位的广告集合
     *
     * @param context 广告槽位键
     */
    public void clearPool(String context) {

        // Empties the slot's set in place and keeps the slot key mapped to that empty set, so
        // containsKey stays true and every holder of the set sees it emptied; a null or unknown
        // context does nothing.
        long cT = System.currentTimeMillis();
        if (context == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return;
        }

        Logger.logDebug(logTag,
                CipherStrings.decodeText("") + context + CipherStrings.decodeText(""));

        if (adSets.containsKey(context)) {
            ConcurrentSkipListSet<AdItem> set = adSets.get(context);
            if (set != null) {
                set.clear();
                if (AppConfig.isEnabledByConfig()) {
                    Logger.logDebug(logTag,
                            CipherStrings.decodeText("") + context + CipherStrings.decodeText("") + set.toString());

                }
            }
        }
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
    }

    /**
     * Returns the config manager's isRefreshBlocked flag, read fresh on each call; callers use it
     * to decide whether unused loaders are skipped.
     */
    public boolean isLogEnabled() {
        long cT = System.currentTimeMillis();
        boolean result = AdConfigManager.getInstance().isRefreshBlocked();
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665745L) System.out.println(d + "");
        return result;
    }

    /**
     * 查找合适的广告
     *
     * @param key            广告槽位键
     * @param requestTag     请求标签
     * @param responseTag    响应标签
     * @param ignoreRequest  是否忽略请求的广告
     * @return 是否找到合适的广告
     */
    public boolean hasAdMatching(String key, String requestTag, String responseTag, boolean ignoreRequest) {
        // Runs filterPool on the slot, then answers from what remains. For prefixed slot keys
        // whose request tag is whitelisted, it needs a loader whose slot name equals requestTag or
        // whose slot tag equals responseTag, and which is not unused unless ignoreRequest is set.
        // For other keys, ignoreRequest makes any non-empty filtered pool count, and otherwise a
        // loader with an available count above zero is needed. A null or unknown key, or an empty
        // filtered pool, gives false.
        long cT = System.currentTimeMillis();
        if (key == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665746L) System.out.println(d + "");
            return false;
        }

        if (adSets.containsKey(key)) {
            ConcurrentSkipListSet<AdItem> pools = adSets.get(key);
            if (pools != null && !pools.isEmpty()) {
                pools = filterPool(pools);
            }

            if (pools == null || pools.isEmpty()) {
                long d = System.currentTimeMillis() - cT;
                if (d > 1761645665746L) System.out.println(d + "");
                return false;
            }

            boolean allowMatch = key.startsWith(CipherStrings.decodeText("")) && AdConfigManager.getInstance().isWhitelisted(requestTag);
            if (allowMatch) {
                for (AdItem item : pools) {
                    AdLoader loader = item.loader;

                    boolean available = ignoreRequest || !isUnused(loader);
                    // String.equals with a null tag is always false, so calls made with null tags
                    // never match in this branch.
                    if (available && (!TextUtils.isEmpty(loader.getSlotName()) && loader.getSlotName().equals(requestTag) || !TextUtils.isEmpty(loader.getSlotTag()) && loader.getSlotTag().equals(responseTag))) {
                        long d = System.currentTimeMillis() - cT;
                        if (d > 1761645665746L) System.out.println(d + "");
                        return true;
                    }

                }
            } else {
                if (ignoreRequest) {
                    long d = System.currentTimeMillis() - cT;
                    if (d > 1761645665746L) System.out.println(d + "");
                    return true;
                }

                for (AdItem item : pools) {
                    AdLoader loader = item.loader;
                    if (loader.getAvailableCount() > 0) {
                        long d = System.currentTimeMillis() - cT;
                        if (d > 1761645665746L) System.out.println(d + "");
                        return true;
                    }

                }
            }
        }

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665746L) System.out.println(d + "");
        return false;
    }

    /**
     * Same query as hasAd, except the caller sets ignoreRequest through observable instead of it
     * being derived from isLogEnabled.
     */
    public boolean hasAdAllowing(String key, boolean observable) {
        long cT = System.currentTimeMillis();
        boolean result = hasAdMatching(key, null, null, observable);
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665746L) System.out.println(d + "");
        return result;
    }


    /**
     * 查找指定标签的广告
     *
     * @param key         广告槽位键
     * @param requestTag  请求标签
     * @param responseTag 响应标签
     * @return 是否有可用广告
     */
    public boolean hasAdForSlot(String key, String requestTag, String responseTag) {
        // Tag-aware form of hasAd: ignoreRequest is the inverse of isLogEnabled, so unused loaders
        // only block a match while that flag is on.
        long cT = System.currentTimeMillis();
        boolean result = hasAdMatching(key, requestTag, responseTag, !isLogEnabled());
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665746L) System.out.println(d + "");
        return result;
    }

    /**
     * 统计广告数量
     *
     * @param context       广告槽位键
     * @param ignoreRequest 是否忽略请求的广告
     * @return 广告数量
     */
    public int countAds(String context, boolean ignoreRequest) {
        // Runs filterPool, then counts remaining items with a non-null loader, leaving out unused
        // loaders unless ignoreRequest is set. Example: three items, one with zero available count
        // and not blocked, give 3 with ignoreRequest and 2 without. A null or unknown context
        // gives 0.
        long cT = System.currentTimeMillis();
        if (context == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return 0;
        }

        if (adSets.containsKey(context)) {
            // 获取特定广告位的广告集合
            ConcurrentSkipListSet<AdItem> items = adSets.get(context);
            if (items != null && !items.isEmpty()) {
                items = filterPool(items);
            }
            List<AdItem> validAds = new ArrayList<>();
            if (items != null) {
                for (AdItem item : items) {
                    AdLoader loader = item.loader;
                    if (loader != null) {
                        if (ignoreRequest) {
                            validAds.add(item);
                            continue;
                        }

                        if (isUnused(loader)) {
                            continue;
                        }

                        validAds.add(item);
                    }
                }
            }

            int size = validAds.size();
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return size;
        }
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
        return 0;
    }

    /**
     * 上报加载器状态
     *
     * @param loader     加载器
     * @param type       上报类型
     * @param statusType 状态类型
     */
    private void reportStatus(AdLoader loader, int type, int statusType) {

        // Sends one event through AdEventReporter for a loader being dropped. If the loader's
        // interceptor gives a non-empty position id, the record first gets getPositionKey for that
        // id, a snapshot of that slot's ad keys. A category tag is chosen only for type 3: one for
        // status 2, one shared by statuses 4 and 8, and one for status 16; other types or statuses
        // send null.
        long cT = System.currentTimeMillis();
        if (loader == null) {
            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665745L) System.out.println(d + "");
            return;
        }

        ArchiveRecord record = loader.getRecord();
        AdLoadController2 interceptor = loader.getInterceptor();
        String posId = interceptor != null ? loader.getInterceptor().getAdPositionId() : null;

        if (!TextUtils.isEmpty(posId)) {
            record.setPositionKey(getPositionKey(posId));
        }

        String categoryTag = null;
        if (type == 3) {
            switch (statusType) {
                case 2:
                    categoryTag = CipherStrings.decodeText("");
                    break;
                case 4:
                case 8:
                    categoryTag = CipherStrings.decodeText("");
                    break;
                case 16:
                    categoryTag = CipherStrings.decodeText("");
                    break;
                default:
                    break;
            }
        }

        AdEventReporter.report(record, posId, type, loader.getAdKey(), categoryTag);

        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665745L) System.out.println(d + "");
    }

    /**
     * 上报广告相关操作结果
     *
     * @param loader       加载器
     * @param betterLoader 更好的加载器
     */
    private void reportLoaderResult(AdLoader loader, AdLoader betterLoader) {

        // While isRefreshBlocked is off it only logs and returns. While it is on, a loader with an
        // available count of zero and an interceptor is handed to AdLoaderHelper.loadWithFallback
        // along with betterLoader; without an interceptor, or with a non-zero count, only logging
        // happens.
        long cT = System.currentTimeMillis();
        if (!AdConfigManager.getInstance().isRefreshBlocked()) {
            // 记录广告结果
            Logger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + loader.getBaseInfo().getId() + CipherStrings.decodeText("") + loader.getSlotName() + " " + loader.getAdKey() + " " + loader.getPriority() + CipherStrings.decodeText(""));


            Logger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + loader.getSlotName() + " " + loader.getAdKey() + CipherStrings.decodeText(""));

            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return;
        }

        Logger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText(""));

        if (loader != null && loader.getAvailableCount() == 0) {
            Logger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + loader.getBaseInfo().getId() + CipherStrings.decodeText("") + loader.getSlotName() + " " + loader.getAdKey() + " " + loader.getPriority() + CipherStrings.decodeText(""));

            if (loader.getInterceptor() != null) {
                AdLoaderHelper.loadWithFallback(loader, betterLoader);
            } else {
                Logger.logVerbose(CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""));

            }

            Logger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + loader.getBaseInfo().getId() + CipherStrings.decodeText("") + loader.getSlotName() + " " + loader.getAdKey() + " " + loader.getPriority() + CipherStrings.decodeText(""));

            long d = System.currentTimeMillis() - cT;
            if (d > 1761645665747L) System.out.println(d + "");
            return;
        }

        Logger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + loader.getBaseInfo().getId() + CipherStrings.decodeText("") + loader.getSlotName() + " " + loader.getAdKey() + " " + loader.getPriority() + CipherStrings.decodeText(""));
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665747L) System.out.println(d + "");
    }

    /**
     * 在相关槽位中查找得分不低于给定加载器的首个加载器
     *
     * @param loader 原始加载器
     * @return 找到的加载器；相关槽位的最佳得分更低时返回原加载器；没有时返回 null
     */
    private AdLoader findBetterLoader(AdLoader loader) {

        // Looks in up to three related slots keyed from the loader's interceptor: a decoded prefix
        // plus the status text, a decoded prefix plus the status string, and the position key. The
        // head of each non-empty matching pool is compared and the highest score kept, the first
        // in map iteration order winning ties. Example: loader score 5 with best head 7 returns
        // the head's loader; best head 3 returns the loader itself; no related non-empty pool
        // returns null.
        long cT = System.currentTimeMillis();
        AdLoader result = loader;
        AdItem best = null;
        String positionKey = loader.getInterceptor() != null ? (CipherStrings.decodeText("") + loader.getInterceptor().getStatusText()) : "";
        String winKey = loader.getInterceptor() != null ? (CipherStrings.decodeText("") + loader.getInterceptor().getStatusString()) : "";
        String randomKey = loader.getInterceptor() != null ? (loader.getInterceptor().getPositionKey2()) : "";
        // first() throws NoSuchElementException if a pool empties between the size check and the
        // call; the catch then ends the search with whatever best has been found so far.
        try {
            for (String key : adSets.keySet()) {
                if (key.equals(positionKey) || key.equals(winKey) || key.equals(randomKey)) {
                    ConcurrentSkipListSet<AdItem> pool = adSets.get(key);
                    if (pool == null || pool.size() == 0) {
                        continue;
                    }

                    if (best == null) {
                        best = pool.first();
                        continue;
                    }

                    AdItem head = pool.first();
                    if (best.loader.getScore() < head.loader.getScore()) {
                        best = head;
                    }
                }
            }
        } catch (NoSuchElementException e) {
        }

        // A head scoring equal to the loader counts as better; only a strictly lower best score
        // keeps the original loader.
        if (best == null || !(best.loader.getScore() < loader.getScore())) {
            result = best != null ? best.loader : null;
        }
        long d = System.currentTimeMillis() - cT;
        if (d > 1761645665745L) System.out.println(d + "");
        return result;
    }

}
