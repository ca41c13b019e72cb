/*
 * Defines the operations on one slot's candidate ads. applyConfig takes a position's config and
 * saveAd keeps an ad. fetchAds hands the candidates to a callback. The list helpers each take a
 * list and return the sorted, unexpired or valid result, so they can be chained.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/** The candidate ads of a slot: kept, sorted, filtered and handed out (implemented by {@link AdCandidateList}). */
public interface AdPoolManager2 {

    void applyConfig(PositionConfigBean config);

    void saveAd(String tag, String logPrefix);

    void fetchAds(@MainThread ResultCallback4<List<AdSlotHolder>> resultCallback);

    List<AdSlotHolder> getAds();

    List<AdSlotHolder> sortAds(List<AdSlotHolder> adHolderList, Comparator<AdSlotHolder> comparator);

    List<AdSlotHolder> removeExpiredAds(List<AdSlotHolder> holders);

    List<AdSlotHolder> filterValidAds(List<AdSlotHolder> allHolders);
}
