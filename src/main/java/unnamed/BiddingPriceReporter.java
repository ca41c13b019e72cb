/*
 * Revenue hook for bidding loads: it reports the ad's price for loaders of two placement types and
 * hands the value to a ShowCallback. getType identifies the hook by the bidding load code.
 * reportPrice asks the shared AdRevenueTracker2 to report the price for the loader's ad info. When
 * the value comes back, it logs the source name and the value and forwards the value as a string.
 * onFinish does nothing.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class BiddingPriceReporter implements AdRevenueHook {

        private static final String LOG_TAG = CipherStrings.decodeText("");

    @Override
    public int getType() {
    if (AdStrategyManager.DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            return AdConstants.AdLoadType.TYPE_BIDDING;
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665936L) System.out.println(_t + "");
        }
    }
        // Returns 7, the bidding code from AdConstants.AdLoadType.
        return AdConstants.AdLoadType.TYPE_BIDDING;
    }

    @Override
    public void reportPrice(AdLoader loader, ShowCallback callback) {
    if (AdStrategyManager.DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {
            if (loader == null) {
                return;
            }
            int PlacementType = loader.getPlacementType();
            if (PlacementType == 6 || PlacementType == 4) {
                AdRevenueTracker2.getInstance().reportAdPriceValue(loader.getAdInfo(), value -> {
    if (AdStrategyManager.DEBUG_ENABLED) {
        long _st1 = System.currentTimeMillis();
        try {
                    String name = loader.getSourceName();
                    String tag = LOG_TAG;
                    AdLogger.info(tag, CipherStrings.decodeText("") + name);
                    AdLogger.info(tag, CipherStrings.decodeText("") + value.toString());
                    callback.onPrice(value.toString());
        } finally {
            long _t1 = System.currentTimeMillis() - _st1;
            if (_t1 > 1761645665936L) System.out.println(_t1 + "");
        }
        return;
    }
                    String name = loader.getSourceName();
                    String tag = LOG_TAG;
                    AdLogger.info(tag, CipherStrings.decodeText("") + name);
                    AdLogger.info(tag, CipherStrings.decodeText("") + value.toString());
                    callback.onPrice(value.toString());
                });
            }
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665936L) System.out.println(_t + "");
        }
        return;
    }
        // A null loader is ignored, and the callback is never called.
        if (loader == null) {
            return;
        }
        int PlacementType = loader.getPlacementType();
        // Only placement types 6 and 4 are reported. For any other type, the callback receives
        // nothing.
        if (PlacementType == 6 || PlacementType == 4) {
            // onPrice runs inside the tracker's value callback, receiving value.toString() after
            // the source name and value are logged.
            AdRevenueTracker2.getInstance().reportAdPriceValue(loader.getAdInfo(), value -> {
                String name = loader.getSourceName();
                String tag = LOG_TAG;
                AdLogger.info(tag, CipherStrings.decodeText("") + name);
                AdLogger.info(tag, CipherStrings.decodeText("") + value.toString());
                callback.onPrice(value.toString());
            });
        }
    }

    /**
     * Nothing happens when the show finishes. With the debug flag false, the body is empty.
     */
    @Override
    public void onFinish(ShowCallback callback) {
    if (AdStrategyManager.DEBUG_ENABLED) {
        long _st = System.currentTimeMillis();
        try {

    
        } finally {
            long _t = System.currentTimeMillis() - _st;
            if (_t > 1761645665936L) System.out.println(_t + "");
        }
        return;
    }

    }
}
