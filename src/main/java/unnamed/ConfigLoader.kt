/*
 * loadAll refreshes the app config only once AppConfig is initialized; with(config).load()
 * refreshes that config's placement text unconditionally.
 */
package unnamed

/**
 * 刷新广告 SDK 的配置：启动时刷新应用的配置，签到后刷新给定的配置。
 */
object ConfigLoader {

    /** 启动时：SDK 已初始化才刷新 */
    fun loadAll() {
        if (AppConfig.isInitialized()) {
            AppConfig.refresh()
        }
    }

    @JvmStatic
    fun with(config: AdConfig2): Loader = Loader(config)

    class Loader(private val config: AdConfig2) {
        fun load() {
            config.getPlacementText().refresh()
        }
    }
}
