/*
 * Renders an air-conditioner control widget and turns taps on it into state changes. bindWidget
 * stores the context and draws from the state loaded from AirConditionerWidgetManager.
 * updateWidgetViews draws a preview view into a bitmap inside RemoteViews and wires six buttons to
 * broadcasts that carry the widget id and a command string. onIntentReceived accepts only
 * broadcasts for this widget id and calls the matching manager method, and turning the power on
 * can also play a sound. The EventBus handler redraws with any AirConditionerWidgetState posted to
 * it, but drawing does nothing until bindWidget has set appContext.
 */
package unnamed

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import androidx.annotation.IdRes
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWidgetProvider
    (widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo){

    // Set only in bindWidget; until then updateWidgetViews returns at once and nothing is drawn.
    private var appContext : Context? = null

    /**
     * 开关处于开启状态时，按冷/热模式播放对应音效，仅当存在开启了音效的空调组件配置时播放
     */
    private fun playEffectSound(context: Context) {
        // Reads the stored state again here, and returns with no sound while its power flag is
        // false.
        val airConditionerState = AirConditionerWidgetManager.getLazyInstance().loadState()
        if (!airConditionerState.state) return

        // 此处遍历后取到的组件信息
        val airConfigEntity = AppWidgetDatabase.getInstance().widgetConfigDao()
            .findByKeys(listOf(WidgetType.Creativity_AirConditioner_42.code)).find {
                // Searches every stored widget config of the 4x2 air-conditioner type, not just
                // this widget, and takes the first whose parsed config has effect enabled; entries
                // that fail to parse (null) are skipped.
                val config = it.parseConfig(AirConditionerConfig::class.java)
                config != null && config.effect
            }
        // With no such config, no sound is played, whichever widget was tapped.
        airConfigEntity ?: return

        // 模式为1时播放制冷音效，否则播放制热音效
        val soundName = if(airConditionerState.mode == 1){
            SpecialEffects.Cold.effectName
        }else{
            SpecialEffects.Hot.effectName
        }
        DesktopAudioOverlay.showEffectWithPermission(context, soundName)
    }

    // Makes a tap on the given view send a broadcast to AppWidget22Provider carrying clickAction,
    // this widget id and the command, which onIntentReceived later matches.
    private fun bindClickIntent(
        remoteView: RemoteViews,
        @IdRes id: Int,
        commend: String
    ) {
        // The view id doubles as the PendingIntent request code, so each button gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras on every redraw.
        val flag =
            id
        val intent = Intent(appContext, AppWidget22Provider::class.java)
                .apply {
                    // The extra key here must match the key onIntentReceived reads, or the
                    // widget-id check drops every tap.
                    putExtra(CipherStrings.decodeText(""), widgetId)
                    putExtra(extraCommand, commend)
                    action = clickAction
                }
        remoteView.setOnClickPendingIntent(
            id,
            PendingIntent.getBroadcast(
                appContext,
                flag,
                intent,
                FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
            )
        )
    }

    /**
     * 刷新控件相关view
     */
    private fun updateWidgetViews(airState: AirConditionerWidgetState) {
        appContext ?: return
        val controlView =
            LayoutInflater.from(appContext)
                .inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)
        // A config that fails to parse falls back to the default config for this widget's code, so
        // colour and alpha always have values.
        val config = widgetInfo.parseConfig(CreativityConfig::class.java)
                ?: CreativityConfig.createDefaultConfig(widgetInfo.code)
        // The inflated control view is never shown on screen; it gets the state, background colour
        // and alpha only to be drawn into a bitmap.
        controlView.findViewById<AirConditionerControlView>(R.id.controlView).run {
            setState(airState)
            setBackgroundColor(config.backgroundColor)
            setAlpha(config.alpha)
        }

        val remoteView = createRemoteViews(appContext!!, R.layout.view_widget_creativity_air_conditioner_control_input)
        // RemoteViews can only hold a limited set of framework views, so the custom control is
        // drawn to a bitmap sized from widgetInfo and set as the background image.
        remoteView.setImageViewBitmap(
            R.id.bg, ChatShareHelper.createSizedBitmap(
                view = controlView,
                config = widgetInfo
            )
        )

        // Each button maps to one command string, and onIntentReceived handles each of these six.
        bindClickIntent(
            remoteView,
            R.id.ivState,
            stateAction
        )
        bindClickIntent(
            remoteView,
            R.id.ivMode,
            modeAction
        )
        bindClickIntent(
            remoteView,
            R.id.ivAdd,
            addAction
        )
        bindClickIntent(
            remoteView,
            R.id.ivReduce,
            reduceAction
        )
        bindClickIntent(
            remoteView,
            R.id.ivSpeed,
            speedAction
        )
        bindClickIntent(
            remoteView,
            R.id.ivSweep,
            sweepAction
        )

        // 设置点击事件
        val clickIntent = WidgetTransitAct.createIntent(
            appContext!!, widgetId, widgetInfo
        )
        // A tap on the root opens WidgetTransitAct with request code widgetId + 1000, so widget 7
        // uses 1007.
        remoteView.setOnClickPendingIntent(
            R.id.rootView, PendingIntent.getActivity(
                appContext, widgetId + 1000,
                clickIntent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
            )
        )
        // Pushes the whole RemoteViews, replacing what the widget showed before.
        AppWidgetManager.getInstance(appContext).updateAppWidget(widgetId, remoteView)
    }

    /*******************************[[  event  ]]************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(newState: AirConditionerWidgetState) {
        // Runs on the main thread and redraws with the state carried by the event, not a freshly
        // loaded one.
        updateWidgetViews(newState)
    }

    /*******************************[[  override  ]]************************************/

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRequest: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        appContext = context
        // 初始化
        val airState = AirConditionerWidgetManager.getLazyInstance().loadState()
        // First draw after binding uses the stored state.
        updateWidgetViews(airState)
    }

    override fun onIntentReceived(context: Context, intent: Intent) {
        // The base class handles the intent first; the widget-specific commands follow.
        super.onIntentReceived(context, intent)
        // 非自己的控件消息，不处理
        if (intent.getIntExtra(CipherStrings.decodeText(""), -1) != widgetId) return
        if (intent.action == clickAction) {
            // A null or unknown command matches no branch and does nothing.
            when (intent.getStringExtra(extraCommand)) {
                stateAction -> {
                    AirConditionerWidgetManager.getLazyInstance().togglePower()
                    // Called after togglePower, so the sound check reads the state that
                    // togglePower left behind.
                    playEffectSound(context)
                }
                modeAction -> {
                    AirConditionerWidgetManager.getLazyInstance().toggleMode()
                }
                addAction -> {
                    AirConditionerWidgetManager.getLazyInstance().increaseTemperature()
                }
                reduceAction -> {
                    AirConditionerWidgetManager.getLazyInstance().decreaseTemperature()
                }
                speedAction -> {
                    AirConditionerWidgetManager.getLazyInstance().cycleWindSpeed()
                }
                sweepAction -> {
                    AirConditionerWidgetManager.getLazyInstance().switchWindDirection()
                }
            }
        }
    }

    // Action, extra key and command strings are decoded once and used both when building click
    // intents and when matching them, so both sides always compare the same values.
    companion object {

        @JvmField
        val clickAction = CipherStrings.decodeText("")

        @JvmField
        val extraCommand = CipherStrings.decodeText("")

        @JvmField
        val stateAction = CipherStrings.decodeText("")

        @JvmField
        val modeAction = CipherStrings.decodeText("")

        @JvmField
        val speedAction = CipherStrings.decodeText("")

        @JvmField
        val addAction = CipherStrings.decodeText("")

        @JvmField
        val reduceAction = CipherStrings.decodeText("")

        @JvmField
        val sweepAction = CipherStrings.decodeText("")

    }
}
