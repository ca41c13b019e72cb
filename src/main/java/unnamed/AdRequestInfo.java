/*
 * Interprets a position's bid strategy type number for checks and for logs.
 */
package unnamed;

/** The bid strategy types of a position's config (PositionConfigBean.getBidStrategyType). */
public final class AdRequestInfo {

    private AdRequestInfo() {
    }

    /** Whether the strategy type is a bidding one (0 is none). */
    public static boolean isBiddingStrategy(int bidStrategyType) {
        // Example: 2 gives true, while 0 and any negative value give false.
        return bidStrategyType > 0;
    }

    /** The type as it is logged. */
    public static String bidTypeName(int bidStrategyType) {
        return String.valueOf(bidStrategyType);
    }
}
