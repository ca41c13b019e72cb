/*
 * Puts live device status and chosen colors onto the views of one widget family, whose variants
 * are told apart by the entity's code (22, 42 and 44). updateWidgetView takes a single status
 * snapshot and hands it to the per-feature updaters, which each switch an icon between on and off
 * forms, fill a text label only for variant 42, and fill usage rings that show percent used. Views
 * are found by id with no null check, except the background image, so each variant's layout must
 * contain the ids its branches touch. The text-view list is the only state kept between calls:
 * collectTextViews fills it, and updateTextColor does nothing until that has run.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity

/**
 * The text-view list always matches the view most recently passed to collectTextViews, so color
 * updates land on that view only.
 */
class XPanelFatSharkLogic {

    /**
     * Long division by 2^30 truncates before ceil runs, so ceil never rounds up. For example,
     * 3,221,225,472 of 68,719,476,736 bytes gives "3/64" plus the suffix.
     */
    private fun formatGigabytes(used: Long, total: Long): String {
        val usedGB = used / 1073741824L
        val totalGB = total / 1073741824L
        val usedTxt = kotlin.math.ceil(usedGB.toDouble()).toInt().toString()
        val totalTxt = kotlin.math.ceil(totalGB.toDouble()).toInt().toString()
        // The suffix comes from CipherStrings and is the same for every call.
        return "$usedTxt/$totalTxt" + CipherStrings.decodeText("")
    }

    fun applyBackgroundAlpha(view: View, alphaMilli: Int) {
        // Returns without doing anything when the layout has no background image, so variants
        // without one are skipped.
        val bg = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: return
        ImageAlphaHelper.instance.applyAlpha(bg, alphaMilli)
    }

    fun updateResourceStats(view: View, bean: WidgetConfigEntity, deviceStatus: StorageSettings) {

        val progressBar = view.findViewById<SimpleHorizontalProgressBar>(com.dalritro.pipi.wallpaper.R.id.ivBattery)

        // pageIndex is read as a 0–100 percentage. For example, 80 fills the bar to 80 and the
        // label reads "80%".
        progressBar.setProgress(deviceStatus.pageIndex.toFloat())

        val tvBattery = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery)
        tvBattery.text = "${deviceStatus.pageIndex}%"
        // Only variant 44 has the memory ring, so other layouts need not contain pbMemory or
        // tvLastMemory.
        if (bean.code == WidgetType.XPanel_Fat_Shark_44.code) {
            val circleBar = view.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory)
            val totalStorageEnhance = deviceStatus.availableStorage.run {

                // The value is the percent in use, not the percent free. For example, available 2
                // GiB of total 8 GiB gives 100 − 25 = 75.
                100f - (available * 100f / total)

            }

