/*
 * Single-method predicate deciding whether a position config item is accepted.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public interface PositionFilter {
    boolean accept(PositionConfigBean.PositionConfigItem item);
}
