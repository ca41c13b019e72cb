/*
 * Stateless singleton reached through getInstance.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** Rules of a position's config: whether it may fall back to the bottom (fallback) pool. */
public final class PositionRules {

    private static final PositionRules INSTANCE = new PositionRules();

    private PositionRules() {
    }

    public static PositionRules getInstance() {
        return INSTANCE;
    }

    /** A configured position falls back to the bottom pool when its own sources fill nothing. */
    public boolean allowsFallback(String positionId, PositionConfigBean config) {
        // Only the config's presence decides: any non-null config allows the fallback, a null one
        // forbids it, and positionId does not affect the result.
        return config != null;
    }
}