            circleBar.progress = totalStorageEnhance
            val tvLastMemory = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory)
            tvLastMemory.text = formatGigabytes(deviceStatus.availableStorage.available, deviceStatus.availableStorage.total)
        }

        // Both 42 and 44 show the storage ring, computed the same way as the memory ring but from
        // totalStorage.
        if (bean.code == WidgetType.XPanel_Fat_Shark_42.code || bean.code == WidgetType.XPanel_Fat_Shark_44.code) {

            val pbStorage = view.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)
            // 进度条 = (( 总容量 - 剩余容量)/总容量) * 100
            val internalHighCap = deviceStatus.totalStorage.run {

                100f - available * 100f / total

            }
            pbStorage.progress = internalHighCap
            val tvLastStorage = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage)
            tvLastStorage.text = formatGigabytes(deviceStatus.totalStorage.available, deviceStatus.totalStorage.total)
        }
    }

    fun updateWidgetView(view: View, bean: WidgetConfigEntity) {

        // One snapshot is shared by every updater below, so all fields drawn in one pass agree
        // with each other.
        val deviceStatus = NewAppWidgetManager.instance.getDeviceStatusFlow()

        // Variant 22 skips the four connectivity and brightness updaters, so its layout may lack
        // their views. Storage stats still run for every code.
        if (bean.code != WidgetType.XPanel_Fat_Shark_22.code) {//22 不更新wifi、蜂窝、亮度、蓝牙状态

            updateWifi(view, bean, deviceStatus)
            updateCellular(view, bean, deviceStatus)
            updateBrightness(view, bean, deviceStatus)
            updateBluetooth(view, bean, deviceStatus)
        }
        updateResourceStats(view, bean, deviceStatus)
    }


    fun updateBrightness(view: View, bean: WidgetConfigEntity, deviceStatus: StorageSettings) {

        val ivBrightness = view.findViewById<ImageView>(R.id.ivBrightness)
        // Any pageSize above zero counts as on. Zero or below shows the plain icon.
        ivBrightness.setImageResource(
            if (deviceStatus.pageSize > 0) R.mipmap.img_widget_xpanel_fat_shark_light_open else
                R.mipmap.img_widget_xpanel_fat_shark_light
        )

        if (bean.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
            tvBrightness.text = "${deviceStatus.pageSize}%"
        }
    }

    /**
     * Empty until collectTextViews runs. It is cleared and refilled on each collect, so it never
     * holds views from two layouts.
     */
    private val textViews = ArrayList<TextView>()

    /**
     * Ids here are matched against each collected view's id. The first list that matches decides
     * the color.
     */
    private val timeIds = listOf(
        com.sybenor.glbz.R.id.tvTime, com.sybenor.glbz.R.id.tvDate, com.sybenor.glbz.R.id.tvBattery, R.id.tvBrightness, R.id.tvWeekDay
    )
    private val storageIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory
    )
    private val connectivityIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth, R.id.tvCellularTitle,
        R.id.tvCellular, R.id.tvWifiTitle, R.id.tvWifi
    )

    fun updateTextColor(bean: com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean, widget: WidgetConfigEntity) {

        val config = XPanelConfig.forCode(widget.code)

        // The checks run in order: time ids, then storage, then connectivity, then the per-code
        // config color. tvBattery sits in timeIds, so it is always drawn white.
        textViews.forEach { tv ->
            ColorTextBinder.instance.applyColor(tv, bean) {
                tv.setTextColor(
                    if (timeIds.contains(tv.id)) Color.WHITE else if (storageIds.contains(tv.id)) {
                        Color.parseColor(CipherStrings.decodeText(""))
                    } else if (connectivityIds.contains(tv.id)) {
                        Color.parseColor(CipherStrings.decodeText(""))
                    } else {
                        config.textColor.color
                    }
                )
            }
        }
    }

    fun updateBluetooth(view: View, bean: WidgetConfigEntity, deviceStatus: StorageSettings) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)

        if (bean.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
            // The same isVisible flag picks both the label and the icon, so the two never
            // disagree. The label exists only on variant 42.
            tvBluetooth.text = CipherStrings.decodeText(if (deviceStatus.isVisible) "" else "")
        }

        if (deviceStatus.isVisible) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    fun updateBackgroundColor(view: View, color: BackgroundColorChoose, bean: WidgetConfigEntity) {
        val context = view.context
        val ivBg = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: return
        val config = XPanelConfig.forCode(bean.code)
        // The block hands ColorTextBinder... rather, BackgroundColorLoader a color resolved from
        // this code's XPanelConfig, parsed as a color string by Color.parseColor.
        BackgroundColorLoader.instance.loadBackgroundColor(context, ivBg, color) {
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    fun updateWifi(view: View, bean: WidgetConfigEntity, deviceStatus: StorageSettings) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        if (bean.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvWifi = view.findViewById<TextView>(R.id.tvWifi)
            // The label follows isEnabled, the same flag that chooses the Wi-Fi icon below.
            tvWifi.text = CipherStrings.decodeText(if (deviceStatus.isEnabled) "" else "")
        }
        if (deviceStatus.isEnabled) {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    /**
     * 收集文本视图以便后续更新
     */
    fun collectTextViews(view: View) {
        // Clearing first makes repeated calls replace the list instead of growing it with
        // duplicates.
        textViews.clear()
        val tmp = ArrayList<TextView>()
        // The helper fills a temporary list, and its result is copied in only after it returns.
        ChatShareHelper.instance.collectTextViews(view, tmp)
        textViews.addAll(tmp)
    }

    fun updateCellular(view: View, bean: WidgetConfigEntity, deviceStatus: StorageSettings) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        if (bean.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
            // The label and the icon both follow isLoaded. Only variant 42 has tvCellular.
            tvCellular.text = CipherStrings.decodeText(if (deviceStatus.isLoaded) "" else "")
        }
        if (deviceStatus.isLoaded) {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }
}
