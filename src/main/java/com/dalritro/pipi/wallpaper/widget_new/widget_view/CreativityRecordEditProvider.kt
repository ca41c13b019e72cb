/*
 * Shows the edit-screen preview for a record-style creativity widget, drawing three fixed record
 * images over a background that can be recolored and faded. The config is read once from the
 * entity, or built from the widget code when nothing can be parsed. applyBackgroundColor and
 * applyAlpha change that same config object, so getConfigJson serializes the latest choices. Every
 * view lookup goes through rootView, so updateView and the setters need the layout from
 * getLayoutRes to be inflated first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

class CreativityRecordEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    /**
     * Built only on first access, and reused after that; a null from parseConfig falls back to the
     * defaults for the widget code.
     */
    private val configLazy: Lazy<CreativityConfig> = lazy {
        widgetConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(
            widgetConfig.code
        )
    }
    private val config: CreativityConfig
        get() = configLazy.value

    // 按组件编码生成的默认配置
    private val defaultConfig: CreativityConfig = CreativityConfig.fromCode(widgetConfig.code)

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun applyAlpha(alpha: Int) {
        // The value is stored before the view is touched so the next getConfigJson includes it
        // even though ivBg is only a preview.
        config.alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        ImageAlphaHelper.applyAlpha(ivBg, alpha)
    }

    override fun getSummary(): String = CipherStrings.decodeText("")

    /**
     * Only background color and alpha are editable here, each seeded from the current config.
     */
    override fun getEditConfigs(): MutableList<EditConfig> {
        return mutableListOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun updateView(context: Context) {
        val ivRecordBase = rootView.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = rootView.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = rootView.findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        // Reapplies the stored choices to the fresh views; both setters write the same values back
        // into config, so nothing changes there.
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val ivBg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        BackgroundColorLoader.loadBackgroundColor(rootView.context, ivBg, choose) {
            // This callback sets ivBg to the default background of the widget code rather than to
            // the user's choice.
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun playLayoutAnimation() {
        val fan = rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)
        // findViewById returns null when the inflated layout has no fanFrameLayout, and in that
        // case no animation is scheduled.
        fan?.let {
            it.scheduleLayoutAnimation()
        }
    }

    override fun getLayoutRes(code: String): Int {
        // The code argument is not consulted, so every widget code gets this same preview layout.
        val layoutResId = R.layout.layout_widget_creativity_record_22_1_preview
        return layoutResId
    }

}
