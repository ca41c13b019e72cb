/*
 * Runs a sliding-window limiter. recordSent marks an (adId, platformId) key as pending; recordAck
 * turns a pending key into a timestamp in a queue. checkLimit drops timestamps that have left the
 * window and counts the rest plus the pending keys against maxCount, returning 6 once the cap is
 * reached and 0 otherwise. All of this stays off until setLimit gets a positive window and count.
 * All three calls also ignore a type that does not equal one decoded constant.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class RateLimiter implements LogHandler {

    /**
     * Window length in seconds; evictExpired multiplies it by 1000 so it can be compared with
     * elapsedRealtime milliseconds.
     */
    private int windowSeconds = 0;
    /**
     * Cap on pending sends plus in-window acks; checkLimit refuses once their sum reaches this
     * value.
     */
    private int maxCount = 0;

    /**
     * Keys from buildKey for sends not yet acknowledged. Because this is a set, repeated sends of
     * the same ad and platform count once.
     */
    private Set pendingKeys = new HashSet<>();
    /**
     * Ack times in elapsedRealtime milliseconds, appended in call order, so the oldest sits at the
     * head.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    /**
     * Written only by setLimit. While false, every public method returns early and leaves the
     * collections untouched.
     */
    private boolean enabled = false;

    private void evictExpired() {
        long funcStartTime = System.currentTimeMillis();
        Long oldest = timestamps.peekFirst();
        // Removes entries from the head while the oldest is at least windowSeconds*1000 ms old.
        // Entries were appended in rising order, so stopping at the first fresh one leaves only
        // in-window entries. Example: window 60 s, entries at 10000 and 50000, now 75000: 65000 >=
        // 60000 removes the first, and 25000 keeps the second.
        while (oldest != null && SystemClock.elapsedRealtime() - oldest >= windowSeconds * 1000) {
            timestamps.poll();
            oldest = timestamps.peekFirst();
        }
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665608L) {
            System.out.println(funcElapsed + "");
        }
    }

    private String buildKey(String adId, String platformId) {
        long funcStartTime = System.currentTimeMillis();
        // Joins the two ids around a decoded constant, so recordSent and recordAck build equal
        // keys for the same pair.
        String result = adId + CipherStrings.decodeText("") + platformId;
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665608L) {
            System.out.println(funcElapsed + "");
        }
        return result;
    }

    /**
     * Returns 0 when limiting is off, when type differs from the decoded constant, or when
     * shouldSkip is set. Otherwise it counts usage and compares it with maxCount.
     */
    @Override
    public int checkLimit(String adId, String type, String platformId, boolean shouldSkip, boolean forceCheck) {
        long funcStartTime = System.currentTimeMillis();

        if (!enabled) {
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665608L) {
                System.out.println(funcElapsed + "");
            }
            return 0;
        }
        if (!CipherStrings.decodeText("").equals(type)) {
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665608L) {
                System.out.println(funcElapsed + "");
            }
            return 0;
        }
        if (shouldSkip) {
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665608L) {
                System.out.println(funcElapsed + "");
            }
            return 0;
        }
        // Eviction must come before counting, or acks older than the window would still use up
        // capacity.
        evictExpired();
        // Pending sends count as well, so a send awaiting its ack already holds a slot. Example:
        // maxCount 3, two in-window acks and one pending send give 3, which hits the cap.
        int used = timestamps.size() + pendingKeys.size();
        StringBuffer msg = new StringBuffer(CipherStrings.decodeText("")).append(adId)
            .append(CipherStrings.decodeText(""))
            .append(timestamps.size())
            .append(CipherStrings.decodeText(""))
            .append(CipherStrings.decodeText(""))
            .append(pendingKeys.size())
            .append(CipherStrings.decodeText(""));
        // Because the test is >=, the call is refused once usage equals maxCount. The log gets an
        // extra decoded suffix and the method returns 6 instead of 0.
        if (used >= maxCount) {
            msg.append(CipherStrings.decodeText(""));
            LogDispatcher.getInstance().logInfo(CipherStrings.decodeText(""), msg.toString());
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665608L) {
                System.out.println(funcElapsed + "");
            }
            return 6;
        }
        LogDispatcher.getInstance().logInfo(CipherStrings.decodeText(""), msg.toString());
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665608L) {
            System.out.println(funcElapsed + "");
        }
        return 0;
    }

    /**
     * Limiting turns on only when both values are positive; a zero or negative value for either
     * turns it off. Pending keys and timestamps already recorded are kept across calls.
     */
    public void setLimit(int windowSeconds, int maxCount) {
        long funcStartTime = System.currentTimeMillis();

        this.windowSeconds = windowSeconds;
        this.maxCount = maxCount;
        this.enabled = (windowSeconds > 0 && maxCount > 0);

        LogDispatcher.getInstance().logInfo(CipherStrings.decodeText(""), new StringBuilder().append(CipherStrings.decodeText("")).append(windowSeconds)
            .append(CipherStrings.decodeText("")).append(maxCount).append(CipherStrings.decodeText(""))
            .append(enabled ? CipherStrings.decodeText("") : CipherStrings.decodeText(""))
            .append(CipherStrings.decodeText("")).toString());
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665608L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * Adds the pair's key to the pending set. A repeated send before its ack leaves the set
     * unchanged.
     */
    @Override
    public void recordSent(String adId, String platformId, String type) {
        long funcStartTime = System.currentTimeMillis();

        if (!enabled) {
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665608L) {
                System.out.println(funcElapsed + "");
            }
            return;
        }
        if (!CipherStrings.decodeText("").equals(type)) {
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665608L) {
                System.out.println(funcElapsed + "");
            }
            return;
        }
        pendingKeys.add(buildKey(adId, platformId));
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665608L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * Only an ack whose key is pending moves into the window: the key leaves the pending set and
     * the current elapsedRealtime is queued. An ack with no matching send, or a second ack, adds
     * nothing.
     */
    @Override
    public void recordAck(String adId, String platformId, String type, int action, String reason) {
        long funcStartTime = System.currentTimeMillis();

        if (!enabled) {
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665608L) {
                System.out.println(funcElapsed + "");
            }
            return;
        }
        if (!CipherStrings.decodeText("").equals(type)) {
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665608L) {
                System.out.println(funcElapsed + "");
            }
            return;
        }
        String key = buildKey(adId, platformId);
        if (pendingKeys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665608L) {
            System.out.println(funcElapsed + "");
        }
    }
}
