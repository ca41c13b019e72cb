/*
 * Caches DevThreadPool instances by key. Numbered pools use "n_" plus the size, named pools are
 * built from a stored config value on the first getPool, and a shared CPU-type pool is returned
 * when nothing matches. The config methods change only configValues, so a pool already cached
 * keeps being returned after its config is changed or removed.
 */
package unnamed;

import dev.utils.common.thread.DevThreadPool;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ThreadPools {

    private static final DevThreadPool defaultPool = new DevThreadPool(DevThreadPool.DevThreadPoolType.CALC_CPU);
    /**
     * Numbered and named pools share this map, so getPool("n_4") returns the pool made by
     * getNumberedPool(4).
     */
    private static final Map<String, DevThreadPool> namedPools = new LinkedHashMap<>();
    private static final Map<String, Object> configValues = new HashMap<>();

    private ThreadPools() {
    }

    /**
     * Example: size 4 gives key "n_4", and later calls with 4 return the same pool.
     */
    public static synchronized DevThreadPool getNumberedPool(final int size) {
        String key = "n_" + size;
        DevThreadPool pool = namedPools.get(key);
        if (pool == null) {
            pool = new DevThreadPool(size);
            namedPools.put(key, pool);
        }
        return pool;
    }

    public static void putConfig(final String configName, final Object pool) {
        configValues.put(configName, pool);
    }

    public static void putAllConfigs(final Map<String, Object> mapConfigs) {
        if (mapConfigs != null) {
            configValues.putAll(mapConfigs);
        }
    }

    /**
     * A config value may be a pool type, an Integer size, or a String that parses to a size. A
     * cast or parse failure returns the default without caching anything, so the build is tried
     * again on the next call.
     */
    public static synchronized DevThreadPool getPool(final String configName) {
        DevThreadPool pool = namedPools.get(configName);
        if (pool != null) return pool;
        Object obj = configValues.get(configName);
        if (obj != null) {
            try {
                if (obj instanceof DevThreadPool.DevThreadPoolType) {
                    pool = new DevThreadPool((DevThreadPool.DevThreadPoolType) obj);
                } else if (obj instanceof Integer) {
                    pool = new DevThreadPool((int) obj);
                } else {
                    pool = new DevThreadPool(Integer.parseInt((String) obj));
                }
                namedPools.put(configName, pool);
                return pool;
            } catch (Exception e) {
                return defaultPool;
            }
        }
        return defaultPool;
    }

    public static void removeConfig(final String configName) {
        configValues.remove(configName);
    }
}
