/*
 * Builds the quick-start app lists from AppEnum and works out grid sizes. getTypeCode gives a
 * widget's width from its code, and calculateItemHeight splits a width among the configured icon
 * columns. Every list call returns a new list, so callers may change it freely.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import unnamed.WidgetConfigEntity

/** The quick-start widgets' built-in apps ([AppEnum]) and the size of their grid cells. */
object QuickStartWidgetHelper {

    fun getAllAppDbList(): MutableList<QuickStartApp4DbBean> =
        AppEnum.values().mapTo(ArrayList()) { QuickStartApp4DbBean(it.appPackage, it.appName, resId = it.resId) }

    fun getAllAppList(): ArrayList<QuickStartAppBean> =
        AppEnum.values().mapTo(ArrayList()) { QuickStartAppBean(it.appPackage, it.appName, resId = it.resId) }

    /**
     * The default bar holds every built-in app.
     */
    fun getDefaultBarWidgetList(): MutableList<QuickStartApp4DbBean> = getAllAppDbList()

    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> = getAllAppList()

    /** The width, in px, of the grid widget of this code: 2 cells across for the 2x2 one, 4 for the others. */
    fun getTypeCode(widget: WidgetConfigEntity): Int =
        SizeUtils.dp2px(if (widget.code == WidgetType.Quick_Start_Grid_22.code) CELL_DP * 2 else CELL_DP * 4)

    /** The edge of one icon cell: the widget's width shared among the columns its configuration asks for. */
    fun calculateItemHeight(context: Context, widget: WidgetConfigEntity, sizePx: Int): Int {
        // When parseConfig gives null, the default config for the widget's code is used instead.
        val config = widget.parseConfig(QuickStartGridConfig::class.java) ?: QuickStartGridConfig.fromWidgetCode(widget.code)
        // Kept at one column or more, so the division never divides by zero: sizePx 640 with 4
        // columns gives 160.
        val columns = config.iconColumnNum.curNum.coerceAtLeast(1)
        return sizePx / columns
    }

    /**
     * Width of one cell in dp: getTypeCode makes the 2x2 grid 160dp wide and the others 320dp.
     */
    private const val CELL_DP = 80f
}
