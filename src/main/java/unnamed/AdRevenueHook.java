/*
 * getPriority ranks a hook among the others. A hook reports a shown ad's revenue and drops its
 * callback when the show ends.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** A hook on a shown ad's revenue: its priority among the hooks, the revenue report of a shown ad, and the end of a show. */
public interface AdRevenueHook {

    int getPriority();

    void reportRevenue(AdLoader loader, ShowCallback callback);

    void clearCallback(ShowCallback callback);
}
