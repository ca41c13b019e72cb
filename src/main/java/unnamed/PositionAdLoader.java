/*
 * Ad slot loader for one position config that must wait for the ad strategy before it can report.
 * tryLoadAd refuses when the loader has observers, when state is not 1, or when the strategy has
 * already answered. If the strategy is already known, it reports at once through markLoaded.
 * Otherwise it registers a DelayedTask with AdStrategyManager that later relays the result and
 * releases the loader. markLoaded sets ad-pool visibility, runs computeBids with every configured
 * platform priced at 0.0, and sets the flag that blocks further tries. isDisabled treats a pending
 * wait as disabled and installs a zero-valued range entry.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PositionAdLoader extends AbstractAdSlot {
    public final PositionConfigBean positionConfig;
    /**
     * Field initializers run after the super constructor, so sourceTag here already holds the
     * value set by AbstractAdSlot.
     */
    public final String platformKey = CipherStrings.decodeText("") + sourceTag;
    public RangeCache.RangeEntry rangeEntry;
    /** The strategy has answered this layer: it waits no more. */
    private boolean isDestroyed;

    public PositionAdLoader(SettingsBundle settings, PositionConfigBean positionConfig) {
        super(settings, positionConfig);
        this.positionKey = CipherStrings.decodeText("");
        this.positionConfig = positionConfig;
        // positionKey must be assigned before cacheManager takes it as its key. adRequester is
        // created last so it sees the finished fields.
        cacheManager.setKey(this.positionKey);
        this.adRequester = new EcpmAdListManager(this, positionConfig, settings, this.isCacheable());
    }

    /**
     * The loader is released right after the result is delivered, so this relay path runs only
     * once per loader.
     */
    private void relayResult(ResultListener2 listener, Boolean result) {
        listener.onResult(result);
        this.release();
    }

    @Override
    public boolean shouldPreload() {
        // Preload is wanted when there are no results or every result is null. For example,
        // {a:null} gives true with a warning, while {a:null, b:entry} gives false.
        if (resultMap == null || resultMap.size() == 0) {
            return true;
        }
        boolean e = true;
        Collection<RangeCache.RangeEntry> values = resultMap.values();

        for (RangeCache.RangeEntry value : values) {
            if (value != null) {
                e = false;
                break;
            }
        }
        if (e) {
            AdLogger.logWarn(this.logTag, CipherStrings.decodeText(""));
        }
        return e;
    }

    private void notifyResult(boolean success) {
        if (getAdPool() != null) {
            getAdPool().setAdVisible(slotId, success);
        }
    }

    @Override
    public String getTag() {
        return platformKey;
    }

    @Override
    public void onInit() {
        if (getAdPool() != null) {
            getAdPool().applyAdConfig(slotId, rangeEntry);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void markLoaded(Boolean hasAds) {
        // Visibility comes from RangeCache.hasPages for this loader's limit, source tag and
        // priority, not from the value passed in.
        notifyResult(RangeCache.hasPages(loadLimit, sourceTag, getPriority()));
        computeBids(collectAdPlatforms(), this);
        // Setting the flag after bidding makes every later tryLoadAd call return false.
        isDestroyed = true;
    }

    public boolean tryLoadAd() {
        if (hasObservers()) {
            return false;
        }

        if (state != 1 || isDestroyed) {
            return false;
        }

        AdLogger.logDebug(this.logTag, this.logPrefix + CipherStrings.decodeText(""));

        ResultListener2 relay = (ResultListener2<Boolean>) this::markLoaded;
        AdEvent e = PositionConfigCache.getAdStrategy();
        // When the strategy is present or the manager has finished loading, the result is reported
        // synchronously. Returning false then lets isDisabled fall through to the superclass
        // check.
        if (e != null || AdStrategyManager.getInstance().hasLoaded()) {
            relay.onResult(e != null);
            return false;
        }

        // strategy not loaded yet: report once the loader finishes or the task times out
        ResultListener2 relay2 = (ResultListener2<Boolean>) hasAds -> relayResult(relay, hasAds);
        ResultWrapper wrapper = new ResultWrapper(relay2);
        DelayedTask task = new DelayedTask(wrapper, 60, false);
        // On timeout, the task removes itself from the manager's callbacks so it is not run again
        // later.
        task.setTimeoutAction(() -> {
            AdStrategyManager.getInstance().removeCallback(task);
        });

        AdStrategyManager.getInstance().whenLoaded(task);
        return true;
    }

    private Map<String, Double> collectAdPlatforms() {
        Map<String, Double> priceMap = new HashMap<>();
        if (this.positionConfig == null || this.positionConfig.getAdConfig() == null) {
            return priceMap;
        }
        List<PositionConfigBean.PositionConfigItem> items = this.positionConfig.getAdConfig();

        for (PositionConfigBean.PositionConfigItem item : items) {
            // Each configured platform gets a price of 0.0, and duplicate platform names collapse
            // into one key.
            priceMap.put(item.getAdPlatform(), 0.0);
        }

        return priceMap;
    }

    @Override
    public boolean isDisabled() {
        if (this.tryLoadAd()) {
            // While the strategy is pending, the slot carries a zero-valued range entry and
            // reports itself disabled.
            this.rangeEntry = RangeCache.RangeEntry.create(this.tag, 0.0, 0.0, CipherStrings.decodeText(""));
            return true;
        }
        return super.isDisabled();
    }

    @Override
    public void release() {
        super.release();
    }
}
