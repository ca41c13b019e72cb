/*
 * Process-wide cache of ad source id configs, keyed by ad source. init creates the single instance
 * on its first call, and every call replaces the map with
 * PositionConfigCache.loadAdSourceIdConfigs(). clearCache and reloadConfigs both end in that same
 * reload. getInstance throws until one of these has run, and the lookup methods tolerate a null
 * map.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigCache {
    public static final String TAG = CipherStrings.decodeText("");

    /**
     * Replaced wholesale on every reload, so it becomes null if the loader returns null.
     */
    private Map<String, AdSourceIDConfig> adSourceConfigs = new HashMap<>();

    private static AdSourceConfigCache instance;

    private AdSourceConfigCache() {
    }

    // Clear cache and reload configurations.
    public static void clearCache() {
        long startTime = System.currentTimeMillis();
        // Empties the current map in place before the reload, so a map earlier returned by
        // getConfigs is emptied too. With no instance this step is skipped and the reload creates
        // one.
        if (instance != null) instance.adSourceConfigs.clear();
        reloadConfigs();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665593L) {
            System.out.println(elapsed + "");
        }
    }

    // Reload configurations.

    public static void reloadConfigs() {
        long startTime = System.currentTimeMillis();
        // Goes through init, so a reload also creates the instance if it was missing.
        init(null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665593L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdSourceConfigCache getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            // Callers must run init, reloadConfigs or clearCache once before asking for the
            // instance.
            IllegalStateException exception = new IllegalStateException(CipherStrings.decodeText(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645665593L) {
                System.out.println(elapsed + "");
            }
            throw exception;
        }
        AdSourceConfigCache result = instance;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665593L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Deprecated
    public static void init(Context context) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            instance = new AdSourceConfigCache();
        }
        // Runs after the instance is ensured, so first and repeat calls both end with freshly
        // loaded configs.
        instance.adSourceConfigs = PositionConfigCache.loadAdSourceIdConfigs();
        // The full map is rendered to text only when logging is enabled.
        if (Logger.isLoggable()) {
            Logger.log(TAG, CipherStrings.decodeText("") + instance.adSourceConfigs.toString(), 2);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665593L) {
            System.out.println(elapsed + "");
        }
    }

    public AdSourceIDConfig getConfig(String adSource) {
        long startTime = System.currentTimeMillis();
        // A missing map and an unknown ad source both yield null, so callers must null-check.
        if (adSourceConfigs == null) {
            AdSourceIDConfig result = null;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645665593L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        if (!adSourceConfigs.containsKey(adSource)) {
            AdSourceIDConfig result = null;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645665593L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        AdSourceIDConfig result = adSourceConfigs.get(adSource);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665593L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Map<String, AdSourceIDConfig> getConfigs() {
        long startTime = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> result;
        // A fresh empty map comes back when nothing is loaded, so callers can iterate without a
        // null check, but writes to it are not kept.
        if (adSourceConfigs == null) {
            result = new HashMap<>();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645665593L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        // The live map is returned, not a copy, so changes made by callers affect later lookups.
        result = adSourceConfigs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665593L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

}
