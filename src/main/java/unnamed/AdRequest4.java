/*
 * Describes one lookup in the loader pools. A Builder created for a pool key collects the options,
 * with many setter names routing to the same few fields, and build turns them into a fixed
 * request. Several fields are renamed or inverted on the request side: take becomes forceLoad
 * negated, tag and value become the two tag keys, exclude becomes fallbackLoader, checkReady
 * becomes cacheOnly, and random becomes bidding.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A request for a loader from one of the pools (AdFilters.requestLoader/requestLoaders): the pool key, the tags a
 * loader's slot must match, the loader to pass over once, whether the loader is only looked at or taken, whether
 * a still valid one is passed over, and whether the request is a bidding one.
 */
public class AdRequest4 {

    private final String key;
    private final boolean forceLoad;
    private final String tagKey;
    private final String tagKey2;
    private final AdLoader fallbackLoader;
    private final boolean cacheOnly;
    private final boolean bidding;

    private AdRequest4(AdRequestBuilder builder) {
        this.key = builder.key;
        // Inverted: take(true), the default, gives false here, so by default the loader is taken
        // out of the pool; take(false) gives true.
        this.forceLoad = !builder.take;
        this.tagKey = builder.tag;
        this.tagKey2 = builder.value;
        // Holds the loader given through setExclude or its aliases, which is the one the request
        // passes over.
        this.fallbackLoader = builder.exclude;
        // Comes from setCheckReady or setCheckIp; false by default.
        this.cacheOnly = builder.checkReady;
        // Comes from setRandom; false by default.
        this.bidding = builder.random;
    }

    public String getKey() {
        return key;
    }

    /** Whether the loader is only looked at, and stays in the pool. */
    public boolean isForceLoad() {
        return forceLoad;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagKey2() {
        return tagKey2;
    }

    public AdLoader getFallbackLoader() {
        return fallbackLoader;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public boolean isBidding() {
        return bidding;
    }

    /** Builds a request; callers name its parts in several ways, each setting the same part. */
    public static class AdRequestBuilder {

        private final String key;
        /**
         * Starts true, so a request takes its loader unless told otherwise.
         */
        private boolean take = true;
        private String tag;
        private String value;
        private AdLoader exclude;
        private boolean checkReady;
        private boolean random;

        private AdRequestBuilder(String key) {
            this.key = key;
        }

        /**
         * key, of, forKey and forPosition are the same factory, and the key stays fixed for the
         * builder's life.
         */
        public static AdRequestBuilder key(String key) {
            return new AdRequestBuilder(key);
        }

        public static AdRequestBuilder of(String key) {
            return new AdRequestBuilder(key);
        }

        public static AdRequestBuilder forKey(String key) {
            return new AdRequestBuilder(key);
        }

        public static AdRequestBuilder forPosition(String key) {
            return new AdRequestBuilder(key);
        }

        /** Whether the loader is taken out of the pool (else only looked at). */
        public AdRequestBuilder take(boolean take) {
            this.take = take;
            return this;
        }

        /**
         * setUseCache, setCacheEnabled and setNotify all set the take flag exactly as take does.
         */
        public AdRequestBuilder setUseCache(boolean take) {
            return take(take);
        }

        public AdRequestBuilder setCacheEnabled(boolean take) {
            return take(take);
        }

        public AdRequestBuilder setNotify(boolean take) {
            return take(take);
        }

        /**
         * setTag and setValue fill the first and second tag keys; a null is stored as given.
         */
        public AdRequestBuilder setTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        public AdRequestBuilder setValue(@Nullable String value) {
            this.value = value;
            return this;
        }

        /** The loader the request passes over once. */
        public AdRequestBuilder setExclude(@Nullable AdLoader loader) {
            this.exclude = loader;
            return this;
        }

        public AdRequestBuilder setExcludeLoader(@Nullable AdLoader loader) {
            return setExclude(loader);
        }

        public AdRequestBuilder setLoader(@Nullable AdLoader loader) {
            return setExclude(loader);
        }

        public AdRequestBuilder setParentLoader(@Nullable AdLoader loader) {
            return setExclude(loader);
        }

        public AdRequestBuilder setCheckReady(boolean checkReady) {
            this.checkReady = checkReady;
            return this;
        }

        /**
         * Sets the same flag as setCheckReady.
         */
        public AdRequestBuilder setCheckIp(boolean checkReady) {
            return setCheckReady(checkReady);
        }

        public AdRequestBuilder setRandom(boolean random) {
            this.random = random;
            return this;
        }

        public AdRequestBuilder setAllowExpired(boolean allowExpired) {
            return this;
        }

        public AdRequestBuilder setUnique(boolean unique) {
            return this;
        }

        public AdRequestBuilder setDistinct(boolean distinct) {
            return this;
        }

        public AdRequestBuilder setRetry(boolean retry) {
            return this;
        }

        public AdRequestBuilder setSkipLoader(@Nullable AdLoader loader) {
            return this;
        }

        public AdRequestBuilder setFilterLoader(@Nullable AdLoader loader) {
            return this;
        }

        public AdRequestBuilder setExcludeFilter(@Nullable Object filter) {
            return this;
        }

        public AdRequestBuilder setPriorityFilter(@Nullable Object filter) {
            return this;
        }

        public AdRequestBuilder setListener(@Nullable Object listener) {
            return this;
        }

        public AdRequestBuilder setExtraParams(@Nullable Object params) {
            return this;
        }

        /**
         * Copies the current values, so changing the builder afterwards does not alter a request
         * that is already built.
         */
        public AdRequest4 build() {
            return new AdRequest4(this);
        }
    }
}
