/*
 * Sorts by the loader's ecpm, highest first: b is compared against a, so ecpm 5.0 comes before
 * 3.0. Both events need a non-null loader.
 */
package unnamed;

import java.util.Comparator;

/** Orders the pools' ads as the selector offers them: the higher price first. */
public class PoolEventComparator implements Comparator<PoolEvent> {

    @Override
    public int compare(PoolEvent a, PoolEvent b) {
        return Double.compare(b.loader.getEcpm(), a.loader.getEcpm());
    }
}
