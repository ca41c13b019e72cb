/*
 * Shows a centred popup offering to add the dynamic wallpaper widget. The close icon reports an
 * event and dismisses the popup. The add button reports an event, dismisses the popup and asks
 * Widget4DynamicWallpaperManager to add the widget with the context given at construction. Every
 * time the popup is shown it calls AppManager.markSpFlag and reports a show event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class AddDynamicWidgetDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var mContext: Context = mContext

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

    override fun onCreate() {
        super.onCreate()
        var mDialog = this
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            mDialog.dismiss()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            mDialog.dismiss()
            // This runs after dismiss, so the popup is already closing when the add request
            // starts; it uses the mContext field, not the view's own context.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    override fun getMaxWidth(): Int {
        // Width is capped at the screen width less 32 dp in total; for example, a 1080 px screen
        // at density 3 gives 1080 − 96 = 984 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun onShow() {
        super.onShow()
        // This runs on every show, not only the first, and before the show event is tracked.
        AppManager.markSpFlag()
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText("")
            )
        )
    }
}
