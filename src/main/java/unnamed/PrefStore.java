/*
 * Wraps one named, private SharedPreferences file. Writes go through apply, so they are saved in
 * the background, while a read right afterwards already sees the new value in memory. Every read
 * goes through read, which checks the stored type, so an entry of the wrong type yields the
 * default instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称的 SharedPreferences 存储，取值缺省为 0 / false / 空串；键下存的是别的类型时也取缺省值。
 */
public class PrefStore {
    private final SharedPreferences sp;

    public PrefStore(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public boolean getBoolean(String key) {
        return read(key, false);
    }

    /**
     * defValue is also what comes back when the key holds something other than a Boolean.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return read(key, defValue);
    }

    public boolean getBooleanValue(String key) {
        return getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return read(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return read(key, 0L);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return read(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    @SuppressWarnings("unchecked")
    private <T> T read(String key, T defValue) {
        // Reading through getAll instead of a typed getter avoids the ClassCastException a typed
        // getter throws on a mismatched type.
        Object value = sp.getAll().get(key);
        // The default's class decides the type. A value saved with putInt is an Integer, so
        // getLong on that key returns 0L rather than converting it. A missing key gives null,
        // which fails isInstance and also returns the default.
        return defValue.getClass().isInstance(value) ? (T) value : defValue;
    }
}
