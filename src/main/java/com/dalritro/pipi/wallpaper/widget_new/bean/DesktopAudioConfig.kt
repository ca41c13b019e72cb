/*
 * Holds the settings of a desktop audio widget: the audio setting, background, text color and
 * alpha. Every companion factory goes through create, which only picks the background resource
 * from the widget code, so all other fields keep their constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class DesktopAudioConfig(
    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(
        DesktopAudioBean(),
        DesktopAudioAvatarBean("", "", 1), "", ""
    ),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_desktop_audio_22_1),
    var textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    var alpha: Int = 100
) {
    /**
     * 根据组件类型创建带对应背景的配置
     */
    companion object {
        fun createDefault(code: String): DesktopAudioConfig = create(code)
        /**
         * parse returns the same result as createDefault for a given code.
         */
        fun parse(code: String): DesktopAudioConfig = create(code)

        /**
         * Only the Creativity_DesktopAudio_42 code gets the 42 background. Any other code,
         * including an unknown one, falls back to the 22 background, which is also the constructor
         * default.
         */
        fun create(code: String) = if (code == WidgetType.Creativity_DesktopAudio_42.code) {
            DesktopAudioConfig(
                backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_desktop_audio_42_1)
            )
        } else DesktopAudioConfig(
            backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_desktop_audio_22_1)
        )
    }
}
