/*
 * Runs a wooden-fish home-screen widget. It builds the base RemoteViews, then reacts to taps and
 * timer ticks by playing the configured sound and overlaying one-shot "hit" layouts. Taps come in
 * as broadcasts through onIntentReceived and go to onWoodenFishClick. In auto mode the widget
 * registers no tap broadcast, and a RepeatingTimer drives autoClick instead. bindWidget has to run
 * first: it stores the context that every handler reads, and each handler returns early while that
 * context is null. The config is parsed again from widgetInfo on every tap, tick or refresh, so
 * changes show up at the next event.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DeviceStatusChange
import unnamed.DesktopAudioOverlay
import unnamed.RepeatingTimer
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest
import unnamed.WoodenFishSoundPlayer

class WoodenFishAdapter(
	widgetId: Int,
	widgetInfo: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, widgetInfo) {

    /**
     * Counts manual taps only, because auto mode returns before the increment. It drives the
     * every-tenth-tap effect and goes back to 0 each time it reaches 10.
     */
    private var clickCount=0
    /**
     * Each tick calls autoClick. refreshWidget starts or stops the timer to match the auto flag,
     * and onDetach stops it.
     */
    private val timer=
        RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() { autoClick() }
    })
    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }
    private fun stopTimer() {
        timer.stop()
    }

    private fun startTimer() {
        // 自动任务
        timer.start()
    }
    /**
     * Draws one hit by rebuilding the base views and putting the kick-once layouts in both
     * containers. Clearing the containers first stops repeated hits from stacking child views.
     */
    private fun showClickOnce(context: Context, data: WoodenFishConfig, defaultConfig:WoodenFishConfig) {
        DesktopAudioOverlay.recordShowCount()
        val remoteViews=buildRemoteViews(context,data,defaultConfig)
        remoteViews.removeAllViews(R.id.flWoodenFishContainer)
        remoteViews.removeAllViews(R.id.flWoodenFishTextContainer)
        // Widget codes that match none of the three listed types fall back to the 22 wooden-fish
        // layout.
        val woodenFishRes = when (widgetInfo.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_kick_once
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_kick_once
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_kick_once
            else -> R.layout.layout_widget_wooden_fish_22_kick_once
        }
        remoteViews.addView(R.id.flWoodenFishContainer, createRemoteViews(context, woodenFishRes))

        // The text overlay has only two sizes, and both 42 variants share one.
        val woodenFishTextRes = when (widgetInfo.code) {
            WidgetType.Creativity_WoodenFish_42.code, WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish_42_text_once
            else -> R.layout.layout_widget_wooden_fish_22_text_once
        }
        val view = createRemoteViews(context, woodenFishTextRes)
        //木鱼
        view.setTextViewText(R.id.tvWoodenFishText, data.clickText.text)
        // The configured text colour is used unless it is disabled; then the default config's
        // colour is used.
        view.setTextColor(
            R.id.tvWoodenFishText,
            (if (!data.textColor.disable) data.textColor else defaultConfig.textColor).color
        )

        remoteViews.addView(R.id.flWoodenFishTextContainer, view)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Set only in bindWidget. Until then, refreshWidget, autoClick and onWoodenFishClick do
     * nothing.
     */
    private var context: Context? = null

    private fun onWoodenFishClick() {
        // Handles a manual tap. The sound always plays, but the view is redrawn only when auto
        // mode is off.
        val context = context ?: return
        val data = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(
            widgetInfo.code)
        val defaultConfig = WoodenFishConfig.createDefault(widgetInfo.code)

        playSound(context, data.sound.soundName)

        // 自动敲木鱼时由定时任务刷新界面
        if(data.autoClick.auto){
            return
        }
        showClickOnce(context, data,defaultConfig)
        // 每点击10次播放一次特效
        clickCount++
        if (clickCount % 10 == 0) {
            clickCount = 0
            if (data.specialEffects.effectName.isEmpty()) {
                return
            }
            DesktopAudioOverlay.showEffectWithPermission(context, data.specialEffects.effectName)
        }
    }

    private fun playSound(context: Context, soundName: String) {
        // Finds the sound by its name. If the name is not in WoodenFishSound, nothing plays.
        val sound = WoodenFishSound.values().firstOrNull {
            it.soundName == soundName
        } ?: return
        woodenFishPlayer.play(context, sound)
    }

    /**
     * Redraws the base layout without a hit overlay, then starts or stops the timer to match the
     * current auto flag.
     */
    private fun refreshWidget() {
        val context = context ?: return
        // 无需点击，只需要更新小组件
        val data = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(
            widgetInfo.code)
        val remoteViews = buildRemoteViews(context, data,WoodenFishConfig.createDefault(widgetInfo.code))
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
        if (data.autoClick.auto) {
            // 自动敲木鱼则启动定时任务
            startTimer()
        } else {
            stopTimer()
        }
    }

    private fun autoClick() {
        val context = context ?: return
        val data = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(
            widgetInfo.code)
        val defaultConfig = WoodenFishConfig.createDefault(widgetInfo.code)
        // The timer may still be running after auto mode is switched off in the config. Until the
        // next refreshWidget stops it, each tick does nothing here.
        if (!data.autoClick.auto) {
            return
        }
        showClickOnce(context, data, defaultConfig)
    }

    /**
     * Stops the ticks and releases the sound player when the widget is detached.
     */
    override fun onDetach() {
        stopTimer()
        woodenFishPlayer.release()
    }

    /**
     * Builds the full base widget: the background bitmap, the daily count label, the enlarge
     * button and, when auto mode is off, the tap target.
     */
    private fun buildRemoteViews(context: Context, data: WoodenFishConfig, defaultConfig: WoodenFishConfig): RemoteViews {
        val woodenFishRes = when (widgetInfo.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_1
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_1
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_1
            else -> R.layout.layout_widget_wooden_fish_22_1
        }
        val remoteViews = createRemoteViews(context, woodenFishRes)
        // 背景视图
        val customViewRes = if (widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code) {
            R.layout.layout_widget_custom_remote_temple_42
        } else {
            R.layout.layout_widget_custom_remote_temple_22
        }
        // A normal view is inflated off-screen here because RemoteViews cannot host it. It is
        // later drawn to a bitmap at the widget's measured size.
        val customView = LayoutInflater.from(context).inflate(customViewRes, null)
        // 背景加载失败时使用默认配置的背景色
        BackgroundColorLoader.loadBackgroundColor(context,customView.findViewById<ImageView>(R.id.bg), data.backgroundColor, {
            customView.findViewById<ImageView>(R.id.bg).setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
        })

        // 将自定义视图绘制为背景图片
        val (outWidth,outHeight)=ChatShareHelper.getWidgetDimensions(context,widgetInfo)
        ChatShareHelper.createViewBitmap(customView,outWidth,outHeight).apply {
        remoteViews.setImageViewBitmap(com.sybenor.glbz.R.id.ivBg, this)
        }
        // 敲木鱼
         remoteViews.setTextViewText(R.id.tvTodayClick, CipherStrings.decodeText("") + DesktopAudioOverlay.getDailyCount() + "")
         remoteViews.setTextColor(
            R.id.tvTodayClick, (
                    if (!data.textColor.disable)
                        data.textColor
                    else
                        defaultConfig.textColor).color)
         // The request codes are offset so this widget's activity intent and broadcast intent do
         // not replace each other. For widgetId 5 they are 2005 and 1005. FLAG_UPDATE_CURRENT
         // refreshes the sound and text extras on each rebuild.
         remoteViews.setOnClickPendingIntent(
            R.id.ivEnlarge,
            PendingIntent.getActivity(
                context,
                widgetId + 2000,
                WoodenFishTappingAct.buildIntent(
                     context, widgetInfo.code,
                    data.sound.soundName,
                    data.clickText.text
                ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // In auto mode no click intent is set on rootView, so taps on the widget body send no
        // broadcast.
        if (!data.autoClick.auto) {
            // 如果是自动木鱼则不需要添加点击事件
            // 设置点击事件
             remoteViews.setOnClickPendingIntent(
                com.sybenor.glbz.R.id.rootView, PendingIntent.getBroadcast(
                    context, widgetId + 1000,
                    Intent(context, AppWidget22Provider::class.java)
                        .putExtra(CipherStrings.decodeText(""), widgetId)
                        .setAction(actionName),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }

        return remoteViews
    }

    /**
     * Stores the context so that the timer, tap and event handlers can use it, then draws the
     * widget and syncs the timer.
     */
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        requestData: WidgetRequest,
        widgetInfo: WidgetConfigEntity,
    ) {
        this.context = context
        refreshWidget()
    }

    override fun onIntentReceived(context: Context, intent: Intent) {
        // Only broadcasts carrying this adapter's actionName count as taps; all other intents are
        // ignored.
        if (intent.action == actionName) {
            //点击事件
            onWoodenFishClick()
        }
    }

    /**
     * EventBus delivers this on the main thread. The widget refreshes once for each matching entry
     * in changes, so duplicate entries cause repeated refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ks: DeviceStatusChange) {
        for (string in ks.changes) {
            if (string == CipherStrings.decodeText("")) {
                refreshWidget()
            }
        }
    }
    companion object {
        @JvmField
        val actionName: String = CipherStrings.decodeText("")}
}
