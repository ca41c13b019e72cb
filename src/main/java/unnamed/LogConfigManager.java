/*
 * Singleton that holds the log switches as an array set through setConfigs.
 */
package unnamed;

import com.yao.guang.base.log.LogConfigE;

/**
 * 应用交给 SDK 的日志开关（LogConfigE），或调试包从 LogReflector 读到的开关。
 */
public class LogConfigManager {
    private static final LogConfigManager INSTANCE = new LogConfigManager();

    private LogConfigE[] configs = new LogConfigE[0];

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfigs(LogConfigE[] configs) {
        // Null becomes an empty array, so configs is never null.
        this.configs = configs == null ? new LogConfigE[0] : configs;
    }
}
