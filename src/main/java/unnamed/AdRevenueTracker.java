/*
 * Keeps a running total of ad shows and their prices in MMKV storage and derives an ARPU figure
 * from it. The constructor restores the last saved snapshot. Each reportRevenue call hands the
 * loader's eCPM to PriceProvider, and the price that PriceProvider returns is added under the
 * write lock. ARPU is then recomputed, the ShowCallback is told if it changed, and a new snapshot
 * is saved. When ServiceLocator supplies a ShowTimeRecord, shows are counted only within 24 hours
 * of its timestamp.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdRevenueHook {
    private static final String logTag = CipherStrings.decodeText("");
    private static final String storageKey = CipherStrings.decodeText("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = MmkvHelper.getMmkv(CipherStrings.decodeText(""));

    private int showCount = 0;
    private BigDecimal accumulatedEcpm;
    private BigDecimal accumulatedArpu;

    public AdRevenueTracker() {
        // If the stored JSON is missing or empty, or parses to null, the null checks below start
        // both totals at zero.
        String rawJson = storage.decodeString(CipherStrings.decodeText(""), null);
        if (!TextUtils.isEmpty(rawJson)) {
            AdStatsSnapshot snapshot = JSON.parseObject(rawJson, AdStatsSnapshot.class);
            if (snapshot != null) {
                this.showCount = snapshot.adShowCount;
                this.accumulatedEcpm = new BigDecimal(snapshot.accumulativeEcpm);
                this.accumulatedArpu = new BigDecimal(snapshot.accumulativeArpu);
            }
        }
        if (accumulatedEcpm == null) {
            accumulatedEcpm = new BigDecimal(0);
        }
        if (accumulatedArpu == null) {
            accumulatedArpu = new BigDecimal(0);
        }
    }

    @Override
    public int getPriority() {
        return 10029;
    }

    @Override
    public void reportRevenue(AdLoader loader, ShowCallback callback) {
        recordShow(String.valueOf(loader.getAdType()), loader.getEcpm(), callback);
    }

    @Override
    public void clearCallback(ShowCallback callback) {
    }

    private void recordShow(String adType, double revenueValue, ShowCallback callback) {
        // If no ShowTimeRecord is registered, no time window applies and every show goes on to
        // PriceProvider.
        ShowTimeRecord showTime = ServiceLocator.get(ShowTimeRecord.class);
        if (showTime != null) {
            long timestamp = showTime.getTimestamp();
            // Shows are only counted within 24 hours of the recorded time
            if (System.currentTimeMillis() - timestamp > TimeUnit.HOURS.toMillis(24)) {
                AdLogger.log(logTag, CipherStrings.decodeText(""));
                return;
            }
        }
        // The amount added is the BigDecimal that PriceProvider passes to this callback, not
        // revenueValue itself. applyRevenue runs only when that callback is invoked.
        PriceProvider.getInstance().notifyRevenue(revenueValue,
                revenue -> applyRevenue(adType, showTime, callback, revenue));
    }

    private void applyRevenue(String adType, ShowTimeRecord record, ShowCallback callback,
                              BigDecimal incomingPrice) {
        // The write lock makes the update of count, totals and snapshot a single step with respect
        // to any other applyRevenue call.
        lock.writeLock().lock();
        try {
            AdLogger.log(logTag, CipherStrings.decodeText("") + adType);
            AdLogger.log(logTag, CipherStrings.decodeText("") + incomingPrice);
            AdLogger.log(logTag, CipherStrings.decodeText("") + showCount);
            AdLogger.log(logTag, CipherStrings.decodeText("") + accumulatedEcpm.toString());
            AdLogger.log(logTag, CipherStrings.decodeText("") +
                    accumulatedArpu.toString());

            showCount++;
            accumulatedEcpm = accumulatedEcpm.add(incomingPrice);
            AdLogger.log(logTag, CipherStrings.decodeText("") + showCount);
            AdLogger.log(logTag,
                    CipherStrings.decodeText("") + accumulatedEcpm.toString());

            // ARPU is the accumulated eCPM times 100 divided by 1000, rounded up to three
            // decimals. For example, a total of 12.3456 gives 1234.56 / 1000 = 1.23456, which
            // becomes 1.235.
            BigDecimal currentArpu = accumulatedEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            AdLogger.log(logTag, CipherStrings.decodeText("") + currentArpu.toString());

            if (record != null) {
                long timestamp = record.getTimestamp();
                // The 24-hour window is checked again here, against the time at which the price
                // arrives rather than the time recordShow ran.
                if (System.currentTimeMillis() - timestamp <= TimeUnit.HOURS.toMillis(24)) {
                    // compareTo ignores scale, so the starting value 0 and a computed 0.000 count
                    // as equal and no update is sent.
                    if (currentArpu.compareTo(accumulatedArpu) != 0) {
                        AdLogger.log(logTag, CipherStrings.decodeText(""));
                        if (callback != null) {
                            callback.onArpuUpdated(currentArpu.toString());
                        }
                    }
                } else {
                    AdLogger.log(logTag, CipherStrings.decodeText(""));
                }
            }
            AdLogger.log(logTag, CipherStrings.decodeText(""));

            // The new ARPU is stored even when no callback fired, so the next comparison is made
            // against the latest value.
            accumulatedArpu = currentArpu;

            // Totals are saved as strings so the BigDecimal digits survive the round trip that the
            // constructor reads back.
            String snapshotJson = AdStatsSnapshot.toJson(showCount,
                    accumulatedEcpm.toString(),
                    accumulatedArpu.toString());
            storage.encode(storageKey, snapshotJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * JSON form of the persisted totals; the JSONField names are the keys written to and read from
     * storage.
     */
    public static class AdStatsSnapshot {
        @JSONField(name = "currentAdShowCount")
        public int adShowCount;

        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        private AdStatsSnapshot() {
        }

        public static String toJson(int adShowCount, String ecpm, String arpu) {
            AdStatsSnapshot snapshot = new AdStatsSnapshot();
            snapshot.adShowCount = adShowCount;
            snapshot.accumulativeEcpm = ecpm;
            snapshot.accumulativeArpu = arpu;
            return JSON.toJSONString(snapshot);
        }
    }
}
