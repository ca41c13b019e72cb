/*
 * Drives the edit preview for the creative air-conditioner widget in two variants, chosen by the
 * widget code. The 42 code renders a whole AirConditionerView. The other codes use a control
 * layout whose AirConditionerControlView is found by id. Alpha, background colour and effect edits
 * are written into one lazily parsed config and pushed straight to the preview view, so
 * getConfigJson serialises every edit made so far. widgetState holds power, mode, temperature,
 * wind speed and direction in memory, and in the 22 variant each button tap replaces it. rootView
 * must already be inflated from getLayoutRes before the apply and update methods run.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

class CreativityAirConditionerEditProvider(widgetInfo: WidgetConfigEntity) : BaseEditProvider(widgetInfo) {

    /**
     * Parsing waits until first access. The 42 code reads an AirConditionerConfig and any other
     * code reads a CreativityConfig. When parseConfig gives null, a default built by fromCode is
     * used instead.
     */
    private val configLazy = lazy {
        if (widgetInfo.code == WidgetType.Creativity_AirConditioner_42.code) {
            widgetInfo.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.fromCode(widgetInfo.code)
        } else {
            widgetInfo.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(widgetInfo.code)
        }
    }
    private val config by configLazy

    /**
     * Starts from a default state for each provider instance. It is never read from the config and
     * never written into getConfigJson.
     */
    private var widgetState: AirConditionerWidgetState = AirConditionerWidgetState()

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        // Storing alpha in config lets getConfigJson and later updateView calls keep it.
        config.alpha = alpha
        // The type check guards the cast; if the 42 code's root is not an AirConditionerView, the
        // control view is looked up by id instead.
        if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).setAlpha(alpha)
        } else {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView).setAlpha(alpha)
        }
    }

    override fun applyEffect(effect: Boolean) {
        super.applyEffect(effect)
        // Only AirConditionerConfig carries effect, so a CreativityConfig-backed widget drops the
        // toggle.
        if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code && config is AirConditionerConfig) {
            (config as AirConditionerConfig).effect = effect
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // For example, a 42 widget with effect on yields AirConditioner(false, true), while any
        // other code always yields AirConditioner(true, false).
        return if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code) {
            // config's declared type is the shared supertype of both configLazy branches, so
            // effect is readable only after this check.
            val effect = if (config is AirConditionerConfig) (config as AirConditionerConfig).effect else false
            listOf(
                EditConfig.AirConditioner(false, effect),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
            )
        } else {
            listOf(
                EditConfig.AirConditioner(true, false),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
            )
        }
    }

    override fun updateView(context: Context) {
        // Only the 42 code with an AirConditionerView root and the 22 code are handled; any other
        // code leaves the view as it is.
        if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            val airConditionerView = rootView as AirConditionerView
            airConditionerView.setState(widgetState)
            airConditionerView.setBackgroundColor(config.backgroundColor)
            airConditionerView.setAlpha(config.alpha)
            // Called last so the redraw uses the state, colour and alpha set just above.
            airConditionerView.refresh()
        } else if (widgetConfig.code == WidgetType.Creativity_AirConditioner_22.code) {
            val controlView = rootView.findViewById<AirConditionerControlView>(R.id.controlView)
            controlView.setState(widgetState)
            controlView.setBackgroundColor(config.backgroundColor)
            controlView.setAlpha(config.alpha)
            // This local rootView shadows the property, so the button lookups below search inside
            // this FrameLayout.
            val rootView = this.rootView.findViewById<FrameLayout>(com.sybenor.glbz.R.id.rootView)
            // The safe call means a button missing from the layout simply gets no listener.
            rootView.findViewById<ImageView>(R.id.ivState)?.setOnClickListener {
                // togglePower's result is used directly. The other actions below may return null,
                // and then the tap is ignored and widgetState stays as it was.
                widgetState = AirConditionerWidgetManager.getLazyInstance().togglePower(widgetState)
                controlView.setState(widgetState)
            }
            rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivMode)?.setOnClickListener {
                widgetState = AirConditionerWidgetManager.getLazyInstance().toggleMode(widgetState) ?: return@setOnClickListener
                controlView.setState(widgetState)
            }
            rootView.findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
                widgetState = AirConditionerWidgetManager.getLazyInstance().increaseTemperature(widgetState) ?: return@setOnClickListener
                controlView.setState(widgetState)
            }
            rootView.findViewById<ImageView>(R.id.ivReduce)?.setOnClickListener {
                widgetState = AirConditionerWidgetManager.getLazyInstance().decreaseTemperature(widgetState) ?: return@setOnClickListener
                controlView.setState(widgetState)
            }
            rootView.findViewById<ImageView>(R.id.ivSpeed)?.setOnClickListener {
                widgetState = AirConditionerWidgetManager.getLazyInstance().cycleWindSpeed(widgetState) ?: return@setOnClickListener
                controlView.setState(widgetState)
            }
            rootView.findViewById<ImageView>(R.id.ivSweep)?.setOnClickListener {
                widgetState = AirConditionerWidgetManager.getLazyInstance().toggleWindDirection(widgetState) ?: return@setOnClickListener
                controlView.setState(widgetState)
            }
        }
    }

    override fun getLayoutRes(type: String): Int {
        // Decides from the type argument alone: the 42 code gets the full preview layout and every
        // other code gets the control layout.
        return if (type == WidgetType.Creativity_AirConditioner_42.code) R.layout.view_widget_creativity_air_conditioner_preview else R.layout.view_widget_creativity_air_conditioner_control_preview
    }

    override fun reportWidgetDetail() {
        super.reportWidgetDetail()
        // Analytics are sent only for the 42 code backed by an AirConditionerConfig; any other
        // case returns silently.
        if (widgetConfig.code != WidgetType.Creativity_AirConditioner_42.code) return
        val airConditionerConfig = config as? AirConditionerConfig ?: return
        // actionType depends on the effect flag. source and pageTitle fall back to an empty string
        // when WidgetDetailAct.unlockState or its activity reference is gone.
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            properties = AnalyticsTracker.buildJson(
                actionName = CipherStrings.decodeText(""),
                modifyName = CipherStrings.decodeText(""),
                bgColor = CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(if (airConditionerConfig.effect) "" else ""),
                source = WidgetDetailAct.unlockState?.unlockWay ?: "",
                pageTitle = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                widgetCode = widgetConfig.code
            )
        )
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        // Mirrors applyAlpha: the choice is saved in config, then applied to whichever view the
        // layout holds.
        config.backgroundColor = choose
        if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).setBackgroundColor(choose)
        } else {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView).setBackgroundColor(choose)
        }
    }
}
