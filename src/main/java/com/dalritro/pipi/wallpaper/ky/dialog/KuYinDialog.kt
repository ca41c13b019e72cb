/*
 * Shows a full-screen web page inside KuYinWebView and waits for it to report an outcome through
 * an injected JavaScript bridge. The page URL ends with a channel and device-id string. Bridge
 * calls are moved to the main thread. A result is parsed as JSON and mapped to the caller's
 * KuYinCallback after the dialog is dismissed. Show and dismiss are each reported to analytics.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.AnalyticsTracker
import unnamed.AnalyticsTracker2
import unnamed.AppConfig
import unnamed.CipherStrings
import unnamed.KuYinCallback
import unnamed.KuYinJsListener

class KuYinDialog(
    var activity: Activity,
    var kuYinCallback: KuYinCallback
) :
    BaseFullScreenPopupView(activity) {

    /**
     * Built once on first access, which happens in onCreate, so the debug flag and device id are
     * read only once per dialog instance.
     */
    val url by lazy {
        if (AppConfig.isDebugUrl()) {
            CipherStrings.decodeText("")+
            this.customUUID
        } else {
            CipherStrings.decodeText("") +
            this.customUUID
        }
    }

    private val customUUID: String
        get() = AppConfig.channel() + "_" + DeviceInformation.getDeviceId()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }

    override fun onCreate() {
        super.onCreate()
        Tag.logShort(
            CipherStrings.decodeText("")+ url
        )

        findViewById<KuYinWebView<Any>>(R.id.kyWb).run {
            loadUrl(url)
            // The bridge may call the listener off the UI thread, so both callbacks post their
            // work through runOnMain before touching the dialog.
            addJsInterface<KuYinJsInject>(KuYinJsInject().apply {
                listener = object : KuYinJsListener {
                    override fun subscribeResult(result: String) {
                        Tag.logShort(
                            CipherStrings.decodeText("")+ result
                        )
                        runOnMain { this@KuYinDialog.handleResult(result) }
                    }

                    override fun close() {
                        // Closing from the page dismisses without calling any kuYinCallback
                        // method.
                        runOnMain { this@KuYinDialog.dismiss() }
                    }
                }
            }, CipherStrings.decodeText(""))
        }
        doNothing()
    }

    private fun handleResult(result: String) {
        // Dismissing first means the dismiss analytics event is sent before the caller's callback
        // runs.
        dismiss()
        val resultBean = GsonUtils.fromJson(result, ResultBean::class.java)

        // Unknown result codes are treated as a failure
        when (resultBean.result) {
            CipherStrings.decodeText("") -> kuYinCallback.onCancel()
            CipherStrings.decodeText("") -> kuYinCallback.success()
            CipherStrings.decodeText("") -> kuYinCallback.fail()
            else -> kuYinCallback.fail()
        }
    }

    private fun doNothing() {

    }

    private fun closeDialog() {
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker2.trackShow()
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText("")
            )
        )
    }

    override fun onDismiss() {
        // Tracked on every dismissal, including after a result and after a close from the page.
        super.onDismiss()
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
    }
}
