/*
 * Starts the Sensors Analytics SDK once consent exists and hooks tracking onto it. initialize runs
 * its steps in order: it picks the debug or release server, starts the SDK, identifies the user by
 * a device-derived ID, sets first-launch profile values, registers super properties, installs a
 * track callback and an event listener, and then tracks installation. The callback sends device
 * data over OkHttp at most once per stored day of year.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

/**
 * 统计管理器
 */
object SensorsTracker {
    private val SA_SERVER_URL = CipherStrings.decodeText("")
    private val SA_SERVER_URL_DEBUG = CipherStrings.decodeText("")
    private val FIRST_LAUNCH_KEY = CipherStrings.decodeText("")

    /**
     * Set before any setup step runs, so later calls return early even if a step throws partway.
     */
    private var mIsInit = false

    val instance: SensorsTracker
        get() = this

    /**
     * 注册普通属性
     */
    fun registerSuperProperties2(commonObj: JSONObject) {
        // The SDK attaches these properties to every event tracked afterwards;
        // registerSuperProperties below also routes through here.
        SensorsDataAPI.sharedInstance().registerSuperProperties(commonObj)
    }

    /**
     * Consent is checked before the flag, so a call without consent changes nothing and a later
     * call can still initialize.
     */
    fun initialize(context: Context) {
        if (!ConsentGate.isConsentGiven()) return
        if (mIsInit) return
        mIsInit = true
        val saServerUrl = if (AppConfig3.isDebug()) SA_SERVER_URL_DEBUG else SA_SERVER_URL
        val saConfigOptions = SAConfigOptions(saServerUrl)
        saConfigOptions.enableHeatMap(true)
        saConfigOptions.setAutoTrackEventType(11)
            .enableLog(AppConfig3.isDebug())
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
        SensorsDataAPI.sharedInstance().identify(buildDistinctId())
        SensorsDataAPI.sharedInstance().enableLog(AppConfig3.isDebug())
        initProfile()
        registerSuperProperties()
        addEventListener2()
        // The callback must be in place before trackInstallation below, or the install event would
        // skip its daily upload check.
        setTrackCallback()
        trackFragmentAppView()
        SensorsDataAPI.sharedInstance().trackInstallation(CipherStrings.decodeText(""))
    }


