/*
 * Both register overloads work separately: one starts the SDK, the other stores the id it reports.
 */
package unnamed

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushInterface

/**
 * 极光推送：用户同意隐私后初始化推送，收到注册 id 后保存。
 */
object PushRegistrar {
    private const val TAG = "PushRegistrar"
    private const val KEY_REGISTRATION_ID = "push_registration_id"

    fun register(context: Context) {
        // Without consent nothing is set up, so push starts only through a later call made after
        // consent.
        if (!ConsentGate.isConsentGiven()) return
        JPushInterface.setDebugMode(AppConfig3.isDebug())
        // Passes the application context, not the caller's context.
        JPushInterface.init(context.applicationContext)
    }

    fun register(registrationId: String) {
        // Saved in MMKV under KEY_REGISTRATION_ID, replacing any earlier id.
        MmkvHelper.putString(KEY_REGISTRATION_ID, registrationId)
        AdLogger.log(TAG, "registration id $registrationId", Log.DEBUG)
    }
}
