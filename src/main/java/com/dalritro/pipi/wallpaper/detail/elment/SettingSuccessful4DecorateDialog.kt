/*
 * A centered popup shown after a wallpaper is set successfully. It fills tv2 with three colored
 * text segments and records an analytics event each time it is shown. Showing it also lowers the
 * free count through WallPaperModuleHelper. The close icon and the confirm button each record
 * their own event and then call dismiss(). dismiss() passes 200 to callback only while closeState
 * is still 0.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*

import unnamed.AnalyticsTracker.buildJson
import unnamed.AnalyticsTracker.track2
import unnamed.CipherStrings.decodeText
import unnamed.ExecBean

class SettingSuccessful4DecorateDialog(
    var activity: Activity, var sceneType: SetSuccessScene,
    var bean: ExecBean? = null,
    var callback: (((Int) -> Unit)) = {}
) : BaseCenterPopupView(activity) {

    // Nothing in this class changes this value. A caller that sets it to anything other than 0
    // stops dismiss() from invoking callback.
    var closeState: Int = 0

    // The callback runs after super.dismiss() returns, and it runs whichever button caused the
    // dismissal.
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            callback.invoke(200)
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun onCreate() {
        super.onCreate()
        // post defers building the spans to tv2's message queue instead of running it inline in
        // onCreate. Color.parseColor throws IllegalArgumentException if a decoded color string
        // cannot be parsed.
        tv2.post {
            SpanUtils.with(tv2)
                .append(decodeText(""))
                .setForegroundColor(Color.parseColor(decodeText("")))
                .append(decodeText(""))
                .setForegroundColor(Color.parseColor(decodeText("")))
                .append(decodeText(""))
                .setForegroundColor(Color.parseColor(decodeText("")))
                .create()
        }
        // Both buttons track an event before dismissing, so the 200 callback from dismiss()
        // follows either one.
        imgSettingClose.setOnClickListener {
            track2(
                decodeText(""), buildJson(
                    referer = decodeText(""),
                    contentType = decodeText(""),
                    contentId = decodeText(""),
                    contentName = decodeText("")
                )
            )
            dismiss()
        }
        tvSure.setOnClickListener {
            track2(
                decodeText(""), buildJson(
                    referer = decodeText(""),
                    contentType = decodeText(""),
                    contentId = decodeText(""),
                    contentName = decodeText("")
                )
            )
            dismiss()
        }
    }

    // Gives a 32dp margin on each side. For example, on a 1080px-wide screen at density 3, 64dp is
    // 192px, so the width is 888px.
    public override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    // Matches getMaxWidth, so the popup width is fixed rather than sized to its content.
    public override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onShow() {
        super.onShow()
        track2(
            decodeText(""), buildJson(
                referer = decodeText(""),
                contentType = decodeText(""),
                contentName = decodeText("")
            )
        )
        // The decrement happens in onShow, so the count drops when the popup appears, not when the
        // user confirms.
        WallPaperModuleHelper.decrementFreeCount()
    }
}
