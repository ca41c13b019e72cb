/*
 * Backs the edit screen of the iOS-style XPanel widgets, including an Apple Watch dial that also
 * offers an avatar. The lazily loaded config is an XPanelAppleWatchConfig for the dial code and a
 * plain XPanelConfig for every other code. Each apply method calls the base class, stores its
 * value and restyles rootView through XPanelIOSStyleLogic. updateView collects the text views,
 * refreshes the whole widget, refreshes the avatar for the dial only, and then replays the saved
 * styling. reportWidgetEdit adds a dial-specific analytics event that describes the chosen avatar.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

class XPanelIOSStyleEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    /**
     * The code is checked only the first time the config is read, and the chosen type then stays
     * fixed. XPanelAppleWatchConfig is stored as Lazy<XPanelConfig>, so it must be a subtype of
     * XPanelConfig.
     */
    private val configLazy: Lazy<XPanelConfig> = lazy {
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            widgetConfig.parseConfig(XPanelAppleWatchConfig::class.java)
                ?: XPanelAppleWatchConfig()
        } else {
            widgetConfig.parseConfig(XPanelConfig::class.java)
                ?: XPanelConfig.create(widgetConfig.code)
        }
    }

    private val config: XPanelConfig
        get() = configLazy.value

    private val logic = XPanelIOSStyleLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The whole config is passed, not just one value, so the logic object can read the avatar
     * choice from it.
     */
    override fun refreshAvatar() {
        super.refreshAvatar()
        logic.updateAvatar(rootView, config, widgetConfig)
    }

    override fun applyTextColor(color: ColorBean) {
        super.applyTextColor(color)
        config.textColor = color
        logic.updateTextColor(rootView, color, widgetConfig)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    /**
     * The alpha value is handed to updateBackgroundIndex as is.
     */
    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        logic.updateBackgroundIndex(rootView, alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The is check makes the cast on the next line safe. Only the dial puts the avatar entry
        // at the front; other codes list background colour, alpha and text colour.
        return if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            val awConfig = config as XPanelAppleWatchConfig
            listOf(
                awConfig.avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

    override fun getAvatarList(): ArrayList<CustomAvatarBean> {
        // Two fixed leading entries, then one preset avatar per watch face except Default
        val customAvatarBeanList = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0),
        )
        // The leading entries use itemType -1 and 0, and every preset uses 1. If AppWatchEnum has
        // N values including Default, the list ends up with 2 + (N − 1) = N + 1 entries.
        AppWatchEnum.values().forEach {
            if (it != AppWatchEnum.Default) {
                customAvatarBeanList.add(
                    CustomAvatarBean(
                        resName = it.resName,
                        resId = it.resId,
                        itemType = 1
                    )
                )
            }
        }
        return customAvatarBeanList
    }

    /**
     * The avatar is refreshed only for the dial code. Because every apply method calls super,
     * replaying the saved background colour, alpha and text colour also runs the base-class
     * handling for each of them.
     */
    override fun updateView(context: Context) {
        logic.collectTextViews(rootView)
        logic.refreshAll(rootView, widgetConfig)
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            refreshAvatar()
        }
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
        applyTextColor(config.textColor)
    }

    /**
     * XPanel_Apple_Color_42 and every unmatched code share view_widget_xpanel_color_42_1, so only
     * the dial gets a different layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when(code) {
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1

            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview

            else -> R.layout.view_widget_xpanel_color_42_1

        }
    }

    /**
     * The base report always runs. The extra event is sent only when the code is the dial's and
     * the config really is an XPanelAppleWatchConfig.
     */
    override fun reportWidgetEdit() {
        super.reportWidgetEdit()
        // Reports the avatar type selected on the Apple Watch dial
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            // itemType 0 and 1 correspond to the second fixed entry and to the preset entries of
            // getAvatarList. The -1 entry, and any other value, falls through to else.
            val menuName = when((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
                0 -> CipherStrings.decodeText("")
                1 -> CipherStrings.decodeText("")
                else -> CipherStrings.decodeText("")
            }
            // If unlockState, weakAct or the object behind it is null, the category or page field
            // is sent as an empty string and the event still goes out.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    customSource = CipherStrings.decodeText(""),
                    customPosition = CipherStrings.decodeText(""),
                    customAction = CipherStrings.decodeText(""),
                    customWidgetSize = CipherStrings.decodeText(""),
                    menuName = menuName,
                    customWidgetCategory = WidgetDetailAct.unlockState?.unlockWay ?: "",
                    customWidgetPage = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                    customResourceCode = widgetConfig.code,
                )
            )
        }
    }
}
