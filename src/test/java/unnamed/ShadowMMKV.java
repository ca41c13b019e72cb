/*
 * Keeps MMKV data in static maps keyed by a numeric handle. open gives each new id the next
 * handle, counting from 1, and makes an empty store for it. The getMMKV* shadows return that
 * handle, and MMKV's Java code passes it back as the handle argument of each encode and decode
 * call. Instance methods without a handle argument read it from the real object's nativeHandle
 * field. Writes go through put and reads through get, which checks the stored value's runtime
 * type. Set and byte arrays are cloned both in and out.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Test stand-in for MMKV's native layer: MMKV ships only Android native libraries, which do not load on the JVM
 * (x86 or Arm). Robolectric turns MMKV's System.loadLibrary calls into no-ops; this shadow answers the native
 * methods from memory, one map per MMKV id, so MMKV's own Java code (initialize, mmkvWithID, encode/decode,
 * SharedPreferences) runs unchanged. Registered for every test by MmkvShadowProvider; emptied after each test.
 * As MMKV's native layer, a read never throws: a key that holds a value of another type answers the caller's default.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    /**
     * Maps each id to its handle. Its size gives the next handle, so handles run 1, 2, 3 in order
     * of first open, and none is reused because nothing removes entries.
     */
    private static final Map<String, Long> HANDLES = new HashMap<>();
    /**
     * The reverse of HANDLES, used by mmapID.
     */
    private static final Map<Long, String> IDS = new HashMap<>();
    /**
     * One store per handle, holding boxed values or cloned arrays.
     */
    private static final Map<Long, Map<String, Object>> STORES = new HashMap<>();
    /**
     * The default MMKV is opened under this id, so a mmkvWithID call with the same id shares the
     * default store.
     */
    private static final String DEFAULT_ID = "mmkv.default";

    @RealObject
    private MMKV realMmkv;

    /** Empties every store; handles stay valid for MMKV objects held in static fields */
    static synchronized void reset() {
        for (Map<String, Object> store : STORES.values()) {
            store.clear();
        }
    }

    /**
     * Synchronized with store() and mmapID, so two threads opening the same id get a single handle
     * and a single store.
     */
    private static synchronized long open(String mmapID) {
        Long handle = HANDLES.get(mmapID);
        if (handle == null) {
            // E.g. the first id opened gets handle 1 and the second gets 2.
            handle = (long) HANDLES.size() + 1;
            HANDLES.put(mmapID, handle);
            IDS.put(handle, mmapID);
            STORES.put(handle, new HashMap<>());
        }
        return handle;
    }

    private static synchronized Map<String, Object> store(long handle) {
        return STORES.get(handle);
    }

    /**
     * A null value removes the key, so containsKey then answers false; every write reports
     * success.
     */
    private static boolean put(long handle, String key, Object value) {
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    /**
     * A missing key and a value of another type both give the default, e.g. after encodeInt("k",
     * 3) a decodeLong("k", 7) finds an Integer, not a Long, and returns 7.
     */
    private static <T> T get(long handle, String key, T defaultValue, Class<T> type) {
        Object value = store(handle).get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    private long handle() {
        // The field in which MMKV keeps the handle that getMMKV* returned.
        return ReflectionHelpers.getField(realMmkv, "nativeHandle");
    }

    /**
     * Nothing to set up; open creates the stores on first use.
     */
    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean wantLogRedirecting) {
    }

    @Implementation
    protected static void setLogLevel(int level) {
    }

    @Implementation
    protected static void setCallbackHandler(boolean logRedirecting, boolean hasCallback) {
    }

    @Implementation
    protected static void setWantsContentChangeNotify(boolean needsNotify) {
    }

    /**
     * Reports the process mode as valid for every handle.
     */
    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    /**
     * mode and cryptKey are ignored, so every mode opens the same plain in-memory store.
     */
    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return open(DEFAULT_ID);
    }

    /**
     * rootPath and expectedCapacity are ignored too; only the id chooses the store.
     */
    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity) {
        return open(mmapID);
    }

    @Implementation
    protected static long getMMKVWithIDAndSize(String mmapID, int size, int mode, String cryptKey) {
        return open(mmapID);
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    /**
     * The expiry is ignored, so values never expire; for the same reason allKeys and count ignore
     * filterExpire.
     */
    @Implementation
    protected boolean encodeBool_2(long handle, String key, boolean value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return get(handle, key, defaultValue, Boolean.class);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeInt_2(long handle, String key, int value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        return get(handle, key, defaultValue, Integer.class);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeLong_2(long handle, String key, long value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        return get(handle, key, defaultValue, Long.class);
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeFloat_2(long handle, String key, float value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        // No conversion happens: a value written with encodeDouble is a Double, so it reads here
        // as the default.
        return get(handle, key, defaultValue, Float.class);
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeDouble_2(long handle, String key, double value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        return get(handle, key, defaultValue, Double.class);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeString_2(long handle, String key, String value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return get(handle, key, defaultValue, String.class);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        // Cloning on the way in means later changes to the caller's array leave the stored set
        // unchanged.
        return put(handle, key, value != null ? value.clone() : null);
    }

    @Implementation
    protected boolean encodeSet_2(long handle, String key, String[] value, int expireDurationInSecond) {
        return encodeSet(handle, key, value);
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        // With a null default, a missing key or a non-array value gives null.
        String[] value = get(handle, key, null, String[].class);
        return value != null ? value.clone() : null;
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return put(handle, key, value != null ? value.clone() : null);
    }

    @Implementation
    protected boolean encodeBytes_2(long handle, String key, byte[] value, int expireDurationInSecond) {
        return encodeBytes(handle, key, value);
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        byte[] value = get(handle, key, null, byte[].class);
        return value != null ? value.clone() : null;
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        // The keys are copied into a new array in HashMap order, not insertion order.
        return new ArrayList<>(store(handle).keySet()).toArray(new String[0]);
    }

    @Implementation
    protected long count(long handle, boolean filterExpire) {
        // Counts every key, since nothing expires.
        return store(handle).size();
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @Implementation
    public void removeValuesForKeys(String[] keys) {
        // Names that are not in the store are skipped, and duplicates do no harm; a null array
        // throws NullPointerException from Arrays.asList.
        store(handle()).keySet().removeAll(new LinkedHashSet<>(java.util.Arrays.asList(keys)));
    }

    @Implementation
    public void clearAll() {
        // Empties only this object's id; the handle stays, so the object can go on writing.
        store(handle()).clear();
    }

    @Implementation
    public String mmapID() {
        // Locks the class, as the static synchronized methods do, because IDS is a plain HashMap.
        synchronized (ShadowMMKV.class) {
            return IDS.get(handle());
        }
    }

    @Implementation
    protected void sync(boolean sync) {
    }
}
