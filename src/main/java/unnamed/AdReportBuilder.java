/*
 * Carries one config request from the caller to the config manager. The Builder collects the
 * position, placement, source, known bids, cache flag and callback, and build copies them into
 * final fields that are read through getters. Several setters with different names fill the same
 * field, so callers can chain whichever name they use.
 */
package unnamed;

import java.util.Map;

/**
 * A request for one position's config (PositionConfigManager.loadAd): the position, the placement it was asked
 * for, the source, the prices already bid and the callback that gets the config or the failure.
 */
public class AdReportBuilder {

    private final String positionId;
    private final String productId;
    private final String sourceId;
    private final AdLoadCallback callback;
    /**
     * This is the map the caller passed, not a copy, so later changes to that map show here.
     */
    private final Map<String, Double> cachedBids;
    /**
     * False unless setFromCache(true) was called.
     */
    private final boolean localOnly;

    private AdReportBuilder(Builder builder) {
        this.positionId = builder.positionId;
        this.productId = builder.productId;
        this.sourceId = builder.sourceId;
        this.callback = builder.callback;
        this.cachedBids = builder.cachedBids;
        this.localOnly = builder.localOnly;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPositionId() {
        return positionId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public AdLoadCallback getCallback() {
        return callback;
    }

    public Map<String, Double> getCachedBids() {
        return cachedBids;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public static class Builder {

        private String positionId;
        private String productId;
        private String sourceId;
        private AdLoadCallback callback;
        private Map<String, Double> cachedBids;
        private boolean localOnly;

        /** The placement the app asked for (null when the app asked for the position itself). */
        public Builder setPositionId(String placementId) {
            // Fills productId, not positionId; the position itself is set by setPositionId2 or
            // setPosId.
            this.productId = placementId;
            return this;
        }

        /** The position whose config is asked for. */
        public Builder setPositionId2(String positionId) {
            this.positionId = positionId;
            return this;
        }

        /**
         * Sets the same field as setPositionId2, so whichever is called last wins.
         */
        public Builder setPosId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        /**
         * setTag and setSceneId both fill sourceId, so the last call wins.
         */
        public Builder setTag(String source) {
            this.sourceId = source;
            return this;
        }

        public Builder setSceneId(String source) {
            this.sourceId = source;
            return this;
        }

        public Builder setSlotId(String slotId) {
            return this;
        }

        public Builder setPositionType(int positionType) {
            return this;
        }

        public Builder setPriority(int priority) {
            return this;
        }

        public Builder setBiddingPrice(Double price) {
            return this;
        }

        public Builder setLoadCount(int count) {
            return this;
        }

        public Builder setRequestCount(int count) {
            return this;
        }

        public Builder setBidStrategy(int strategyType) {
            return this;
        }

        public Builder setSourceType(int sourceType) {
            return this;
        }

        public Builder setPriceMap(Map<String, Double> prices) {
            this.cachedBids = prices;
            return this;
        }

        /**
         * setCallback and setListener set the same callback, so the last one wins.
         */
        public Builder setCallback(AdLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(AdLoadCallback listener) {
            this.callback = listener;
            return this;
        }

        /** Whether the position's config may come from the local cache only. */
        public Builder setFromCache(boolean fromCache) {
            this.localOnly = fromCache;
            return this;
        }

        /**
         * Reads the builder's current values; a builder changed after build gives a new request
         * and leaves the first one as it was.
         */
        public AdReportBuilder build() {
            return new AdReportBuilder(this);
        }
    }
}
