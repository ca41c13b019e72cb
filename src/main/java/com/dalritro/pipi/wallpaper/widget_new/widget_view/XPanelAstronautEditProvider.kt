/*
 * Builds the edit preview for the astronaut X-Panel widget. It picks a layout by code and gathers
 * the preview's text views. It then replaces the default config with the saved one when it parses
 * and replays text colour and background. Finally it fills the Wi-Fi, cellular, battery, Bluetooth
 * and storage views from one device-status snapshot. Edits are kept in currentConfig, which
 * getConfigJson serializes, while panelConfig keeps the per-code defaults and supplies the
 * fallback colours in the binder callbacks. Text colour changes reach views only after updateView
 * has filled textViews.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ColorTextBinder
import unnamed.ImageAlphaHelper
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity

class XPanelAstronautEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {
    /**
     * Never reassigned in this class; it serves only as the source of default colours inside the
     * colour and background callbacks.
     */
    private var panelConfig = XPanelConfig.createForWidget(entity.code)
    /**
     * Starts as defaults, is replaced by the parsed config in updateView, and is then mutated by
     * every apply method.
     */
    private var currentConfig = XPanelConfig.createForWidget(entity.code)
    /**
     * Filled from rootView during updateView; until then applyTextColor only records the colour
     * because there is nothing to iterate.
     */
    private val textViews = mutableListOf<TextView>()

    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer_preview

            WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer_preview
            else -> R.layout.view_xpanel_astronaut_22_1_layer_preview

        }
    }

    /**
     * Accepts every code; codes other than the 42 and 44 ones fall through to the 22 layout above.
     */
    override fun isSupported(code: String): Boolean {
        return true
    }

    override fun updateView(c: Context) {
        // 收集所有文本视图
        ChatShareHelper.collectTextViews(rootView, textViews)

        //解析组件中的自定义配置,如果有使用它覆盖当前配置
        val loadConfig = widgetConfig.parseConfig(XPanelConfig::class.java)
        // When parsing yields null, the defaults built at construction stay in place.
        loadConfig?.let {
            currentConfig = it
        }

        // 恢复文字颜色
        applyTextColor(currentConfig.textColor)

        // 恢复背景
        applyBackgroundColor(currentConfig.backgroundColor)

        // 更新设备状态数据
        val status = NewAppWidgetManager.getDeviceStatusFlow()
        // All five updates read the same status object, so the panel shows one consistent snapshot
        // rather than values fetched at different moments.
        updateWifi(status)
        updateCellular(status)
        updateBattery(status)
        updateBluetooth(status)
        updateStorage(status)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(currentConfig.textColor),
            EditConfig.BackgroundColor(currentConfig.backgroundColor),
            EditConfig.Alpha(currentConfig.alpha)
        )
    }

    /**
     * The output includes any edits made since load, since currentConfig is mutated in place by
     * the apply methods.
     */
    override fun getConfigJson(): String {
        // 这里可以将配置转换为JSON字符串
        return com.blankj.utilcode.util.GsonUtils.toJson(currentConfig)
    }

    private fun collectTextViews(view: View?): Int {
        if (view == null) return 0
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }

        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i))
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
        }
        return count
    }

    private fun updateBattery(status: StorageSettings) {
        // This value is used directly as the bar's progress and shown with a percent sign, so 57
        // gives progress 57 and text "57%".
        var num = status.pageIndex
        // Both lookups are null-tolerant, so a layout without these views is simply skipped.
        rootView.findViewById<ProgressBar?>(com.sybenor.glbz.R.id.pbBattery)?.progress = num
        rootView.findViewById<TextView?>(com.sybenor.glbz.R.id.tvBattery)?.text = "$num%"
    }

    private fun updateWifi(status: StorageSettings) {
        val ivWifi = rootView.findViewById<ImageView?>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView?>(R.id.tvWifi)
        // isEnabled only chooses between two icons and two labels; a missing view is ignored
        // through the safe calls.
        if (status.isEnabled) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = CipherStrings.decodeText("")
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = CipherStrings.decodeText("")
        }

    }

    private fun updateBluetooth(status: StorageSettings) {
        val ivBluetooth = rootView.findViewById<ImageView?>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView?>(R.id.tvBluetooth)
        // Same pattern as Wi-Fi, keyed on isVisible.
        if (status.isVisible) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = CipherStrings.decodeText("")
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = CipherStrings.decodeText("")
        }
    }

    private fun updateCellular(status: StorageSettings) {
        val ivCellular = rootView.findViewById<ImageView?>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView?>(R.id.tvCellular)
        // Same pattern as Wi-Fi, keyed on isLoaded.
        if (status.isLoaded) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = CipherStrings.decodeText("")
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = CipherStrings.decodeText("")
        }
    }

    private fun updateStorage(status: StorageSettings) {
        val tvLastStorage = rootView.findViewById<TextView?>(R.id.tvLastStorage)
        // The label is prefixed text followed by the human-readable size from formatFileSize.
        tvLastStorage?.text = CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(status.totalStorage.available)
        val tvTotalStorage = rootView.findViewById<TextView?>(R.id.tvTotalStorage)
        tvTotalStorage?.text = CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(status.totalStorage.total)
        val pbStorage = rootView.findViewById<CircularProgressBar?>(R.id.pbStorage)
        // Working in Float keeps fractions, so 32 of 128 available gives 25f and 1 of 3 gives
        // about 33.3f.
        pbStorage?.progress =
            (status.totalStorage.available.toFloat() * 100f / status.totalStorage.total.toFloat())
    }

    override fun applyTextColor(bean: ColorBean) {
        // The colour is stored before applying, so it is saved even when no text views were
        // collected.
        currentConfig.textColor = bean
        // 应用到所有文本视图
        textViews.forEach {
         // The lambda handed to ColorTextBinder resets the view to panelConfig's default text
         // colour.
         ColorTextBinder.applyColor(it, bean){
             it.setTextColor(panelConfig.textColor.color)
         }
        }
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        // The choice is recorded first; the lookup uses a non-null type, so the layout is expected
        // to contain imgBg.
        currentConfig.backgroundColor = choose
        val imgBgView = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.imgBg)
        BackgroundColorLoader.loadBackgroundColor(rootView.context, imgBgView, choose){
            // Color.parseColor throws IllegalArgumentException if the default colour string is not
            // a colour it recognizes.
            imgBgView.setBackgroundColor(Color.parseColor(panelConfig.backgroundColor.color))
        }
    }

    override fun applyAlpha(alpha: Int) {
        // The base handling runs first, then the value is recorded, then the background image
        // alone is faded; the lookup here tolerates a missing imgBg.
        super.applyAlpha(alpha)
        currentConfig.alpha = alpha
        // 应用到背景图片
        val imgBgView = rootView.findViewById<ImageView?>(com.sybenor.glbz.R.id.imgBg)
        imgBgView?.let { ImageAlphaHelper.applyImageAlpha(it, alpha) }
    }
}
