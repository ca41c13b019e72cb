/*
 * Centered popup shown after a widget is saved, offering guidance on adding it to the desktop.
 * onCreate builds a two-colored message and wires three taps. Each tap first sends a tracking
 * event carrying the widget type and name from info. Close dismisses the popup, the message opens
 * RomCourseLauncher.showAssorted and leaves the popup open, and check opens MyAppWidgetAct and
 * then dismisses. A companion flag is set on show and cleared on dismiss, so other code can ask
 * through isGuideShown whether the guide is up.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.view.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RomCourseLauncher
import unnamed.WidgetEvent

/**
 * 保存小组件成功，引导用户添加桌面 Widget
 */
@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val info: WidgetEvent) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // Two segments, each colored by its own parsed string. Color.parseColor throws
        // IllegalArgumentException for a string it does not recognize.
        SpanUtils.with(tvMessage)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText(""))).create()
        tvClose.setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    widgetType = info.getWidgetType(),
                    widgetName = info.getWidgetName()
                )
            )
            dismiss()
        }
        // Unlike the other two taps, this one does not dismiss the popup.
        tvMessage.setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    widgetType = info.getWidgetType(),
                    widgetName = info.getWidgetName()
                )
            )
            RomCourseLauncher.showAssorted(context)
        }
        // Tracking is sent first, then the widget list opens, then the popup closes.
        tvCheck.setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    widgetType = info.getWidgetType(),
                    widgetName = info.getWidgetName()
                )
            )
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // Leaves 24dp on each side. On a 1080px-wide screen at density 3, dp2px(48F) is 144,
        // giving a maximum width of 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }

    override fun onShow() {
        super.onShow()
        // Marks the guide as visible while the popup is on screen.
        setGuideShown(true)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clears the flag that onShow set.
        setGuideShown(false)
    }

    companion object {
        /**
         * One flag for the whole process, shared by every instance, so it reflects the most recent
         * show or dismiss of any instance.
         */
        private var guideShown: Boolean = false

        /**
         * 设置引导弹窗是否正在显示
         */
        fun setGuideShown(show: Boolean) {
            this.guideShown = show
        }

        /**
         * 引导弹窗是否正在显示
         */
        fun isGuideShown(): Boolean {
            return guideShown
        }
    }
}
