/*
 * An event carries either a loader, or a pooled ad with its status and position type, never both.
 * Each constructor sets the other side to null or 0.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** A loaded ad that waits in one of the pools, as the pools' listeners and the selector's listing see it. */
public class PoolEvent {

    /**
     * Null in events built from an ad result; PoolEventComparator reads it directly, so only
     * loader events may be sorted.
     */
    public final AdLoader loader;
    /** The pooled ad's result, its state and the kind of position it is for (a pool's own event). */
    public final AdResult ad;
    public final int status;
    public final int positionType;

    public PoolEvent(AdLoader loader) {
        this.loader = loader;
        this.ad = null;
        this.status = 0;
        this.positionType = 0;
    }

    public PoolEvent(AdResult ad, int status, int positionType) {
        this.loader = null;
        this.ad = ad;
        this.status = status;
        this.positionType = positionType;
    }
}
