/*
 * Shows an editable preview of the student calendar, with drawing handed to
 * CalendarStudentViewLogic. Gender and text colour are the only edit options offered. Both are
 * stored in the lazily parsed config, which getConfigJson serializes. updateView locates text
 * views, then sets the background, then fills the texts, and only after that re-applies the stored
 * text colour. Background colour choices are ignored.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class CalendarStudentEditProvider(appWidgetPo: WidgetConfigEntity) :
    BaseEditProvider(appWidgetPo) {

    /**
     * Defaults used only to pass a fallback text colour to updateTextColor.
     */
    private var config = StudentCalendarConfig.defaultConfig()
    private val lazyConfig = lazy { widgetConfig.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.defaultConfig()}
    private val viewLogic = CalendarStudentViewLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(lazyConfig.value)
    }

    override fun applyGender(i: Int) {
        super.applyGender(i)
        // Stored before redrawing because setBackgroundImage receives lazyConfig.value and so sees
        // the new gender.
        lazyConfig.value.gender = i

        viewLogic.setBackgroundImage(rootView.context, rootView, lazyConfig.value, widgetConfig)
    }

    override fun applyTextColor(bean: ColorBean) {
        lazyConfig.value.textColor = bean
        viewLogic.updateTextColor(rootView, bean, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(lazyConfig.value.gender),
            EditConfig.TextColor(lazyConfig.value.textColor),
        )
    }

    override fun updateView(context: Context) {
        // Runs before every other step, including the text colour update at the end.
        viewLogic.findTextViews(rootView)

        viewLogic.setBackgroundImage(context, rootView, lazyConfig.value, widgetConfig)

        viewLogic.fillTexts(rootView, widgetConfig)

        applyTextColor(lazyConfig.value.textColor)
    }

    override fun getLayoutRes(source: String): Int {
        // Only Calender_Student_42 uses the 4x2 preview; every other code falls back to the 2x2
        // preview.
        return if (widgetConfig.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42_preview
        } else {
            R.layout.layout_widget_student_calendar_22_preview
        }
    }

    /**
     * Left empty because background colour is not among the edit options returned by
     * getEditConfigs.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
    }
}
