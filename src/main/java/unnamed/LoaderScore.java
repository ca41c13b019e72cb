/*
 * Wraps an AdLoader for sorted ranking by descending eCPM, with identity-based equality so that
 * each loader appears once.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** A loaded ad in the selector's ranking of the pools' ads: the higher price first; one entry per loader. */
public class LoaderScore implements Comparable<LoaderScore> {

    public final AdLoader loader;

    public LoaderScore(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compareTo(@NonNull LoaderScore other) {
        if (loader == other.loader) {
            return 0;
        }
        // The reversed arguments give descending order: 2.0 against 1.5 returns -1, so the 2.0
        // loader ranks first.
        int byPrice = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        // Equal prices fall back to identity hashes, so distinct loaders stay separate entries in
        // a sorted set.
        return byPrice != 0 ? byPrice : Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoaderScore && ((LoaderScore) o).loader == loader;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(loader);
    }
}
