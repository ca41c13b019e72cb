/*
 * Handles a broadcast carrying an integer request code under EXTRA_KEY and logs and toasts that
 * code. It then matches the code against four AddWidgetRequestCode values and reports the matching
 * value's des as an analytics parameter. A code that matches none of them is only logged.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val EXTRA_KEY = CipherStrings.decodeText("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // This is null when the intent is null and 0 when the extra is missing; null never equals
        // any code, so nothing is dispatched.
        val requestCode = intent?.getIntExtra(EXTRA_KEY, 0)
        Tag.logAndToast(CipherStrings.decodeText("") + requestCode)
        if (requestCode == AddWidgetRequestCode.PUSH.code) {
            // 推送
            dispatchRequest(AddWidgetRequestCode.PUSH)
        } else if (requestCode == AddWidgetRequestCode.QUICK_ENTRY.code) {
            // 快速入口
            dispatchRequest(AddWidgetRequestCode.QUICK_ENTRY)
        } else if (requestCode == AddWidgetRequestCode.WEEK.code) {
            // 周刊
            dispatchRequest(AddWidgetRequestCode.WEEK)
        } else if (requestCode == AddWidgetRequestCode.ICON.code) {
            // 图标
            dispatchRequest(AddWidgetRequestCode.ICON)
        }
    }

    /**
     * Only requestCode.des changes between calls; every other parameter is the same for all four
     * request codes.
     */
    private fun dispatchRequest(requestCode: AddWidgetRequestCode) {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                requestCode.des
            )
        )
    }
}
