/*
 * Builds and edits the preview of a smart panel widget that shows an avatar, a text line, colors,
 * background alpha and a battery value. The config is parsed lazily, or created as a default, and
 * each apply or refresh method writes into it before pushing the value to the views. smartView
 * stays null until updateView looks it up. Until then, calls made through smartView? change only
 * the config. The background image is looked up by id on each alpha or color change.
 * refreshPreview sends an analytics event that describes the chosen avatar and text.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.AnalyticsTracker
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity
import unnamed.CipherStrings

class XPanelSmartEditProvider(
    config: WidgetConfigEntity
) : BaseEditProvider(
    config
) {

    /**
     * The config is parsed once, on first access. When parsing returns null, a default is used,
     * and that default does not depend on the widget code.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(XPanelSmartConfig::class.java)
            ?: XPanelSmartConfig.createDefault()
    }
    private val config: XPanelSmartConfig by configLazy

    /**
     * The list starts with two fixed entries, itemType -1 and itemType 0. After them comes one
     * itemType 1 entry per CustomAvatarEnum value, in declaration order. For example, three enum
     * values give a list of five items.
     */
    override fun getAvatarList(): ArrayList<CustomAvatarBean> =
        arrayListOf(
            //+按钮
            CustomAvatarBean(
                itemType = -1
            ),
            //空
            CustomAvatarBean(
                itemType = 0
            ),
            //预设图片列表
        ).apply {
            CustomAvatarEnum.values().forEach { e ->
                add(
                    CustomAvatarBean(
                        resId = e.resId,
                        resName = e.resName,
                        itemType = 1
                    )
                )
            }
        }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun refreshAvatar() {
        super.refreshAvatar()
        val cb = config.avatar.customAvatarBean
        smartView?.avatar = cb
    }

    override fun applyTextColor(bean: ColorBean) {
        super.applyTextColor(bean)
        config.textColor = bean
        // A fresh default config is built on each call only to supply the fallback color used when
        // the bean is disabled. The disabled bean itself is still stored in the config.
        val default = XPanelSmartConfig.createDefault()
        if (bean.disable)
            smartView?.textColor = default.textColor.color
        else
            smartView?.textColor = bean.color
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        // The background view is found again on every call. The alpha is read back from the config
        // after it has been stored there.
        val bg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        ImageAlphaHelper.applyAlpha(
            bg,
            config.alpha
        )
    }

    /**
     * Avatar and text go into the list as stored. The background color, alpha and text color are
     * wrapped around their current values.
     */
    override fun getEditConfigs() = listOf(
        config.avatar,
        config.text,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    //第一次进行展示 加载默认配置 视图 初始化 状态初始化
    override fun updateView(context: Context) {
        // smartView must be assigned before the refresh and apply calls below. Otherwise their
        // smartView? writes would be skipped and the preview would keep the layout defaults.
        smartView = rootView.findViewById(R.id.smartView)
        refreshAvatar()
        refreshText()
        applyTextColor(config.textColor)
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
        NewAppWidgetManager.run {
            // The battery field is given the pageIndex of the device status flow.
            smartView?.battery = getDeviceStatusFlow().pageIndex
        }
    }

    /**
     * The code is ignored, so every size shares this single layout.
     */
    override fun getLayoutRes(code: String): Int {
        return R.layout.view_widget_xpanel_smart_42_1
    }

    //埋点上报
    override fun refreshPreview() {
        super.refreshPreview()

        // The Default avatar's resName is checked first, so it wins over itemType. Other avatars
        // are labeled by itemType: -1, 0, or anything else.
        val event = when (config.avatar.customAvatarBean.resName) {
            CustomAvatarEnum.Default.resName
                    -> CipherStrings.decodeText("")

            else -> when (config.avatar.customAvatarBean.itemType) {
                -1   -> CipherStrings.decodeText("")
                0    -> CipherStrings.decodeText("")
                else -> CipherStrings.decodeText("")
            }
        }

        // The user's text is sent as the saving trigger. The operate field is empty when
        // unlockState is null or its activity reference has been cleared.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.bulidJson(
                keyEventName = CipherStrings.decodeText(""),
                keyWidgetDetail = CipherStrings.decodeText(""),
                keyWidgetSize = CipherStrings.decodeText(""),
                keyWidgetId = CipherStrings.decodeText(""),
                keyWidgetName = event,
                keyWidgetOperate = WidgetDetailAct.unlockState?.weakAct
                    ?.get()?.resolveButtonText().orEmpty(),
                keySavingTrigger = config.text.text,
                keyWidgetCode = widgetConfig.code
            )
        )
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        config.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        val default = XPanelSmartConfig.createDefault()
        // This lambda sets the default background resource on the same view. When it runs is up to
        // the loader.
        BackgroundColorLoader.loadBackgroundColor(
            rootView.context,
            bg,
            config.backgroundColor
        ) {
            bg.setImageResource(default.backgroundColor.resId)
        }
    }

    /**
     * This stays null until updateView finds the view in rootView.
     */
    var smartView: XPanelSmartView? =
        null

    override fun refreshText() {
        super.refreshText()
        smartView?.text = config.text.text
    }
}
