/*
 * Drives a tap-to-play audio widget whose layouts are chosen by widget code. bindWidget draws the
 * configured avatar, background, text colour and alpha onto an offscreen view and snapshots it as
 * a bitmap into RemoteViews. It then attaches a broadcast PendingIntent aimed at
 * AppWidget22Provider that carries this widget's id. When that broadcast reaches onIntentReceived,
 * the id is checked, the configured local voice file is played and an overlay message is shown.
 * The audioPlaying flag is cleared by player callbacks on end or error, and it keeps repeated taps
 * from starting overlapping playback.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DesktopAudioOverlay
import unnamed.SoundPlayer
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

class DesktopAudioAdapter(appWidgetId: Int, widgetConfig: WidgetConfigEntity) :
    BaseWidgetProvider(appWidgetId, widgetConfig, false) {

    private val viewLogic = DesktopAudioViewLogic()
    /**
     * 标记音频是否正在播放
     */
    private var audioPlaying = false
    /**
     * The player is created only on the first playback, so a widget that is bound but never tapped
     * allocates no player.
     */
    private val audioPlayer: SoundPlayer by lazy { SoundPlayer() }

    companion object {
        @JvmField
        val ACTION_DESKTOP_AUDIO: String =
            CipherStrings.decodeText("")


    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        remoteViews: WidgetRequest,
        widgetConfig: WidgetConfigEntity
    ) {
        val layoutInflater = LayoutInflater.from(context)
        // The Creativity_DesktopAudio_42 code selects the 42 layouts here and again in
        // createRemoteViews below, and every other code gets the 22 layouts, so both choices have
        // to stay in step.
        val widgetView: View = layoutInflater.inflate(
            if (widgetInfo.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.view_widget_desktop_audio_42_1 else R.layout.view_widget_desktop_audio_22_1,
            null
        )
        val config = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.parse(
                widgetInfo.code
            )
        // The default config is passed to updateBackground alongside the user's config so that it
        // can fall back to the code's default background.
        val defaultParser = DesktopAudioConfig.parse(widgetInfo.code)
        viewLogic.updateAvatar(widgetView, config)
        viewLogic.updateBackground(widgetView, context, config, defaultParser)
        viewLogic.updateTextColor(widgetView, context, config)
        viewLogic.applyBackgroundAlpha(widgetView, context, config)
        val views = createRemoteViews(
            context,
            if (widgetInfo.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22
        )
        views.setImageViewBitmap(
            com.sybenor.glbz.R.id.bg,
            ChatShareHelper.createSizedBitmap(widgetView, widgetInfo)
        )
        // The request code is the widget id plus 1000, so widget 7 uses 1007. With
        // FLAG_UPDATE_CURRENT, distinct request codes stop one widget's PendingIntent from
        // overwriting another widget's extras.
        val fullRandomId = widgetId + 1000 // 用唯一 ID 避免冲突
        val serviceIntent = Intent(
            context,
            AppWidget22Provider::class.java
        ).apply {
            // This widget id extra is what onIntentReceived compares against to ignore broadcasts
            // meant for other widget instances.
            putExtra(CipherStrings.decodeText(""), widgetId)
            action =
                ACTION_DESKTOP_AUDIO
        }
        views.setOnClickPendingIntent(
            com.sybenor.glbz.R.id.rootView,
            PendingIntent.getBroadcast(context, fullRandomId, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    override fun onIntentReceived(context: Context, intent: Intent) {
        if (intent.action == ACTION_DESKTOP_AUDIO) {
            if (audioPlaying) {
                return // 如果音频正在播放，不再执行
            }
            // With -1 as the default, a broadcast lacking the extra is ignored unless this
            // widget's id is itself -1.
            if (intent.getIntExtra(
                    CipherStrings.decodeText(""),
                    -1
                ) != widgetId

            ) return

            // The config is re-read at tap time, so an edited voice path takes effect without the
            // widget being rebound.
            val config = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
                ?: DesktopAudioConfig.parse(
                    widgetInfo.code
                )
            val localVoicePath: String = config.desktopAudio.voice.localVoicePath

            // An empty path plays nothing, shows no overlay and leaves audioPlaying false.
            if (localVoicePath.isNotEmpty()) {
                audioPlayer.playUri(
                    context,
                    localVoicePath,
                    object : Player.Listener {
                        override fun onPlaybackStateChanged(state: Int) {
                            when (state) {
                                // Only the ended state resets the flag, so buffering and ready
                                // states leave playback marked as active.
                                Player.STATE_ENDED -> {
                                    audioPlaying = false
                                }
                            }
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            audioPlaying = false
                        }
                    }
                )
                DesktopAudioOverlay.showAudioMessageWithPermission(
                    context,
                    config.desktopAudio
                )
                // The flag is set after playUri returns and is cleared only by the listener's
                // ended or error callbacks.
                audioPlaying = true
            }
        }
    }
}
