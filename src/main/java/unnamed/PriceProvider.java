/*
 * Accumulates ad revenue per day, derives a per-show figure from the running total, and persists
 * the totals as JSON in an MMKV store. reportRevenue is the entry point. It passes the loader's ad
 * type and revenue to trackRevenue, which wraps the amount in a BigDecimal through notifyRevenue
 * and hands it to saveRevenue through a Callback2 lambda. Under the write lock, saveRevenue resets
 * the counters when the in-memory date is not today, adds the value, recomputes the figure,
 * notifies the ShowCallback on change and writes a Snapshot. The private constructor restores a
 * saved snapshot, and SingletonHolder creates the single instance.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PriceProvider implements AdRevenueHook {

    private static final String LOG_TAG = CipherStrings.decodeText("");
    private static final String STATS_KEY = CipherStrings.decodeText("");
    private static final String DATE_KEY = CipherStrings.decodeText("");
    private static final String SNAPSHOT_KEY = CipherStrings.decodeText("");
    /**
     * Only the write lock is taken, in saveRevenue, which serializes every update to the four
     * counter fields below.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * SimpleDateFormat is not thread-safe. Each use is inside saveRevenue's write lock, because
     * isSameDay and isTodayRecorded are called only from there.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(CipherStrings.decodeText(""), Locale.getDefault());
    private final MMKV storage = MmkvHelper.getMmkv(CipherStrings.decodeText(""));
    private int showCount = 0;
    private BigDecimal totalRevenue;
    private BigDecimal ecpm;
    private String lastDate;

    /**
     * Receives the revenue amount once it has been converted to BigDecimal; trackRevenue supplies
     * a lambda that forwards it to saveRevenue.
     */
    public interface Callback2 {
        void accept(BigDecimal value);
    }

    /**
     * fastjson bean for persisted state. The caller passes the running total as revenue (key
     * accumulativeEcpm) and the derived figure as arpu (key accumulativeARPU). The constructor
     * reads the same two fields back, so the save and restore stay consistent.
     */
    public static class Snapshot {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "cacheDayARPU")
        public String date;
        @JSONField(name = "accumulativeARPU")
        public String arpu;
        @JSONField(name = "accumulativeEcpm")
        public String revenue;

        private Snapshot() {
        }

        /**
         * Fills a fresh Snapshot from the four values and serializes it with fastjson; the values
         * are stored as given.
         */
        public static String toJsonString(int showCount, String revenue, String arpu, String date) {long start = System.currentTimeMillis();

            Snapshot snapshot = new Snapshot();
            snapshot.showCount = showCount;
            snapshot.revenue = revenue;
            snapshot.arpu = arpu;
            snapshot.date = date;
            String result = JSON.toJSONString(snapshot);

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645665920L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first initialized, and the JVM runs
     * class initialization once even under concurrent access.
     */
    public static class SingletonHolder {
        private static final PriceProvider INSTANCE = new PriceProvider();

        private SingletonHolder() {
        }

        public static PriceProvider getShared() {long start = System.currentTimeMillis();

            PriceProvider result = INSTANCE;

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645665921L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Delegates to SingletonHolder, so the first call triggers the constructor's MMKV read.
     */
    public static PriceProvider getInstance() {long start = System.currentTimeMillis();

        PriceProvider result = SingletonHolder.getShared();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Runs synchronously: notifyRevenue invokes the lambda immediately, so saveRevenue has
     * finished before this method returns.
     */
    private void trackRevenue(String adType, double revenue, ShowCallback callback) {long start = System.currentTimeMillis();

        Callback2 callback2 = value -> saveRevenue(adType, callback, value);

        notifyRevenue(revenue, callback2);

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes today's date under DATE_KEY only when nothing is stored and then answers true.
     * Otherwise it compares the stored date with today without updating it.
     */
    private boolean isTodayRecorded() {long start = System.currentTimeMillis();

        boolean result;
        String savedDate = storage.getString(DATE_KEY, null);
        if (TextUtils.isEmpty(savedDate)) {
            storage.putString(DATE_KEY, dateFormat.format(System.currentTimeMillis()));
            result = true;
        } else {
            result = savedDate.equals(dateFormat.format(System.currentTimeMillis()));
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Day rollover is judged by the in-memory lastDate, not by DATE_KEY, which only
     * isTodayRecorded reads.
     */
    private void saveRevenue(String adType, ShowCallback callback, BigDecimal value) {long start = System.currentTimeMillis();

        lock.writeLock().lock();
        try {

            Logger.log(LOG_TAG, CipherStrings.decodeText("") + adType);
            Logger.log(LOG_TAG, CipherStrings.decodeText("") + value);

            // A null or empty lastDate also counts as a new day, so restored counters are cleared
            // on the first update.
            if (!isSameDay(lastDate)) {
                showCount = 0;
                totalRevenue = new BigDecimal(0);
                ecpm = new BigDecimal(0);

            }
            Logger.log(LOG_TAG, CipherStrings.decodeText("") + showCount);
            Logger.log(LOG_TAG, CipherStrings.decodeText("") + totalRevenue.toString());
            Logger.log(LOG_TAG, CipherStrings.decodeText("") + ecpm.toString());
            showCount++;
            totalRevenue = totalRevenue.add(value);
            Logger.log(LOG_TAG, CipherStrings.decodeText("") + showCount);
            Logger.log(LOG_TAG, CipherStrings.decodeText("") + totalRevenue.toString());

            // Multiplying by 100 and dividing by 1000 equals dividing by 10, rounded up to 3
            // decimals. For example, a total of 12.345 gives 1234.5 / 1000 = 1.2345, which becomes
            // 1.235.
            BigDecimal currentECPM = totalRevenue.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            Logger.log(LOG_TAG, CipherStrings.decodeText("") + currentECPM.toString());
            if (isTodayRecorded()) {
                Logger.log(LOG_TAG, CipherStrings.decodeText(""));
                // The callback fires only when the stored-date check passes and the new figure
                // differs in value from the previous one. compareTo ignores scale, so 1.2 and
                // 1.200 count as equal. The callback runs while the write lock is still held.
                if (currentECPM.compareTo(ecpm) != 0) {
                    Logger.log(LOG_TAG, CipherStrings.decodeText(""));
                    if (callback != null) {
                        callback.onEcpmChanged(currentECPM.toString());
                    }
                }
            } else {
                Logger.log(LOG_TAG, CipherStrings.decodeText(""));
            }

            Logger.log(LOG_TAG, CipherStrings.decodeText(""));
            // The new figure and today's date are kept whichever branch ran above, so the next
            // comparison is against this value.
            ecpm = currentECPM;
            lastDate = dateFormat.format(System.currentTimeMillis());

            // State is persisted after every update, so a restart restores the totals from the
            // most recent show.
            String snapshotJson = Snapshot.toJsonString(showCount, totalRevenue.toString(), ecpm.toString(), lastDate);
            storage.putString(SNAPSHOT_KEY, snapshotJson);

        } finally {
            // Unlocking in finally releases the lock even if logging, the callback or persistence
            // throws.
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645665922L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns false for null or empty input, and otherwise checks for an exact match with today's
     * formatted date.
     */
    private boolean isSameDay(String savedDate) {long start = System.currentTimeMillis();

        boolean result;
        if (TextUtils.isEmpty(savedDate)) {
            result = false;
        } else {
            result = savedDate.equals(dateFormat.format(System.currentTimeMillis()));
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Restores state from a JSON string in the same MMKV instance. If the snapshot has a null
     * revenue or arpu field, the BigDecimal constructor throws. Missing data leaves both amounts
     * at zero.
     */
    private PriceProvider() {
        String json = storage.getString(CipherStrings.decodeText(""), null);
        if (!TextUtils.isEmpty(json)) {
            Snapshot snapshot = JSON.parseObject(json, Snapshot.class);
            if (snapshot != null) {
                this.showCount = snapshot.showCount;
                this.totalRevenue = new BigDecimal(snapshot.revenue);
                this.ecpm = new BigDecimal(snapshot.arpu);
                this.lastDate = snapshot.date;
            }
        }
        if (totalRevenue == null) {
            totalRevenue = new BigDecimal(0);
        }

        if (ecpm == null) {
            ecpm = new BigDecimal(0);
        }
    }

    /**
     * Always reports priority 10.
     */
    @Override
    public int getPriority() {long start = System.currentTimeMillis();
        int result = 10;

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * A null loader is ignored. Otherwise the ad type is turned into text with String.valueOf
     * before tracking.
     */
    @Override
    public void reportRevenue(AdLoader loader, ShowCallback callback) {long start = System.currentTimeMillis();

        if (loader == null) {

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1761645665922L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        trackRevenue(String.valueOf(loader.getAdType()), loader.getRevenue(), callback);

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 arrives as 0.1 rather
     * than its long binary expansion. The builder is called once, on the calling thread.
     */
    public void notifyRevenue(double value, PriceProvider.Callback2 builder) {long start = System.currentTimeMillis();

        builder.accept(BigDecimal.valueOf(value));

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * ShowCallbacks are only passed through to saveRevenue and never stored, so this method has no
     * state to release.
     */
    @Override
    public void clearCallback(ShowCallback callback) {long start = System.currentTimeMillis();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads the field without taking the lock, so a caller may see the value from before an update
     * that is in progress.
     */
    public BigDecimal getEcpm() {long start = System.currentTimeMillis();

        BigDecimal result = ecpm;

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1761645665922L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
