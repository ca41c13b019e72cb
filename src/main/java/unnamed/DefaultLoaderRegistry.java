/*
 * Exposes the AdLoaderCache2 operations over the keyed loader sets kept by AdFilters. Most methods
 * build a storage key by putting a decoded prefix before the caller's position or group id,
 * forward to the matching superclass method, and time the call. Lookups, counts, registration,
 * removal and requests therefore all address the same prefixed keys for a given group id.
 * onCountChanged ties count changes back to a refresh of the bottom ad pools.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 加载器缓存
 */
public final class DefaultLoaderRegistry extends AdFilters implements AdLoaderCache2 {
    /**
     * The no-argument form keeps the superclass's default tag and appends a decoded suffix; the
     * tagged form hands the tag to AdFilters unchanged.
     */
    public DefaultLoaderRegistry() {
        this.logTag = this.logTag + CipherStrings.decodeText(""); // 追加日志标签后缀
    }

    public DefaultLoaderRegistry(String tag) {
        super(tag);
    }

    @Override
    public boolean hasLoader(String posKey, boolean randomStrategy) {
        // The prefix is joined to posKey here, so callers pass the raw position id; an already
        // prefixed key would be prefixed twice.
        long startTime = System.currentTimeMillis();
        // 调用父类方法判断是否有加载器
        boolean hasLoader = super.hasAdAllowing(CipherStrings.decodeText("") + posKey, randomStrategy);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return hasLoader;
    }

    @Override
    public int countLoaders(String posKey, boolean randomStrategy) {
        long startTime = System.currentTimeMillis();
        // 调用父类方法计算加载器数量
        int count = super.countAds(CipherStrings.decodeText("") + posKey, randomStrategy);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return count;
    }

