/*
 * Contract for something that holds lists of AdSlotHolder: it stores raw entries by key, takes
 * position config and fetches lists asynchronously through a callback. It also filters, sorts,
 * prunes and returns those lists.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

public interface AdListProvider {
    void saveAd(String key, String data);

    void applyConfig(PositionConfigBean config);

    void fetchAds(ResultCallback2<List<AdSlotHolder>> callback);

    List<AdSlotHolder> filterValidAds(List<AdSlotHolder> adList);

    List<AdSlotHolder> sortAds(List<AdSlotHolder> adList, Comparator<AdSlotHolder> comparator);

    List<AdSlotHolder> removeExpiredAds(List<AdSlotHolder> adList);

    List<AdSlotHolder> getAds();
}
