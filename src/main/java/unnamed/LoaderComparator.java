/*
 * Sorts AdLoaders by descending eCPM, with nulls last.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/** Orders candidate loaders best first: the higher eCPM first, no loader last. */
public class LoaderComparator implements Comparator<AdLoader> {

    @Override
    public int compare(AdLoader first, AdLoader second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return 1;
        }
        if (second == null) {
            return -1;
        }
        // The arguments are swapped for descending order: ecpm 3.0 against 1.5 gives compare(1.5,
        // 3.0) = -1, so the first loader sorts ahead.
        return Double.compare(second.getEcpm(), first.getEcpm());
    }
}
