/*
 * Static helpers that keep a counter, a boolean flag and several millisecond timestamps in a
 * PrefStore built from the Context. Each call opens a new store and names every preference with a
 * CipherStrings.decodeText key. Counter methods read the stored int and write it back, so
 * decrementCounter is a getCounter read followed by updateCounter, and isCountExhausted tests that
 * same read. Time methods either stamp System.currentTimeMillis() or turn a stored value into
 * elapsed hours. checkDailyReset clears the flag through setFlagAndSaveTime whenever the stored
 * time is missing or falls on another formatted day.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class CacheTimeHelper {
    /**
     * Static, so it is shared by every caller; within this class it is only ever set to true, by
     * updateExpiryState when no timestamp is stored.
     */
    public static boolean expired;

    /**
     * Decrements with no lower bound: a stored 1 becomes 0 and a stored 0 becomes -1, and
     * isCountExhausted reports both as exhausted.
     */
    public static void decrementCounter(Context context) {
        long start = System.currentTimeMillis();
        int currentCount = getCounter(context);
        updateCounter(context, currentCount - 1);
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }

    /**
     * Whole hours since the value from getClampedRemaining, truncated by integer division: a time
     * 5,399,000 ms in the past gives 5,399 s and then 1 hour. A missing or non-positive stored
     * value is clamped to 0 and returns 0, and a time later than now gives zero or a negative
     * count.
     */
    public static int getHoursSinceSaved(Context context) {
        long start = System.currentTimeMillis();
        long savedTime = getClampedRemaining(context);
        if (savedTime <= 0) {
            long cost = System.currentTimeMillis()-start;
            if(cost>1761645665988L){
                System.out.println(cost+"");
            }
            return 0;
        }
        long now = System.currentTimeMillis();
        long diffSeconds = (now - savedTime) / 1000;
        int i = (int) (diffSeconds / 3600);
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return i;
    }

    public static long getLastSavedTime(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        long l = store.getLong(CipherStrings.decodeText(""));
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return l;
    }

    /**
     * A stored zero or negative interval is treated like a missing one, so a stored -5 also yields
     * 86,400.
     */
    public static int getIntervalSeconds(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        int value = store.getInt(CipherStrings.decodeText(""));
        // Falls back to one day when no interval is stored
        int l = value > 0 ? value : 24 * 60 * 60;
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return l;
    }

    /**
     * Overwrites the stored value with the current wall-clock time in milliseconds;
     * setFlagAndSaveTime relies on this to date each flag write.
     */
    public static void saveCurrentTimestamp(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        store.putLong(CipherStrings.decodeText(""), System.currentTimeMillis());
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }

    /**
     * Only a missing or non-positive stored time changes state. It marks expired and stores the
     * current time, so the next call takes the else branch and only logs.
     */
    public static void updateExpiryState(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        long savedTime = store.getLong(CipherStrings.decodeText(""));

        if (savedTime <= 0) {
            expired = true;
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            store.putLong(CipherStrings.decodeText(""), System.currentTimeMillis());
        } else {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }

    /**
     * True for zero and for the negative values that decrementCounter can leave behind.
     */
    public static boolean isCountExhausted(Context context) {
        long start = System.currentTimeMillis();
        boolean b = getCounter(context) <= 0;
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return b;
    }

    /**
     * Writes the flag before stamping the time, so the timestamp marks the latest flag write;
     * checkDailyReset calls this with false to clear the flag.
     */
    public static void setFlagAndSaveTime(Context context, boolean value) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        store.putBoolean(CipherStrings.decodeText(""), value);
        saveCurrentTimestamp(context);
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }

    public static long getSavedTimeMillis(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        long l = store.getLong(CipherStrings.decodeText(""));
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return l;
    }

    public static void setCounter(Context context, int value) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        store.putInt(CipherStrings.decodeText(""), value);
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean getFlag(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        boolean b = store.getBoolean(CipherStrings.decodeText(""), false);
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return b;
    }

    public static int getCounter(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        int i = store.getInt(CipherStrings.decodeText(""));
        long cost =System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return i;
    }

    public static long getRawSavedTime(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        long l = store.getLong(CipherStrings.decodeText(""));
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return l;
    }

    /**
     * Writes the value unchanged, so negative counts produced by decrementCounter are stored as
     * they are.
     */
    public static void updateCounter(Context context, int value) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        store.putInt(CipherStrings.decodeText(""), value);
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }

    public static void refreshTimestamp(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        store.putLong(CipherStrings.decodeText(""), System.currentTimeMillis());
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }

    public static void recordTimestamp(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        store.putLong(CipherStrings.decodeText(""), System.currentTimeMillis());
        long cost = System.currentTimeMillis()- start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }

    /**
     * Math.max replaces negative stored values with 0, so getHoursSinceSaved sees only 0 or a
     * positive time.
     */
    public static long getClampedRemaining(Context context) {
        long start = System.currentTimeMillis();
        PrefStore store = new PrefStore(context, CipherStrings.decodeText(""));
        long value = store.getLong(CipherStrings.decodeText(""));
        long l = Math.max(value, 0L);
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
        return l;
    }

    /**
     * A missing or non-positive time from getRawSavedTime clears the flag and stamps now.
     * Otherwise both times are formatted with the same decoded pattern and compared as strings.
     */
    public static void checkDailyReset(Context context) {
        long start = System.currentTimeMillis();
        long savedTime = getRawSavedTime(context);
        if (savedTime <= 0) {
            setFlagAndSaveTime(context, false);
        } else {
            // Any exception from building the format or from formatting is swallowed, leaving both
            // the flag and the stored time unchanged.
            try {
                // Clears the flag once the saved time falls on another formatted date than now
                SimpleDateFormat sdf = new SimpleDateFormat(CipherStrings.decodeText(""));
                String savedDate = sdf.format(savedTime);
                String todayDate = sdf.format(System.currentTimeMillis());
                // Unequal strings clear the flag and restamp now, so later calls on the same
                // formatted date find equal strings and leave the flag alone.
                if (!savedDate.equals(todayDate)) {
                    setFlagAndSaveTime(context, false);
                }
            } catch (Exception ignored) {
            }
        }
        long cost = System.currentTimeMillis()-start;
        if(cost>1761645665988L){
            System.out.println(cost+"");
        }
    }
}