    /**
     * Exceptions are printed and swallowed so a failure here still lets initialize reach
     * trackInstallation.
     */
    private fun trackFragmentAppView() {
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * The callback returns true on every path; its only effect is the once-per-day upload and
     * flush.
     */
    private fun setTrackCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
            override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                val isInstall = eventName != null && eventName.equals(CipherStrings.decodeText(""))
                val isStart = eventName != null && eventName.equals(CipherStrings.decodeText(""))
                if (isInstall || isStart) {
                    // Example: if the stored value is 45 and today is day 45, nothing runs. On day
                    // 46 the value becomes 46 before the upload, so later matching events that day
                    // skip it. A missing key reads 0, which no day of year (1 to 366) equals, so
                    // the first matching event uploads.
                    val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    val hasOpen = today == AppStorage.getPrefs().getInt(CipherStrings.decodeText(""), 0)
                    if (hasOpen) {
                        return true
                    } else {
                        AppStorage.getPrefs().put(CipherStrings.decodeText(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                        uploadData()
                        // Posted to the main looper 300 ms later, so the flush runs after this
                        // callback has returned.
                        Handler(Looper.getMainLooper()).postDelayed({
                            SensorsDataAPI.sharedInstance().flush()
                        }, 300L)
                    }
                }
                return true
            }
        })
    }

    private fun addEventListener2() {
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            // optString gives an empty string for a missing key, and each matching event schedules
            // its own one-second flush.
            override fun trackEvent(jsonObject: JSONObject?) {
                val eventName = jsonObject?.optString(CipherStrings.decodeText(""))
                if (jsonObject != null && eventName != null && eventName.contains(CipherStrings.decodeText(""))) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        SensorsDataAPI.sharedInstance().flush()
                    }, 1000L)
                }
            }

            override fun login() {

            }

            override fun logout() {

            }

            override fun resetAnonymousId() {

            }

            override fun identify() {

            }
        })
    }

    /**
     * Values are read when this runs, and some of them, such as the device ID and the version code
     * (as text and as a number), sit under two keys.
     */
    private fun registerSuperProperties() {
        val jsonObject = JSONObject()
        jsonObject.put(CipherStrings.decodeText(""), AppConfig3.getDeviceId())
        jsonObject.put(CipherStrings.decodeText(""), AppConfig3.getAppId())
        jsonObject.put(CipherStrings.decodeText(""), AppConfig3.getChannelName())
        jsonObject.put(CipherStrings.decodeText(""), AppConfig3.getAppId())
        jsonObject.put(CipherStrings.decodeText(""), false)
        jsonObject.put(CipherStrings.decodeText(""), AppConfig3.getDeviceId())
        jsonObject.put(CipherStrings.decodeText(""), AppUtils.getAppVersionCode().toString())
        jsonObject.put(CipherStrings.decodeText(""), AppUtils.getAppVersionCode())
        jsonObject.put(CipherStrings.decodeText(""), AppConfig4.BUILD_NUMBER)
        registerSuperProperties2(jsonObject)
    }


    private fun initProfile() {
        // The flag defaults to true and is written false before the profile is sent, so later
        // launches never send it again.
        val firstLaunch = AppStorage.getPrefs().getBoolean(FIRST_LAUNCH_KEY, true)
        if (firstLaunch) {
            AppStorage.getPrefs().put(FIRST_LAUNCH_KEY, false)
            val properties = JSONObject()
            properties.put(CipherStrings.decodeText(""), AppConfig3.getDeviceId())
            properties.put(CipherStrings.decodeText(""), AppConfig3.getAppId())
            properties.put(CipherStrings.decodeText(""), AppUtils.getAppName())
            properties.put(CipherStrings.decodeText(""), AppUtils.getAppVersionCode().toString())
            properties.put(CipherStrings.decodeText(""), AppUtils.getAppVersionCode())
            properties.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        }
    }

    /**
     * A non-empty converted device ID prefixes the device info, e.g. "abc" and "X" give "abcX".
     * Otherwise the raw ID, a fixed decoded string and the device info are joined.
     */
    private fun buildDistinctId(): String {
        val stringBuffer = StringBuffer()
        if (!TextUtils.isEmpty(AppConfig.convertString(AppConfig3.getDeviceId()))) {
            stringBuffer.append(AppConfig.convertString(AppConfig3.getDeviceId()))
            stringBuffer.append(DeviceInformation.getDeviceInfo())
        } else {
            stringBuffer.append(AppConfig3.getDeviceId())
            stringBuffer.append(CipherStrings.decodeText(""))
            stringBuffer.append(DeviceInformation.getDeviceInfo())
        }
        return stringBuffer.toString()
    }

    /**
     * Each call builds a fresh OkHttpClient and sends the request asynchronously; the callbacks
     * only log the outcome, so nothing waits on the request or retries it.
     */
    private fun uploadData() {
        val urlBuilder = StringBuffer()
        if (AppConfig3.isDebug()) {
            urlBuilder.append(CipherStrings.decodeText(""))
        } else {
            urlBuilder.append(CipherStrings.decodeText(""))
        }
        // The URL joins a debug or release base with fixed pieces, the AES-encrypted device info
        // and the plain device ID.
        urlBuilder.append(CipherStrings.decodeText(""))
            .append(CipherStrings.decodeText(""))
            .append(androidx.core.text.util.AESUtils.encrypt(DeviceInformation.getDeviceInfo()))
            .append(CipherStrings.decodeText(""))
            .append(AppConfig3.getDeviceId())
        // The current millisecond time, as decimal text, goes to RequestFactory, which builds the
        // request from it and the URL.
        val signNonce = System.currentTimeMillis().toString()
        val signUtils = RequestFactory(signNonce)
        val request = signUtils.buildRequest(urlBuilder.toString())
        val client: OkHttpClient = OkHttpClient.Builder()
            .build()
        val call: Call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger2.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            }

            override fun onResponse(call: Call, response: Response) {
                Logger2.log(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + response.code + CipherStrings.decodeText("") + response.message + "}"
                )
            }
        })
    }
}
