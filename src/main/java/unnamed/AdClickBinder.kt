/*
 * Shows a view and gives it a debounced click handler, but only while the stored flag equals 1.
 * Each accepted click uploads an analytics event, builds a JSON payload with a nested extension
 * object, and passes the serialized payload to AppConfig.openUrl using the clicked view's context.
 * Call setAdEnabled before bindClickListener, because the flag is checked only at bind time.
 */
package unnamed

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.DebouncingUtils

import org.json.JSONObject

object AdClickBinder {
     /**
      * Null and any value other than 1 mean disabled; the default is 0.
      */
     private var adEnabled: Int? = 0

    fun setAdEnabled(adEnabled: Int?) {
        this.adEnabled = adEnabled
    }
    fun isAdEnabled() = adEnabled == 1
    /**
     * 功能:显示view并设置防抖点击，即1000毫秒内点击了多次只响应第一次
     *
     */
    fun bindClickListener(view: View) {
        // When disabled, the view's visibility and listener are left unchanged.
        if (adEnabled == 1) {
            view.visibility = View.VISIBLE
            view.setOnClickListener {view1->
                onDebouncedClick(view, view1)
            }
        }
    }

    private fun onDebouncedClick(view: View, v: View) {
        // Clicks inside the 1000 ms window are ignored, so a second tap after 400 ms sends
        // nothing.
        if (DebouncingUtils.isValid(view, 1000L)) {
            val context = view.context
            sendClickStatistics(context)
        }
    }

    private fun sendClickStatistics(context: Context) {
        AnalyticsTracker.uploadEvent2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        val adJoson = JSONObject()
        val extInfoJson = JSONObject()
        adJoson.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // The nested object is stored before it is filled; the later puts still appear in the
        // serialized string because the same JSONObject is referenced.
        adJoson.put(CipherStrings.decodeText(""), extInfoJson)
        // Only this one entry depends on AppConfig3.isFlagEnabled(); the other three extension
        // entries are fixed.
        if (AppConfig3.isFlagEnabled()) {
            extInfoJson.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        } else {
            extInfoJson.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        }
        extInfoJson.put(CipherStrings.decodeText(""), true)
        extInfoJson.put(CipherStrings.decodeText(""), true)
        extInfoJson.put(CipherStrings.decodeText(""), false)
        AppConfig.openUrl(context, adJoson.toString())
    }

}
