/*
 * Drives one family of control-panel style app widget views by holding the inflated root view and
 * the TextViews found under it, then pushing device status into them. After bind stores the view,
 * config entity and text list, refresh reads one StorageSettings snapshot from NewAppWidgetManager
 * and fans it out to the battery/storage, cellular, Wi-Fi, Bluetooth and brightness updaters. Each
 * toggle updater tags its title TextView with its on/off boolean, and updateTextColor later reads
 * those tags, so status updates should run before a user text color is applied. Updates that look
 * up views by id do nothing while no root view is set.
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ColorTextBinder
import unnamed.ImageAlphaHelper
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity
import com.dalritro.pipi.wallpaper.R as WallpaperR

class XPanelCoolViewLogic(
    private var widgetInfo: WidgetConfigEntity
) {
    /**
     * Set by bind or setRootView, and every lookup by id goes through it, so replacing it sends
     * later updates to the new layout.
     */
    private var rootView: View? = null

    /**
     * Rebuilt on each bind from the views ChatShareHelper collects under the root, and
     * updateTextColor recolors only these, so views added after bind are not covered.
     */
    private val textViews = mutableListOf<TextView>()

    fun setRootView(view: View?){
        rootView = view
    }

    fun getRootView():View? = rootView

    /**
     * activeColor marks an on state and is also the fallback text color, while inactiveColor is
     * used only for the title and label of a toggle that is off.
     */
    private val activeColor:Int = Color.parseColor(CipherStrings.decodeText(""))
    private val inactiveColor: Int = Color.parseColor(CipherStrings.decodeText(""))

    fun updateBackgroundColor(choose: BackgroundColorChoose){
        val baseView = rootView ?: return
        val context = baseView.context
        val imageView = baseView.findViewById<ImageView>(R.id.ivBg) ?: return
        // The loader gets a callback that falls back to the bundled xpanel background mipmap, and
        // when it runs is up to the loader.
        BackgroundColorLoader.instance.loadBackgroundColor(context,imageView,choose){
            imageView.setBackgroundResource(WallpaperR.mipmap.bg_widget_xpanel_cool_22_2)
        }
    }

    fun updateTextColor(bean:ColorBean){
        for (tv in textViews){
            // The battery label and switched-off status titles keep their own color
            if (tv.id in arrayOf(WallpaperR.id.tvWifiTitle,WallpaperR.id.tvRemainingBattery,
                    WallpaperR.id.tvCellularTitle,WallpaperR.id.tvBluetoothTitle)){
                // A title tagged false was switched off by its status updater and keeps
                // inactiveColor. A title never tagged (null) is recolored, for example the
                // Bluetooth title on XPanel_Cool_22, where updateBluetooth returns early.
                if (tv.id == WallpaperR.id.tvRemainingBattery || tv.tag == false){
                    continue
                }
            }
            // The fallback callback resets the text to activeColor.
            ColorTextBinder.instance.applyColor(tv,bean){
                tv.setTextColor(activeColor)
            }
        }
    }

    fun updateBluetooth(js: StorageSettings){
        // XPanel_Cool_22 skips Bluetooth entirely, so its Bluetooth views and title tag are left
        // as they are.
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code){
            return
        }
        rootView?.apply {
            val ivBluetooth = findViewById<ImageView>(WallpaperR.id.ivBluetooth)
            val tvBluetoothTitle = findViewById<TextView>(WallpaperR.id.tvBluetoothTitle)
            ivBluetooth.isSelected = js.isVisible
            tvBluetoothTitle.setTextColor(if (js.isVisible)activeColor else inactiveColor)
            // The tag records the state so that updateTextColor leaves the off color in place.
            tvBluetoothTitle.setTag(js.isVisible)
            findViewById<TextView>(WallpaperR.id.tvBluetooth)?.apply {
                setTextColor(if (js.isVisible)activeColor else inactiveColor)
                setText(if (js.isVisible)CipherStrings.decodeText("")else CipherStrings.decodeText(""))
            }
        }
    }

    // Formats a byte count with the largest fitting unit
    private fun formatSize(size: Long): String {
        val units = arrayOf(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText("")
        )
        var s = size.toDouble()
        var i = 0
        // Divides by 1024 until the value is under 1024 or the last unit is reached, so 1536
        // becomes 1.5 with the second unit and 0 stays at the first unit.
        while (s >= 1024 && i < units.size - 1) {
            s /= 1024
            i++
        }
        // toInt truncates the value, so 1.5 is shown as 1.
        return String.format(CipherStrings.decodeText(""), s.toInt(), units[i])
    }

    fun updateBattery(js: StorageSettings){
        rootView?.apply {
            (findViewById<View>(R.id.pbBattery)as ImageView).setImageLevel(js.pageIndex)
            findViewById<TextView>(R.id.tvBattery).setText("${js.pageIndex}%")
            (findViewById<View>(WallpaperR.id.pbStorage)as CircularProgressBar).progress =
                100F - js.totalStorage.available * 100F / js.totalStorage.total
            val sizeTv = findViewById<TextView>(WallpaperR.id.tvLastStorage)
            sizeTv.text = formatSize(js.totalStorage.available)
        }
    }

    fun updateWifi(js: StorageSettings){
        rootView?.apply {
            val ivWifi = findViewById<ImageView>(WallpaperR.id.ivWifi)
            val tvWifiTitle = findViewById<TextView>(WallpaperR.id.tvWifiTitle)
            ivWifi.isSelected = js.isEnabled
            tvWifiTitle.setTextColor(if (js.isEnabled)activeColor else inactiveColor)
            tvWifiTitle.setTag(js.isEnabled)
            findViewById<TextView>(WallpaperR.id.tvWifi)?.apply {
                setTextColor(if (js.isEnabled)activeColor else inactiveColor)
                setText(if (js.isEnabled)CipherStrings.decodeText("")else CipherStrings.decodeText(""))
            }
        }
    }

    fun updateCellular(js: StorageSettings){
        rootView?.apply {
            val ivCellular = findViewById<ImageView>(WallpaperR.id.ivCellular)
            val tvCellularTitle = findViewById<TextView>(WallpaperR.id.tvCellularTitle)
            ivCellular.isSelected = js.isLoaded
            tvCellularTitle.setTextColor(if (js.isLoaded)activeColor else inactiveColor)
            tvCellularTitle.setTag(js.isLoaded)
            findViewById<TextView>(WallpaperR.id.tvCellular)?.apply {
                setTextColor(if (js.isLoaded)activeColor else inactiveColor)
                setText(if (js.isLoaded)CipherStrings.decodeText("")else CipherStrings.decodeText(""))
            }
        }
    }

    fun updateBrightness(js: StorageSettings) {
        // XPanel_Cool_22 gets no brightness update, while other codes show pageSize as a
        // percentage.
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code){
            return
        }
        rootView?.apply {
            findViewById<TextView>(WallpaperR.id.tvBrightness)
                .setText("${js.pageSize}%")
        }
    }

    /**
     * A disabled color choice falls back to activeColor, and otherwise the chosen color is
     * returned unchanged.
     */
    fun resolveColor(bean: ColorBean): Int = if (bean.disable)activeColor else bean.color

    fun bind(view: View,info: WidgetConfigEntity){
        this.rootView = view
        // Clearing first stops views from an earlier bind from being recolored after the layout
        // changes.
        textViews.clear()
        val texts : MutableList<TextView> = mutableListOf()
        ChatShareHelper.instance.collectTextViews(view,texts)
        textViews.addAll(texts)

        // The entity replaces the constructor value, so the type checks in the updaters follow the
        // latest bind.
        this.widgetInfo = info
    }

    fun setBackgroundAlpha(alpha : Int){
        val baseView = rootView ?: return
        baseView.findViewById<ImageView>(R.id.ivBg)?.apply {
            ImageAlphaHelper.instance.applyAlpha(this,alpha)
        }
    }

    fun refresh(){
        // One snapshot feeds all five updaters instead of a fresh read for each.
        val js = NewAppWidgetManager.instance.getDeviceStatusFlow()
        updateBattery(js)
        updateCellular(js)
        updateWifi(js)
        updateBluetooth(js)
        updateBrightness(js)
        rootView?.run {
            // Only XPanel_Cool_42 and XPanel_Cool_44 fill the system and model labels, using
            // ChatShareHelper's ROM version and DeviceUtils.getModel().
            if (widgetInfo.code == WidgetType.XPanel_Cool_42.code
                || widgetInfo.code == WidgetType.XPanel_Cool_44.code){
                val sysTv = findViewById<TextView>(WallpaperR.id.tvSystemType)
                sysTv.setText(ChatShareHelper.instance.getRomVersion())
                val modelTv = findViewById<TextView>(WallpaperR.id.tvDeviceType)
                modelTv.setText(DeviceUtils.getModel())
            }
        }
    }
}
