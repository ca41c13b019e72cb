/*
 * Fills a status-panel widget's view tree with device readings and applies its text color,
 * background color and transparency. bindView must run first, because it stores the root view and
 * gathers every TextView under it, and the update and color methods then look views up in that
 * root or walk that list. refresh reads one StorageSettings snapshot from NewAppWidgetManager and
 * hands the same object to each per-item updater, so all items show one reading. Each updater does
 * nothing while no root is bound. Several of them branch on widget.code to skip or add views for
 * specific Classic layouts.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.sybenor.glbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ColorTextBinder
import unnamed.ImageAlphaHelper
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity

/**
 * Keeps the bound widget, its parsed panel config and the bound views between calls; each bindView
 * replaces the root, the text list and the widget.
 */
class XPanelClassicWhiteLogic(var widget: WidgetConfigEntity) {
    /**
     * Parsed once from the constructor widget's code; bindView swaps widget but leaves config as
     * it was, so the fallback colors below come from the first code.
     */
    var config = XPanelConfig.fromCode(widget.code)
    var rootView: View? = null
    /**
     * Rebuilt on each bindView; updateTextColor recolors only these views, so views added after
     * binding are not touched.
     */
    private val textViews = mutableListOf<TextView>()

    fun bindView(root: View,widget: WidgetConfigEntity) {
        rootView = root
        // Cleared before the refill so a rebind drops views from the previous root.
        textViews.clear()
        val views = mutableListOf<TextView>()
        ChatShareHelper.collectTextViews(rootView,views)
        textViews.addAll(views)
        this.widget = widget
    }
    fun refresh() {
        // One snapshot feeds all five updaters so their readings agree; each updater also returns
        // early on its own when rootView is null.
        val firstShot = NewAppWidgetManager.getDeviceStatusFlow()
        updateWifi(firstShot)
        updateCellular(firstShot)
        updateBatteryStorage(firstShot)
        updateBrightness(firstShot)
        updateBluetooth(firstShot)
        val view = rootView ?: return
        // Only the Classic 42 and 44 layouts get the ROM version and device model text.
        if (widget.code == WidgetType.XPanel_Classic_42.code || widget.code == WidgetType.XPanel_Classic_44.code) {
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text = ChatShareHelper.getRomVersion()
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }

    fun updateBrightness(settings: StorageSettings){
        // The 22 layout skips brightness entirely.
        if (widget.code == WidgetType.XPanel_Classic_22.code) return
        val root = rootView ?: return
        val iv = root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness)
        // Any pageSize above zero counts as on: 0 gives the gray icon and "0%", while 45 gives the
        // open icon and "45%".
        val open = settings.pageSize > 0
        if (open) {
            iv.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
        }else {
            iv.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
        }
        // The safe call updates the label only when the layout has tvBrightness.
        root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)?.text = "${settings.pageSize}%"
    }

    fun updateCellular(settings: StorageSettings) {
        val root = rootView ?: return
        val iv = root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
        val tv = root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)
        // isLoaded picks the cellular icon; the label is set through CipherStrings in both
        // branches.
        if (settings.isLoaded) {
            iv.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
            tv.text = CipherStrings.decodeText("")
        }else {
            iv.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
            tv.text = CipherStrings.decodeText("")
        }
    }
    fun updateBluetooth(settings: StorageSettings) {
        // The 22 layout skips bluetooth, as it does brightness.
        if (widget.code == WidgetType.XPanel_Classic_22.code) return
        val root = rootView ?: return
        val iv = root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
        if (settings.isVisible) {
            iv.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
        }else {
            iv.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
        }
        // The label text is chosen by isVisible and is set only when the layout has tvBluetooth.
        root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.text = CipherStrings.decodeText(if (settings.isVisible) "" else "")
    }
    fun updateBatteryStorage(settings: StorageSettings){
        val root = rootView ?: return
        // pageIndex serves as the battery percent; it goes to the bar as a float and is appended
        // to the label with a percent sign.
        root.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery).setProgress(settings.pageIndex.toFloat())
        root.findViewById<TextView>(R.id.tvBattery).text = "${CipherStrings.decodeText("")}${settings.pageIndex}%"

        // The ring shows the used share: available 32 of total 128 gives 100 - 25 = 75.
        root.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).progress = 100f - settings.totalStorage.available.toFloat() * 100f / settings.totalStorage.total.toFloat()


        root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).text = CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(settings.totalStorage.available)

        // The memory ring and its labels are filled only for the 44 layout, using availableStorage
        // with the same used-percent formula.
        if (widget.code == WidgetType.XPanel_Classic_44.code) {

            root.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory).progress = 100f - settings.availableStorage.available.toFloat() * 100f / settings.availableStorage.total.toFloat()
            val tvLastMemory = root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory)
            val tvTotalMemory = root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory)
            tvLastMemory.text =  CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(settings.availableStorage.available)
            tvTotalMemory.text = CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(settings.availableStorage.total)
        }
    }
    fun updateWifi(settings: StorageSettings) {
        val root = rootView ?: return
         val iv = root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
        val tv = root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)

        // isEnabled picks the wifi icon and the label.
        if (settings.isEnabled) {
            iv.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
            tv.text = CipherStrings.decodeText("")

        }else {
            iv.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
            tv.text = CipherStrings.decodeText("")
        }
    }
     fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
         val view = rootView ?: return
          val context = view.context
        // Without ivBg the call ends and nothing changes.
        val mIvBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        BackgroundColorLoader.loadBackgroundColor(context, mIvBg,colorBean) {
            // The fallback paints config's background color string, parsed with Color.parseColor;
            // BackgroundColorLoader decides when to run it.
            mIvBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    fun updateTextColor(colorBean: ColorBean) {
         // Relies on bindView having filled textViews; before that the list is empty and nothing
         // is recolored.
         textViews.forEach { textView ->
            // Title views tagged false keep their current color
            when (textView.id){
                com.dalritro.pipi.wallpaper.R.id.tvWifiTitle -> {
                    // return@forEach moves on to the next view, so a title tagged false keeps its
                    // color.
                    if (textView.tag == false) return@forEach
                }
                com.dalritro.pipi.wallpaper.R.id.tvCellularTitle -> {
                    if (textView.tag == false) return@forEach
                }
                com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle -> {
                    if (textView.tag == false) return@forEach
                }
                else -> {}
            }
            // The lambda applies config's text color; ColorTextBinder decides whether to call it.
            ColorTextBinder.applyColor(textView,colorBean){
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    fun setBackgroundAlpha(alpha: Int) {

        val view = rootView ?: return
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        // Alpha is applied only to the background image, through ImageAlphaHelper.
        ImageAlphaHelper.setAlpha(ivBg, alpha)
    }

    fun resolveColor(colorBean: ColorBean): Int {
        // A disabled bean resolves to black whatever color it stores.
        return if (colorBean.disable) {
            Color.BLACK
        } else {
            colorBean.color
        }
    }
}
