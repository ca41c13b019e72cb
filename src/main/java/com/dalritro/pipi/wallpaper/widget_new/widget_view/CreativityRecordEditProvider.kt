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

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        val ivBg = contentView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        ImageAlphaHelper.applyAlpha(ivBg, alpha)
    }

    override fun getSummary(): String = CipherStrings.decodeText("")

    override fun getEditConfigs(): MutableList<EditConfig> {
        return mutableListOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setupViews(context: Context) {
        val ivRecordBase = contentView.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = contentView.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = contentView.findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val ivBg = contentView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        BackgroundColorLoader.load(contentView.context, ivBg, choose) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun playLayoutAnimation() {
        val fan = contentView.findViewById<FrameLayout>(R.id.fanFrameLayout)
        fan?.let {
            it.scheduleLayoutAnimation()
        }
    }

    override fun getLayoutRes(code: String): Int {
        val layoutResId = R.layout.layout_widget_creativity_record_22_1_preview
        return layoutResId
    }

}
