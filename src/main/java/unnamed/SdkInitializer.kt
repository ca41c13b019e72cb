package unnamed

import com.dalritro.pipi.wallpaper.MainApplication

/**
 * Starts the ad SDK when the app starts (MainApplication): its settings from the app's build constants, then
 * the SDK's user service, then AppConfig's full start (the ad platforms, the strategies, the reports).
 */
object SdkInitializer {

    @JvmStatic
    fun init() {
        val config = AdConfig2().apply {
            setAppId(AppConfig4.APP_ID_NUMBER)
            setDebugEnabled(AppConfig5.DEBUG)
            setDebug(AppConfig5.DEBUG)
        }
        ServiceLocator.register(UserService2::class.java, UserServiceStandIn())
        AppConfig.initFull(MainApplication.instance, config)
    }
}
