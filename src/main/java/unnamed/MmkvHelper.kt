/*
 * Wraps the default MMKV store behind typed put and get calls. Most getters take a default that is
 * returned when the key is absent. initialize has to run before any other call, because mmkv is
 * lateinit. getMmkv opens a separately named instance that does not use the default store.
 */
package unnamed

import android.content.Context
import android.os.Parcelable

import com.tencent.mmkv.MMKV

/**
 * MMKV帮助类，部分方法带有默认值
 */
object MmkvHelper {
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var mmkv: MMKV

    fun initialize(context: Context) {
        MMKV.initialize(context)
        // The !! throws if defaultMMKV returns null, so a failed setup fails here and not at a
        // later read.
        mmkv = MMKV.defaultMMKV()!!
    }

    /** 按名称打开 MMKV 实例（需先 initialize） */
    @JvmStatic
    fun getMmkv(name: String): MMKV = MMKV.mmkvWithID(name)

    fun containsKey(key: String): Boolean {
        return mmkv.containsKey(key)
    }

    fun putBoolean(key: String, b: Boolean) {
        mmkv.encode(key, b)
    }


    fun getBoolean(key: String, default: Boolean = false): Boolean {
        return mmkv.decodeBool(key, default)
    }

    fun putInt(key: String, v: Int) {
        mmkv.encode(key, v)
    }

    fun getInt(key: String, default: Int = 0): Int {
        return mmkv.decodeInt(key, default)
    }

    fun putLong(key: String, v: Long) {
        mmkv.encode(key, v)
    }

    fun getLong(key: String, default: Long = 0): Long {
        return mmkv.decodeLong(key, default)
    }

    fun putFloat(key: String, v: Float) {
        mmkv.encode(key, v)
    }

    fun getFloat(key: String, default: Float = 0.0f): Float {
        return mmkv.decodeFloat(key, default)
    }

    fun putDouble(key: String, v: Double) {
        mmkv.encode(key, v)
    }

    fun getDouble(key: String, default: Double = 0.0): Double {
        return mmkv.decodeDouble(key, default)
    }

    fun putBytes(key: String, v: ByteArray?) {
        mmkv.encode(key, v)
    }

    /**
     * No default is offered, so the caller handles the nullable result.
     */
    fun getBytes(key: String): ByteArray? {
        return mmkv.decodeBytes(key)
    }

    fun putString(key: String, v: String?) {
        mmkv.encode(key, v)
    }

    /**
     * The elvis operator covers a null from decodeString, so callers always get a non-null String.
     */
    fun getString(key: String, default: String = ""): String {
        return mmkv.decodeString(key, default) ?: default
    }

    fun <T : Parcelable> putParcelable(key: String, v: T?) {
        mmkv.encode(key, v)
    }

    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? {
        return mmkv.decodeParcelable(key, clazz)
    }

    fun putStringSet(key: String, v: MutableSet<String>?) {
        mmkv.encode(key, v)
    }

    /**
     * Unlike the other getters, the default here is nullable and passed through unchanged.
     */
    fun getStringSet(key: String, default: MutableSet<String>? = null): MutableSet<String>? {
        return mmkv.decodeStringSet(key, default)
    }

    /**
     * Removes the key from the default store only, not from instances opened by getMmkv.
     */
    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }
}
