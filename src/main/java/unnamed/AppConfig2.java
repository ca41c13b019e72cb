/*
 * Holds the ad SDK's app id and a thread-safe map from module name to mode, both static and shared
 * by the whole process.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告 SDK 的应用 id，以及各模块启动时登记的名称与模式。
 */
public class AppConfig2 {
    private static volatile String appId;
    private static final Map<String, Integer> modules = new ConcurrentHashMap<>();

    private AppConfig2() {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void init(String name, int mode) {
        // A null name is dropped because ConcurrentHashMap throws on null keys; a repeated name
        // replaces its earlier mode.
        if (name != null) {
            modules.put(name, mode);
        }
    }
}
