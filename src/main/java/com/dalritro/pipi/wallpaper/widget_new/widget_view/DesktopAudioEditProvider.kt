/*
 * Backs the editor for a desktop audio widget. It holds one DesktopAudioConfig, read lazily from
 * the stored widget entity or built as a default. Each apply call writes one field of that object
 * and then has DesktopAudioViewLogic redraw the matching part of rootView. getConfigJson
 * serializes that same edited object, so it carries every change made so far. updateWidget also
 * sends an analytics event describing the chosen voice, avatar type and message.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

class DesktopAudioEditProvider(br: WidgetConfigEntity) : BaseEditProvider(br) {

    /**
     * Parsing happens on first use of config. If parseConfig yields null, a default keyed by the
     * widget code is used instead, so config is never null.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(DesktopAudioConfig::class.java) ?:
        DesktopAudioConfig.createDefault(widgetConfig.code)
    }
    
    private val config: DesktopAudioConfig by configLazy
    private val viewLogic = DesktopAudioViewLogic()
    
    override fun getConfigJson(): String = GsonUtils.toJson(config)
    
    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }
    
    override fun applyAlpha(i: Int) {
        config.alpha = i
        viewLogic.applyBackgroundAlpha(rootView, rootView.context, config)
    }
    
    override fun refreshView() {
        viewLogic.updateAvatar(rootView, config)
    }
    
    /**
     * Built on each call from the current config, so the list reflects edits already applied. The
     * audio entry is passed through as stored, while the other three entries are wrapped from
     * single fields.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.desktopAudio,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )


    /**
     * Only the 42 desktop audio code selects the 42 layout; any other code, including an unknown
     * one, falls back to the 22 layout.
     */
    override fun getLayoutRes(desc: String) : Int {
        return when (desc) {
            WidgetType.Creativity_DesktopAudio_42.code -> R.layout.view_widget_desktop_audio_42_1
            else -> R.layout.view_widget_desktop_audio_22_1
        }
    }
    /**
     * Runs the base update first, then reports the analytics event.
     */
    override fun updateWidget() {
        super.updateWidget()

        val audio = config.desktopAudio
        // A local voice is reported with a fixed label; otherwise the voice name is used, or an
        // empty string when it is null.
        val voice = if (audio.voice.localVoice) {
            CipherStrings.decodeText("")
        } else {
            audio.voice.voiceName ?: ""
        }

        // Item types -1, 0 and 1 each map to their own label, and every other value shares one
        // fallback label.
        val avatar = when (audio.avatar.itemType) {
            -1 -> CipherStrings.decodeText("")
            0 -> CipherStrings.decodeText("")
            1 -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }

        val message = "${audio.componentText}${CipherStrings.decodeText("")}${audio.messageText}"

        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                voice,
                avatar,
                source = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                content = message,
                model = widgetConfig.code
            )
        )
    }
    override fun updateView(context: Context) {
        // A fresh default is built on each call and handed to updateBackground next to the edited
        // config.
        val defaultConfig = DesktopAudioConfig.createDefault(widgetConfig.code)
        // 更新头像
        viewLogic.updateAvatar(rootView, config)
        // 更新背景
        viewLogic.updateBackground(rootView, context, config, defaultConfig)
        // 更新文字颜色
        viewLogic.updateTextColor(rootView, context, config)
        // 更新透明度
        viewLogic.applyBackgroundAlpha(rootView, context, config)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // Built the same way as in updateView, so both paths redraw the background with matching
        // arguments.
        val defaultConfig = DesktopAudioConfig.createDefault(widgetConfig.code)
        viewLogic.updateBackground(rootView, rootView.context, config, defaultConfig)
    }
}
