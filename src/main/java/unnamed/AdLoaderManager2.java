/*
 * Serves as the loader manager for ad slots: its methods build ad requests or hand off to pool
 * storage and filtering inherited from AdFilters, and it exposes them through the ChainedAdSource
 * interface. Most methods are thin wrappers that call one inherited method and return its result.
 * selectLoaders holds the real logic: with ads enabled and a price floor set, it moves adaptive
 * loaders and bid-enabled loaders bidding at or above the floor out of a pool's candidates,
 * registers the bidders with the shared tracker, starts dispatch, then stores both groups with
 * putAds. Request-building methods differ only in the parent loader, IP-check and uniqueness flags
 * they pass to the builder.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderManager2 extends AdFilters implements ChainedAdSource {

    /**
     * Only forwards the tag name; debugging stays at the inherited default.
     */
    public AdLoaderManager2(String tagName) {
        super(tagName);
    }

    public AdLoaderManager2(String tagName, boolean debug) {
        super(tagName);
        // Overrides the inherited debug flag after the parent constructor has run.
        super.debugEnabled = debug;
    }

    public AdLoaderManager2() {
        // Adds a suffix to the inherited logTag instead of taking a tag argument.
        this.logTag += CipherStrings.decodeText("");
    }

    /**
     * 选择广告加载器
     */
    @Override
    public void selectLoaders(String poolName, AdLoaderRegistry registry) {
        // The registry's candidate set is changed in place here, so callers sharing that set see
        // loaders removed from it.
        long currentTimeMillis = System.currentTimeMillis();
        Set<AdItem> items = registry.getCandidates(poolName);
        // A null or empty candidate set is logged and ends the call without putAds, unlike the
        // disabled paths below.
        if (items == null || items.isEmpty()) {
            AdLogger.logMessage(logTag, CipherStrings.decodeText("") + poolName + CipherStrings.decodeText(""), 2);
            long st = System.currentTimeMillis() - currentTimeMillis;
            if (st > 1761645665733L) {
                System.out.println(st + "");
            }
            return;
        }

        Set<AdItem> adaptiveLoaders = new HashSet<>();

        // When ads are disabled or no floor is configured, nothing is selected and putAds still
        // runs with the full candidates and an empty second set.
        final boolean enabled = AdConfigManager.isAdEnabled();
        if (enabled) {

            Double priceFloor = AdConfigManager.getPriceFloor();
            if (priceFloor != null) {
                final double __priceFloor = priceFloor;
                if (__priceFloor > 0) {
                    AdLogger.debug(logTag, CipherStrings.decodeText("") + __priceFloor);
                }

                // Stays -1 when every candidate is adaptive; otherwise it holds the pool type of
                // the last non-adaptive loader visited, which picks the tracker bucket dispatched
                // below.
                int ownerPoolType = -1;

                for (AdItem item : items) {
                    AdLoader loader = item.loader;

                    // Adaptive loaders are taken without any price check and are not given to the
                    // tracker.
                    final boolean adaptive = loader.isAdaptive();
                    if (adaptive) {
                        adaptiveLoaders.add(item);
                        continue;
                    }

                    ownerPoolType = loader.getPoolType();

                    final boolean allowBid = loader.isBidEnabled();
                    if (allowBid) {
                        double bid = loader.getBidPrice();
                        // Bids equal to the floor qualify. Example: with floor 2.0, a bid of 3.0
                        // or 2.0 moves the loader to the tracker and the selected set, while 1.5
                        // leaves it in items.
                        if (bid >= __priceFloor) {
                            // A floor of zero or less lets any bid at or above it through and
                            // skips the comparison log.
                            if (__priceFloor > 0) {
                                AdLogger.debug(logTag, loader.getPositionId() + CipherStrings.decodeText("") + loader.getBidPrice() + CipherStrings.decodeText("") + __priceFloor);
                            }
                            AdFilters.getTracker().putLoader(String.valueOf(ownerPoolType), item.loader);
                            adaptiveLoaders.add(item);
                        }
                    } else {
                        AdLogger.debug(logTag, CipherStrings.decodeText("") + loader.getSourceType() + CipherStrings.decodeText("") + loader.getPositionId() + CipherStrings.decodeText(""));
                    }
                }

                if (!adaptiveLoaders.isEmpty()) {
                    // removeAll returns false when nothing was removed; in that case each selected
                    // item is removed one at a time.
                    boolean b = items.removeAll(adaptiveLoaders);
                    if (!b) {
                        for (AdItem item : adaptiveLoaders) {
                            items.remove(item);
                        }
                    }
                    // Dispatches the tracker's candidates for one pool type only, even if bidders
                    // from several pool types were registered above; with only adaptive loaders
                    // the key is "-1".
                    AdLoadDispatcher.dispatchLoaders(AdFilters.getTracker().getCandidates(String.valueOf(ownerPoolType)), true);
                }

                AdLogger.log(logTag, CipherStrings.decodeText("") + items.size() + CipherStrings.decodeText(""), 2);
            } else {
                AdLogger.debug(logTag, CipherStrings.decodeText(""));
            }
        } else {
            AdLogger.debug(logTag, CipherStrings.decodeText(""));
        }

        // Runs on every path that reaches here, storing the remaining candidates and the selected
        // loaders under the pool name.
        putAds(poolName, items, adaptiveLoaders);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
    }

    /**
     * 为指定广告位构建请求并获取一个广告加载器
     */
    @Override
    public AdLoader getLoader(String poolName, boolean isUnique) {
        long currentTimeMillis = System.currentTimeMillis();
        // Caching on, no parent and no IP check; only uniqueness comes from the caller.
        AdRequest4 adRequest4 = AdRequest4.AdRequestBuilder.forPosition(poolName)
                .setCacheEnabled(true)
                .setParentLoader(null)
                .setCheckIp(false)
                .setUnique(isUnique).build();
        final AdLoader result = requestLoader(adRequest4);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return result;
    }

    /**
     * 为指定广告位构建请求并获取一组广告加载器
     */
    @Override
    public AdLoader[] getLoaders(final String hashed, @Nullable AdLoader parent, boolean simple) {
        long currentTimeMillis = System.currentTimeMillis();
        // Unlike getLoader, this one forwards a parent loader, takes the IP-check flag from
        // simple, clears extras and listener, and always requests unique loaders.
        final AdRequest4 loader = AdRequest4.AdRequestBuilder.forPosition(hashed)
                .setCacheEnabled(true)
                .setExtraParams(null)
                .setListener(null)
                .setParentLoader(parent)
                .setCheckIp(simple)
                .setUnique(true).build();
        final AdLoader[] result = requestLoaders(loader);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return result;
    }

    @Override
    public AdLoader createLoader(String key, String seed, int ownerPoolType) {
        long currentTimeMillis = System.currentTimeMillis();
        // Passes all three arguments unchanged to the inherited takeLoader.
        AdLoader loader = takeLoader(key, seed, ownerPoolType);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return loader;
    }

    @Override
    public AdLoader findLoader(String hashed) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same request as getLoader with isUnique false, built through buildLoader.
        AdLoader loader = buildLoader(hashed, null, false, false);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return loader;
    }

    @Override
    public Set<AdItem> getAdLoaderSet(final String hashKey) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns whatever getAds yields for the key, with no copy made here.
        Set<AdItem> result = getAds(hashKey);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return result;
    }

    @Override
    public Collection<? extends SortedSet<AdItem>> getAllLoaderSets() {
        long currentTimeMillis = System.currentTimeMillis();
        // Gives every pool the inherited storage holds as sorted sets.
        Collection<? extends SortedSet<AdItem>> allPools = getAllPools();

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return allPools;
    }

    @Override
    public boolean hasLoader(String hashKey) {
        long currentTimeMillis = System.currentTimeMillis();
        // Reports whether the inherited storage has an entry for the key.
        boolean containsKey = hasAd(hashKey);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return containsKey;
    }

    @Override
    public void cacheLoader(String adHashKey, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Stores the loader through the inherited addLoader.
        addLoader(adHashKey, adLoader);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
    }

    @Override
    public void removeLoaders(String hashed) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clears the whole pool stored under the key.
        clearPool(hashed);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
    }

    @Override
    public void putLoader(String hashKey, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Goes through cacheLoader, so both names end in addLoader.
        cacheLoader(hashKey, adLoader);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
    }

    @Override
    public Set<AdItem> fetchLoaders(final String hashKey, boolean removeAll) {
        long currentTimeMillis = System.currentTimeMillis();
        // removeAll is passed to getAdSet unchanged.
        Set<AdItem> result = getAdSet(hashKey, removeAll);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return result;
    }


    @Override
    public void bindLoader(String key, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Despite its name, this method calls the inherited removeLoader2 with the key and loader.
        removeLoader2(key, loader);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
    }

    /**
     * 按给定参数构建请求并获取一个广告加载器
     */
    @Override
    public AdLoader buildLoader(final String hashed, @Nullable AdLoader root, boolean checkIp, boolean unique) {
        long currentTimeMillis = System.currentTimeMillis();
        // The general form used by findLoader; caching is always enabled and the other options
        // come from the arguments.
        AdRequest4 r = AdRequest4.AdRequestBuilder.forPosition(hashed)
                .setCacheEnabled(true)
                .setParentLoader(root)
                .setCheckIp(checkIp)
                .setUnique(unique).build();
        AdLoader result = requestLoader(r);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return result;
    }

    @Override
    public ConcurrentSkipListSet<AdItem> filterPool(ConcurrentSkipListSet<AdItem> pool) {
        long currentTimeMillis = System.currentTimeMillis();
        // Adds only the timing wrapper around the inherited filtering; the pool is filtered by
        // AdFilters.
        ConcurrentSkipListSet<AdItem> result = super.filterPool(pool);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665733L) {
            System.out.println(st + "");
        }
        return result;
    }
}
