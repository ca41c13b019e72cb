/*
 * Holds one ad click record: the package name and click time, which Gson fills through their
 * SerializedName keys, plus a cache key that callers set separately. isClickExpired compares the
 * stored click time with the current clock against a three-day window. Every method wraps its work
 * in a timing check that prints the elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a package name entry from an advertising platform.
 */
public class AppEntry {

    /**
     * Package name returned by the ad platform.
     */
    @SerializedName("adAppPackageName")
    private String adAppPackageName;

    /**
     * Has no SerializedName, so Gson's default uses the field name itself; it is otherwise filled
     * only through setCacheKey.
     */
    private String cacheKey;


    /**
     * Timestamp when the ad was clicked.
     */
    @SerializedName("clickTime")
    private long clickTime;

    @Override
    public String toString() {
        // The start/cost pair is repeated in every method here; it prints only when the measured
        // time exceeds the fixed limit.
        long start = System.currentTimeMillis();
        // The decoded pieces surround the package name and click time, and the final brace closes
        // the text.
        final String result = CipherStrings.decodeText("") + adAppPackageName +
                "'" + CipherStrings.decodeText("") + clickTime +
                '}';
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665602L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public String getAdAppPackageName() {
        long start = System.currentTimeMillis();
        final String result = adAppPackageName;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665602L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public void setAdAppPackageName(String adAppPackageName) {
        long start = System.currentTimeMillis();
        this.adAppPackageName = adAppPackageName;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665602L) {
            System.out.println(cost + "");
        }
    }

    public long getClickTime() {
        long start = System.currentTimeMillis();
        final long result = clickTime;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665602L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public void setClickTime(long clickTime) {
        long start = System.currentTimeMillis();
        this.clickTime = clickTime;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665602L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, three days; the product fits in int range, so it
     * is exact before widening to long.
     */
    private static final long EXPIRY_MS = 3 * 24 * 60 * 60 * 1000;

    public boolean isClickExpired() {
        long start = System.currentTimeMillis();
        // The >= makes a click exactly three days old count as expired. A clickTime left at its
        // default 0 always counts as expired, because the current clock is far past 259,200,000
        // ms.
        final boolean result = System.currentTimeMillis() - clickTime >= EXPIRY_MS;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665602L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public String getCacheKey() {
        long start = System.currentTimeMillis();
        final String result = cacheKey;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665602L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public void setCacheKey(String cacheKey) {
        long start = System.currentTimeMillis();
        this.cacheKey = cacheKey;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665602L) {
            System.out.println(cost + "");
        }
    }
}
