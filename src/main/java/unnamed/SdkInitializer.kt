/*
 * Order matters here: three services enter ServiceLocator before AppConfig.initFull, and
 * InnerBuyService only after it returns.
 */
package unnamed

import android.app.Application
import com.dalritro.pipi.wallpaper.MainApplication

/**
 * Starts the ad SDK when the app starts (MainApplication): its settings from the app's build constants, then
 * the SDK's user service (with its Alipay sign-in and payment), payment page and sign-in (PlatformCallback), then AppConfig's full start (the ad
 * platforms, the strategies, the reports), then the in-app purchase service that AppConfig.getInnerBuy hands out.
 */
object SdkInitializer {

    @JvmStatic
    fun init(application: Application = MainApplication.instance) {
        // Both debug setters take the same build flag, so they always agree.
        val config = AdConfig2().apply {
            setAppId(AppConfig4.APP_ID_NUMBER)
            setDebugEnabled(AppConfig5.DEBUG)
            setDebug(AppConfig5.DEBUG)
        }
        // initialize runs before registration, so the registered manager is already set up with
        // the application.
        ServiceLocator.register(UserService2::class.java, AlipayManager().apply { initialize(application) })
        ServiceLocator.register(PaymentGateway::class.java, PaymentGatewayStandIn())
        ServiceLocator.register(PlatformCallback::class.java, PlatformCallbackStandIn())
        AppConfig.initFull(application, config)
        // Registered after initFull returns, so the full start cannot find this instance through
        // ServiceLocator.
        ServiceLocator.register(InnerBuyService::class.java, InnerBuyManager(application))
    }
}
