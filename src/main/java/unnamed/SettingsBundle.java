/*
 * A mutable holder with no checks: each setter overwrites one plain field, and unset fields stay
 * null, 0 or false. Several setters are named unlike the field they fill, so pair setters and
 * getters by field, not by name. Only the SyncToken is meant to be shared between layers.
 */
package unnamed;

import android.content.Context;

/**
 * What one load chain of a position is built with (AdLoaderFactory fills it, AdLoadChain reads it): the
 * position's controller, its listener and container, the strategy id, type, layer and fill target, and the
 * token the chain's layers share.
 */
public class SettingsBundle {

    private AdLoadController2 pages;
    private String name;
    private String key;
    private AdEventListener error;
    private Context context;
    private AdContainer record;
    private String title;
    /**
     * Holds the position type passed to setSize.
     */
    private int size;
    private int depth;
    private String label;
    /**
     * Holds the fill target passed to setVersion.
     */
    private int version;
    /**
     * Several bundles can point at one token, so every layer of a request counts fills into the
     * same counter.
     */
    private SyncToken token;
    private boolean preloadEnabled;
    private int width;
    private String sourceTag;
    private boolean bidEnabled;

    /** Shared by the layers of one request: the caller's request, its timeout and how many ads were filled. */
    public static class SyncToken {

        /**
         * Written by setHandle and read by getListener; unlike the counter, it is not read or
         * written under the token's lock.
         */
        private AdRequest3 listener;
        private long timeout;
        /**
         * Only ever increased, by recordFill or markFilled, under the token's monitor so no count
         * is lost between layers; two layers that each fill one ad leave it at 2.
         */
        private int filledCount;

        public void setHandle(AdRequest3 request) {
            this.listener = request;
        }

        public AdRequest3 getListener() {
            return listener;
        }

        public void setStamp(long timeoutMillis) {
            this.timeout = timeoutMillis;
        }

        public long getTimeout() {
            return timeout;
        }

        public synchronized int getFilledCount() {
            return filledCount;
        }

        public synchronized void recordFill() {
            filledCount++;
        }

        /** The ads the position's layers have loaded so far: each fill is one. */
        public synchronized int getLoadedCount() {
            // Same value as getFilledCount; both read the one counter.
            return filledCount;
        }

        /** One more ad filled, by the layer at the position. */
        public synchronized void markFilled(int position) {
            // Adds one to the same counter as recordFill.
            filledCount++;
        }
    }

    public AdLoadController2 getPages() {
        return pages;
    }

    public void setPages(AdLoadController2 controller) {
        this.pages = controller;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public AdEventListener getError() {
        return error;
    }

    public void setError(AdEventListener listener) {
        this.error = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AdContainer getRecord() {
        return record;
    }

    public void setRecord(AdContainer container) {
        this.record = container;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String strategyId) {
        // title carries the strategy id, not display text.
        this.title = strategyId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int positionType) {
        this.size = positionType;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int fillTarget) {
        this.version = fillTarget;
    }

    public SyncToken getToken() {
        return token;
    }

    public void setToken(SyncToken token) {
        this.token = token;
    }

    /** Set from the auto strategy: its chains preload. */
    public void setVisible(boolean autoStrategy) {
        // Fills preloadEnabled, read back through isPreloadEnabled; there is no visibility field.
        this.preloadEnabled = autoStrategy;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public void setWidth(int strategyType) {
        // Stores the strategy type in width; getWidth reads it back.
        this.width = strategyType;
    }

    public int getWidth() {
        return width;
    }

    public void setPath(String autoStrategyId) {
        // Stores the auto-strategy id, which getSourceTag returns.
        this.sourceTag = autoStrategyId;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setEnabled(boolean biddingStrategy) {
        // Sets the bidding flag that isBidEnabled reports.
        this.bidEnabled = biddingStrategy;
    }

    public boolean isBidEnabled() {
        return bidEnabled;
    }
}
