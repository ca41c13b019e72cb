/*
 * Keeps two counters and an enabled flag for one process-wide instance, holding each value in an
 * atomic in memory and mirroring it to MMKV. The private constructor seeds the atomics from MMKV
 * once, when the nested holder first hands out the instance. bumpReportSeq and beginSync each
 * increment their counter and write the new value back. currentSeq prefers the report counter and
 * falls back to the request counter. requestConfig sets the flag at once and uploads a request;
 * the success callback then persists the flag, and the error callback clears it in memory.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 广告配置请求序号及状态，并持久化
 */
public final class DeviceInfo2 {


    /**
     * Keys used by the write paths below; the constructor passes its own decodeText arguments when
     * reading.
     */
    private static final String reportSeqKey = CipherStrings.decodeText("");
    private static final String requestSeqKey = CipherStrings.decodeText("");
    private static final String enabledKey = CipherStrings.decodeText("");

    /**
     * In-memory state; each write path updates the atomic first and then stores the value in MMKV.
     */
    private final AtomicLong reportSeq = new AtomicLong(0L);
    private final AtomicLong requestSeq = new AtomicLong(0L);
    /**
     * Set only while a beginSync call is running; a call that sees it true returns without
     * counting.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    public static DeviceInfo2 getInstance() {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // Delegates to the holder, whose class initialization creates the instance exactly once.
        DeviceInfo2 cc = InstanceHolder.getInstance();
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
        return cc;
    }

    private void onSyncError(VolleyError e) {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // Only the in-memory flag is cleared, so the next requestConfig call uploads again. The
        // stored value stays as setEnabled last wrote it, and the constructor restores that value
        // on the next process start.
        enabled.set(false);
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
    }

    public void bumpReportSeq() {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // The counter is incremented before it is stored, so stored values start at 1 and only
        // grow, and the persisted copy lets the sequence continue after a restart.
        long seq = reportSeq.incrementAndGet();
        MmkvHelper.getMmkv(CipherStrings.decodeText(""))
                .encode(reportSeqKey, seq);
        Logger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + seq,
                2);
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
    }

    public boolean isEnabled() {
        final long TIME_IT_START__ = System.currentTimeMillis();
        boolean enabled1 = enabled.get();
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
        return enabled1;
    }

    public void setEnabled(boolean 配置) {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // Unlike onSyncError, this also persists the flag, so the value survives a restart.
        enabled.set(配置);
        MmkvHelper.getMmkv(CipherStrings.decodeText(""))
                .encode(enabledKey, 配置);
        Logger.print(CipherStrings.decodeText(""),
                CipherStrings.decodeText(""));
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
    }

    public long getReportSeq() {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // The log reads the atomic through its toString and the return reads it again, so a
        // concurrent bump can make the two values differ.
        Logger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + reportSeq,
                2);
        long seq = reportSeq.get();
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
        return seq;
    }

    public void beginSync() {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // If another call is between setting and clearing the flag, this one returns without
        // incrementing.
        if (syncing.get()) {
            final long TIME_IT_END__ = System.currentTimeMillis();
            if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
                System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
            }
            return;
        }
        // The flag is cleared at the end of this same call, so it never stays set from one
        // completed call to the next.
        syncing.set(true);
        // Same increment-then-store order as bumpReportSeq: a stored 4 becomes 5, both in memory
        // and in MMKV.
        long seq = requestSeq.incrementAndGet();
        MmkvHelper.getMmkv(CipherStrings.decodeText(""))
                .encode(requestSeqKey, seq);
        Logger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + seq,
                2);
        syncing.set(false);
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
    }

    /**
     * 获取当前请求序列号
     */
    public long currentSeq() {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // The report sequence wins whenever it is positive. With reportSeq 2 and requestSeq 7 this
        // returns 2; with reportSeq 0 and requestSeq 7 it returns 7.
        long seq = reportSeq.get();
        if (seq > 0) {
            Logger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + seq,
                    2);
            final long TIME_IT_END__ = System.currentTimeMillis();
            if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
                System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
            }
            return seq;
        }
        seq = requestSeq.get();
        Logger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + seq,
                2);
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
        return seq;
    }

    public void requestConfig() {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // getInstance() yields this same object, because only the holder invokes the private
        // constructor.
        if (!getInstance().isEnabled()) {
            // The flag is set before the upload, so a second call made while the request is
            // pending sees it true and does not upload again.
            enabled.set(true);
            JSONObject objForUpload = new JSONObject();
            try {
                // The payload is a single boolean true under one key.
                objForUpload.put(CipherStrings.decodeText(""), true);
                EventReporter2.getInstance().upload(objForUpload,
                        object -> {
                                final long TIME_IT_START_INNER__ = System.currentTimeMillis();
                                // Success persists the flag through setEnabled. Failure goes to
                                // onSyncError, which clears the flag in memory so a later
                                // requestConfig can retry.
                                getInstance().setEnabled(true);
                                final long TIME_IT_END_INNER__ = System.currentTimeMillis();
                                if (TIME_IT_END_INNER__ - TIME_IT_START_INNER__ > 1761645665800L) {
                                    System.out.println(TIME_IT_END_INNER__ - TIME_IT_START_INNER__ + "");
                                }
                        },
                        error -> onSyncError(error));
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked; enabled has already been set to
                // true and is not reset on this path.
                RuntimeException rt = new RuntimeException(e);
                final long TIME_IT_END__ = System.currentTimeMillis();
                if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
                    System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
                }
                throw rt;
            }
        }
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665800L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
    }


    private DeviceInfo2() {
        // Reads the persisted counters and flag, defaulting to 0 and false when nothing has been
        // stored yet.
        MMKV mmkv = MmkvHelper.getMmkv(CipherStrings.decodeText(""));
        reportSeq.set(mmkv.decodeLong(CipherStrings.decodeText(""), 0L));
        enabled.set(mmkv.decodeBool(CipherStrings.decodeText(""), false));
        requestSeq.set(mmkv.decodeLong(CipherStrings.decodeText(""), 0L));
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized. The JVM does this once under its
         * class-initialization lock, which gives lazy, single creation without explicit
         * synchronization.
         */
        private final static DeviceInfo2 instance = new DeviceInfo2();

        private InstanceHolder() {
        }

        public static DeviceInfo2 getInstance() {
            final long TIME_IT_START__ = System.currentTimeMillis();
            DeviceInfo2 cc = instance;
            final long TIME_IT_END__ = System.currentTimeMillis();
            if (TIME_IT_END__ - TIME_IT_START__ > 1761645665799L) {
                System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
            }
            return cc;
        }
    }

}
