package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Filler that performs selective reporting.
 */

public class FillAggregator extends AdWaterfallManager {

    public FillAggregator(SettingsBundle enabledData) {
        super(enabledData);
        //Log header options
        String header = CipherStrings.decodeText("");
        String mode;
        if (adReporter.isBiddingEnabled()) {
            mode = CipherStrings.decodeText("");
        } else if (adReporter.isPriceModeEnabled()) {
            mode = CipherStrings.decodeText("");
        } else if (adReporter.isPreloadEnabled()) {
            mode = CipherStrings.decodeText("");
        } else if (adReporter.isPriceCheckEnabled()) {
            mode = CipherStrings.decodeText("");
            header = CipherStrings.decodeText("");
        } else {
            mode = "";
        }
        logPrefix = header + CipherStrings.decodeText("") + logTag2 +
                CipherStrings.decodeText("") + enabledData.getTitle() +
                CipherStrings.decodeText("") + adPosition +
                CipherStrings.decodeText("") + mode +
                CipherStrings.decodeText("");
    }

    @Override
    public void recordEvent(String configName, AdLoader event) {
        long start = System.currentTimeMillis();
        AdLogger.info(logTag, logPrefix + CipherStrings.decodeText(""));
        if (isLoaderAvailable(event) && checkPrice(event)) {
            AdLogger.warn(logTag, logPrefix + CipherStrings.decodeText("") + event.getPositionId() + CipherStrings.decodeText("") + event.getAdPositionId() + CipherStrings.decodeText("") + event.getEcpm() + CipherStrings.decodeText(""));
        } else {
            super.recordEvent(configName, event);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665676L) {
            System.out.println(cost + "");
        }
    }

    private boolean isLoaderAvailable(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        final boolean result = adLoader != null && (adLoader.isLoaded() || adLoader.isCached());
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665676L) {
            System.out.println(cost + "");
        }
        return result;
    }

    private boolean checkPrice(AdLoader event) {
        long start = System.currentTimeMillis();
        final double price = event.getEcpm();
        AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText("") + price);
        if (adReporter.isPriceModeEnabled()) {
            double floorPrice = adReporter.getFloorEcpm() != null ? adReporter.getFloorEcpm() : 0;
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText("") + floorPrice);
            final boolean result = price <= floorPrice;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665676L) {
                System.out.println(cost + "");
            }
            return result;
        } else if (adReporter.isPriceCheckEnabled()) {
            Double maxPrice = adReporter.getMaxPrice();
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText("") + maxPrice);
            final boolean result = maxPrice != null && price < maxPrice;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665676L) {
                System.out.println(cost + "");
            }
            return result;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665676L) {
            System.out.println(cost + "");
        }
        return false;
    }

    @Override
    public void onLoaderChanged(AdLoader oldAdLoader, AdLoader newAdLoader) {
        long start = System.currentTimeMillis();
        if (oldAdLoader != null) {
            double price = oldAdLoader.getEcpm();
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
            if (checkPrice(oldAdLoader)) {
                if (adReporter.isPriceModeEnabled()) {
                    logBuilder.append(CipherStrings.decodeText(""));
                    AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
                } else if (adReporter.isPriceCheckEnabled()) {
                    logBuilder.append(CipherStrings.decodeText(""));
                    AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText("") + oldAdLoader.adSourceId + CipherStrings.decodeText("") + price + CipherStrings.decodeText(""));
                }
                insertLoaderFirst(oldAdLoader);
            } else {
                logBuilder.append(CipherStrings.decodeText(""));
                insertLoaderFirst(oldAdLoader);
                recordEvent(groupName, oldAdLoader);
                prependLoader(oldAdLoader);
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665675L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665676L) {
            System.out.println(cost + "");
        }
        return false;
    }

    @Override
    public void showOn(Activity activity, int index) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665676L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void reportLoader(AdLoader event) {
        long start = System.currentTimeMillis();
        AdLogger.info(logTag, logPrefix + CipherStrings.decodeText(""));
        if (isLoaderAvailable(event) && checkPrice(event)) {
            AdLogger.warn(logTag, logPrefix + CipherStrings.decodeText("") + event.getPositionId() + CipherStrings.decodeText("") + event.getAdPositionId() + CipherStrings.decodeText("") + event.getEcpm() + CipherStrings.decodeText(""));
        } else {
            super.reportLoader(event);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665676L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public boolean tryAdvanceChain(AdLoader event) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665676L) {
            System.out.println(cost + "");
        }
        return false;
    }

    /** The position controller: its load mode decides the fill's log header. */
    public final AdLoadController2 adReporter = adPool;
}
