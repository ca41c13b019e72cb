/*
 * Keeps at most one bid record per ad position in memory and mirrors the whole map into an MMKV
 * store as one JSON string. The single instance is built lazily through BidCacheHolder, and its
 * constructor restores the saved records before any caller can reach it. cacheBid writes or
 * replaces a record, markShowed flags one as displayed, and getBidInfo turns a live record into a
 * string map, dropping records older than a day. Every change schedules saveToStore on TaskRunner,
 * which serialises the entire map, so the store always receives a full snapshot rather than a
 * delta.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.yao.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BidRecordCache {

    private final static String LOG_TAG = CipherStrings.decodeText("");

    private final static String NAME_KEY = CipherStrings.decodeText("");

    private final static String CACHE_KEY = CipherStrings.decodeText("");

    /**
     * 广告位ID-竞价记录
     */
    private final Map<Integer, BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();

    /**
     * Backing store for the cache; this class writes only under CACHE_KEY, and the value it writes
     * there is the JSON of the whole map.
     */
    private final MMKV store = MmkvHelper.getMmkv(CipherStrings.decodeText(""));

    /**
     * The first call triggers BidCacheHolder's class initialisation, which the JVM runs once and
     * thread-safely, so construction and the initial load happen exactly once.
     */
    public static BidRecordCache getInstance() {

        // Each method in this class wraps its work in the same timing check and prints the elapsed
        // milliseconds only when they exceed the fixed constant.
        final long t = System.currentTimeMillis();
        final BidRecordCache result = BidCacheHolder.getInstance();
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665948L) {
            System.out.println(d + "");
        }
        return result;
    }

    /**
     * Private, so only the holder can build it; AppConfig2 is initialised first, and the saved
     * records are loaded before the instance is published.
     */
    private BidRecordCache() {
        AppConfig2.init(CipherStrings.decodeText(""), 2);
        loadFromStore();
    }

    /**
     * 从本地数据库加载竞价记录
     */
    private void loadFromStore() {
        final long t = System.currentTimeMillis();
        // The empty default lets a missing key and an empty stored string both skip parsing.
        String data = store.decodeString(CACHE_KEY, "");
        if (!TextUtils.isEmpty(data)) {
            AdLogger.debug(LOG_TAG, CipherStrings.decodeText("") + data);
            Map<Integer, BidRecordBean> lResult = JSON.parseObject(data, new TypeReference<Map<Integer, BidRecordBean>>() {
            });
            // A null or empty parse result leaves the map untouched.
            if (lResult != null && !lResult.isEmpty()) {
                bidRecords.putAll(lResult);
            }
        }
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665949L) {
            System.out.println(d + "");
        }
    }

    /**
     * 异步向本地数据库写入竞价记录
     */
    private void saveAsync() {
        final long t = System.currentTimeMillis();
        // This only schedules the write, so the caller returns before the store is updated; each
        // change queues its own full snapshot.
        TaskRunner.runAsync(this::saveToStore);
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665949L) {
            System.out.println(d + "");
        }
    }

    /**
     * 向本地数据库写入竞价记录
     */
    private void saveToStore() {
        final long t = System.currentTimeMillis();
        // Iteration over the skip-list map is weakly consistent, so concurrent puts and removes
        // raise no ConcurrentModificationException; a change missed by this snapshot has its own
        // save queued.
        String data = JSON.toJSONString(bidRecords);
        AdLogger.debug(LOG_TAG, CipherStrings.decodeText("") + data);
        store.encode(CACHE_KEY, data);
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665949L) {
            System.out.println(d + "");
        }
    }


    /**
     * Logs every call, then stores the bid for posId only when it supersedes the current record.
     */
    public void cacheBid(boolean fromPrefetch, String sessionId, String sourceId, String sourceType, String sourceName,
                         int posId, double price, String sourceExtra, boolean isLeftEcpm, long accountId) {
        final long t = System.currentTimeMillis();
        AdLogger.log(LOG_TAG, CipherStrings.decodeText("") + sourceId
                + CipherStrings.decodeText("") + price
                + CipherStrings.decodeText("") + posId
                + CipherStrings.decodeText("") + sourceType
                + CipherStrings.decodeText("") + sourceName
                + CipherStrings.decodeText("") + sourceExtra
                + CipherStrings.decodeText("") + fromPrefetch
                + CipherStrings.decodeText("") + sessionId
                + CipherStrings.decodeText("") + isLeftEcpm
                + CipherStrings.decodeText("") + accountId,
                2);
        // Records without a source id or name are ignored, and nothing is persisted.
        if (sourceId == null || sourceName == null) {
            final long d = System.currentTimeMillis() - t;
            if (d > 1761645665948L) {
                System.out.println(d + "");
            }
            return;
        }
        final BidRecordBean old = bidRecords.get(posId);
        if (old != null && AdLogger.isDebug()) {
            AdLogger.debug(LOG_TAG, CipherStrings.decodeText("") + JSON.toJSONString(old));
        }
        // Short-circuiting keeps a null old from being dereferenced: expired is then true, so the
        // session and price checks are skipped.
        boolean expired = old == null || isExpired(old);
        // Replaces when the record is missing or expired, belongs to another session, or has a
        // strictly lower ecpm. For example, in the same session with a stored 1.5, a new 2.0
        // replaces it while 1.5 or 1.2 keeps it. sessionId must be non-null whenever a live record
        // exists.
        if (expired || !sessionId.equals(old.sessionId) || old.ecpm < price) {
            bidRecords.put(posId, new BidRecordBean(sessionId, sourceId, sourceType, sourceName, posId, price, sourceExtra, isLeftEcpm, accountId));
            saveAsync();
        }
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665948L) {
            System.out.println(d + "");
        }
    }


    /**
     * The sessionId argument is only logged; the match compares sourceId against the stored
     * record's sourceSessionId.
     */
    public void markShowed(String sessionId, String sourceId, int posId) {
        final long t = System.currentTimeMillis();
        AdLogger.debug(LOG_TAG, CipherStrings.decodeText("") + sourceId
                + CipherStrings.decodeText("") + posId
                + CipherStrings.decodeText("") + sessionId);
        final BidRecordBean bidRecordBean = bidRecords.get(posId);
        if (bidRecordBean != null && sourceId != null && sourceId.equals(bidRecordBean.sourceSessionId)) {
            // Mutates the stored bean in place, so later getBidInfo calls and the next save both
            // see the flag.
            bidRecordBean.isShowed = true;
            saveAsync();
        }
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665948L) {
            System.out.println(d + "");
        }
    }


    /**
     * Returns null when there is no record or the record has expired, so callers must handle null.
     */
    public ArrayMap<String, String> getBidInfo(int posId, boolean force) {
        final long t = System.currentTimeMillis();
        final BidRecordBean record = bidRecords.get(posId);
        if (record == null) {
            final long d = System.currentTimeMillis() - t;
            if (d > 1761645665949L) {
                System.out.println(d + "");
            }
            return null;
        }
        if (isExpired(record)) {
            // Expired records are removed lazily on read, and the removal is persisted.
            bidRecords.remove(posId);
            saveAsync();
            final long d = System.currentTimeMillis() - t;
            if (d > 1761645665949L) {
                System.out.println(d + "");
            }
            return null;
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        // Exactly one entry is chosen by matching sourceType against four fixed strings, and any
        // other value falls to the last branch.
        if (CipherStrings.decodeText("").equals(record.sourceType)) {
            map.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } else if (CipherStrings.decodeText("").equals(record.sourceType)) {
            map.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } else if (CipherStrings.decodeText("").equals(record.sourceType)) {
            map.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } else if (CipherStrings.decodeText("").equals(record.sourceType)) {
            map.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } else {
            map.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        // The price is (ecpm + configured offset) * 100, truncated toward zero by the int cast:
        // ecpm 1.234 with offset 0.5 gives 173.4, which is sent as "173".
        map.put(CipherStrings.decodeText(""), (int) ((record.ecpm + AdConfigManager.getInstance().getEcpmOffset().doubleValue()) * 100) + "");
        // Each flag here and on the next line maps to one of two fixed strings.
        map.put(CipherStrings.decodeText(""), force ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
        map.put(CipherStrings.decodeText(""), record.isShowed ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));

        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665949L) {
            System.out.println(d + "");
        }
        return map;
    }

    private boolean isExpired(BidRecordBean record) {
        final long t = System.currentTimeMillis();
        // Expiry is strictly more than DateUtils.DAY_IN_MILLIS (86,400,000 ms) since requestTime:
        // a record exactly 24 hours old is still live, and one 1 ms older is expired.
        final boolean result = System.currentTimeMillis() - record.requestTime > DateUtils.DAY_IN_MILLIS;
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665949L) {
            System.out.println(d + "");
        }
        return result;
    }

    private boolean isAvailable() {
        final long t = System.currentTimeMillis();
        final boolean result = ComponentLookup.find(CipherStrings.decodeText("")) != null;
        final long d = System.currentTimeMillis() - t;
        if (d > 1761645665948L) {
            System.out.println(d + "");
        }
        return result;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, not when
     * BidRecordCache loads.
     */
    public static final class BidCacheHolder {

        private static final BidRecordCache INSTANCE = new BidRecordCache();

        private BidCacheHolder() {

        }

        public static BidRecordCache getInstance() {
            final long t = System.currentTimeMillis();
            final BidRecordCache result = INSTANCE;
            final long d = System.currentTimeMillis() - t;
            if (d > 1761645665948L) {
                System.out.println(d + "");
            }
            return result;
        }

    }
}