    @Override
    public void addChild(String posKey, AdLoaderRegistry parentCache) {
        // The other registry receives the raw posKey and builds its own key inside getCandidates,
        // while only the key for this side gets the prefix here.
        long startTime = System.currentTimeMillis();
        // 将另一缓存中该位置的候选加载器加入当前缓存
        super.addLoaders(CipherStrings.decodeText("") + posKey, parentCache.getCandidates(posKey));
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public String getPositionKey(String groupId) {
        long startTime = System.currentTimeMillis();
        // Builds a readable dump of one position: header text, the prefixed key, a separator, then
        // each stored item's ad key followed by a separator, in the skip-list set's sorted order.
        // When no set exists for the key, only the builder's initial text is returned.
        String builtPosSearchKey = CipherStrings.decodeText("") + groupId; // 构建实际搜索key
        StringBuilder sb = new StringBuilder(CipherStrings.decodeText("")); // 用于拼接结果

        // 从缓存中获取对应搜索key的加载器集合
        ConcurrentSkipListSet<AdItem> manager = super.adSets.get(builtPosSearchKey);
        if (manager != null) {
            sb.append(CipherStrings.decodeText("")); // 前缀
            sb.append(builtPosSearchKey); // 实际搜索key
            sb.append(CipherStrings.decodeText("")); // 分隔符
            for (AdItem child : manager) {
                sb.append(child.loader.getAdKey()); // 追加AdKey
                sb.append(CipherStrings.decodeText("")); // 分隔符
            }
        }

        String result = sb.toString();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    @Override
    public Set<AdItem> getCandidates(String groupId) {
        long startTime = System.currentTimeMillis();
        // 调用父类方法获取候选加载器集合
        Set<AdItem> candidates = super.getAds(CipherStrings.decodeText("") + groupId);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return candidates;
    }

    @Override
    public Set<AdItem> getFilteredCandidates(String groupId, boolean randomStrategy) {
        long startTime = System.currentTimeMillis();
        // 调用父类方法获取筛选后的候选加载器集合
        Set<AdItem> candidates = super.getAdSet(CipherStrings.decodeText("") + groupId, randomStrategy);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return candidates;
    }

    @Override
    public void registerLoader(String groupId, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // The from-cache flag is set before the loader is stored, so it is already marked when
        // AdFilters handles it.
        loader.setFromCache(true); // 标记为已缓存
        super.addLoader(CipherStrings.decodeText("") + groupId, loader); // 存储加载器
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public Collection<? extends SortedSet<AdItem>> getAllCandidateSets() {
        // Returns every stored set as AdFilters holds them, with no key prefix applied.
        long startTime = System.currentTimeMillis();
        // 调用父类方法获取所有候选加载器集合列表
        Collection<? extends SortedSet<AdItem>> listSet = super.getAllPools();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return listSet;
    }

    /**
     * 判断是否开启日志
     * @return 固定返回false
     */
    @Override
    public boolean isLogEnabled() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return false;
    }

    /**
     * 移除加载器
     * @param groupId 广告位ID
     * @param loader 待移除的广告加载器
     */
    @Override
    public void unregisterLoader(String groupId, AdLoader loader) {
        // Removes one loader from the prefixed group; removeLoaders clears the whole group
        // instead.
        long startTime = System.currentTimeMillis();
        super.removeLoader2(CipherStrings.decodeText("") + groupId, loader);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public AdLoader[] getLoaders(String groupId, @Nullable AdLoader excludeLoader, boolean randomStrategy) {
        // Asks for several loaders with notify and de-duplication on, both filters cleared and
        // only excludeLoader skipped; obtainLoader builds the same key but sets neither distinct
        // nor the filters, and asks for a single loader.
        long startTime = System.currentTimeMillis();
        // 构建请求参数并调用父类方法获取加载器数组
        AdLoader[] result = super.requestLoaders(
                AdRequest4.AdRequestBuilder.forKey(CipherStrings.decodeText("") + groupId) // 设置位置标识
                        .setNotify(true) // 启用通知
                        .setExcludeFilter(null) // 无排除过滤器
                        .setPriorityFilter(null) // 无最高优先级过滤器
                        .setExcludeLoader(excludeLoader) // 设置排除加载器
                        .setRandom(randomStrategy) // 是否随机
                        .setDistinct(true) // 启用去重
                        .build()
        );
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    @Override
    public void putLoader(String groupId, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Alias of registerLoader, so loaders stored here are also flagged as from cache.
        this.registerLoader(groupId, loader);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public void removeLoaders(String groupId) {
        long startTime = System.currentTimeMillis();
        // Drops the whole prefixed group in one call.
        super.clearPool(CipherStrings.decodeText("") + groupId);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public AdLoader createLoader(String siteId, String groupId, int insertPriority) {
        long startTime = System.currentTimeMillis();
        // Unlike the other methods, the prefix goes on siteId, while groupId and insertPriority
        // pass through unchanged.
        AdLoader loader = super.takeLoader(CipherStrings.decodeText("") + siteId, groupId, insertPriority);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return loader;
    }

    @Override
    public AdLoader obtainLoader(String groupId, @Nullable AdLoader excludeLoader, boolean randomStrategy) {
        long startTime = System.currentTimeMillis();
        // 构建请求参数并调用父类方法获取单个加载器
        AdLoader loader = super.requestLoader(
                AdRequest4.AdRequestBuilder.forKey(CipherStrings.decodeText("") + groupId) // 设置位置标识
                        .setNotify(true) // 启用通知
                        .setExcludeLoader(excludeLoader) // 设置排除加载器
                        .setRandom(randomStrategy) // 是否随机
                        .build()
        );
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return loader;
    }

    @Override
    public AdLoader obtainAnyLoader(String groupId) {
        long startTime = System.currentTimeMillis();
        // Shortcut for obtainLoader with nothing excluded and random selection off; notify stays
        // on.
        AdLoader loader = obtainLoader(groupId, null, false);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665750L) {
            System.out.println(costTime + "");
        }
        return loader;
    }

    @Override
    public AdLoader obtainLoaderSilently(String groupId) {
        // Sets only the key and turns notify off, leaving exclusion and random choice unset.
        long startTime = System.currentTimeMillis();
        // 构建不启用通知的请求参数并获取单个加载器
        AdLoader loader = super.requestLoader(
                AdRequest4.AdRequestBuilder.forKey(CipherStrings.decodeText("") + groupId) // 设置位置标识
                        .setNotify(false) // 不启用通知
                        .build()
        );
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
        return loader;
    }

    @Override
    public void onCountChanged(int count) {
        long startTime = System.currentTimeMillis();
        // 记录日志并触发评分更新
        AdLogger.log(logTag, CipherStrings.decodeText(""));
        // Runs on every count change, zero included; the count argument itself is not used.
        BottomAdPoolManager.getInstance().refreshPools();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665751L) {
            System.out.println(costTime + "");
        }
    }
}
