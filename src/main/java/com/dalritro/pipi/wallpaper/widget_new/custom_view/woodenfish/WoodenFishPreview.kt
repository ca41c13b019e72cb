/*
 * Gives wooden-fish preview widgets a shared base: it inflates a layout chosen by the subclass,
 * counts taps, plays animations and the chosen sound, and applies colour, background, auto-tap and
 * sound settings. Taps come either from a background click in manual mode or from a repeating
 * timer in auto mode, and both go through performTap, which animates and bumps the counter. When
 * hosted in a FragmentActivity, the host lifecycle stops and restarts the timer and releases the
 * sound player on destroy. applyConfig bundles the other setters, and its setAutoClick call is
 * what installs the manual click handler.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.BackgroundColorLoader
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.RepeatingTimer
import unnamed.WoodenFishSoundPlayer

/**
 * 所有木鱼桌面通用
 */
abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called from init to choose the layout inflated into this view; the lazy view lookups below
     * expect that layout to hold their ids.
     */
    abstract fun getLayoutRes(): Int

    abstract fun findCachedView(id: Int): android.view.View?

    abstract fun clearCache()

    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }
    /**
     * Starts as Crisp and is replaced only by setSound with a recognised name.
     */
    private var sound: WoodenFishSound = WoodenFishSound.Crisp
    /**
     * Taps counted since this view was created; kept only in memory and shown by updateCountText.
     */
    private var clickCount = 0
    /**
     * Mirrors the last setAutoClick call so the lifecycle callbacks know whether to touch the
     * timer.
     */
    private var autoClickEnabled = false

    private var currentText: String = CipherStrings.decodeText("")

    /**
     * Each tick goes to handleTap, so auto taps animate and count but play no sound.
     */
    private val ticker = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() = handleTap()
    })

    /**
     * Resolved on first use, which must come after init has inflated the layout.
     */
    private val ivEnlarge: ImageView by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    private val tvWoodenFishText: TextView by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    private val tvTodayClick: TextView by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val ivBg: ImageView by lazy { findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) }
    private val flWoodenFish: FrameLayout by lazy { findViewById<FrameLayout>(com.sybenor.glbz.R.id.flWoodenFish) }
    private val flWoodenFishText: FrameLayout by lazy { findViewById<FrameLayout>(com.sybenor.glbz.R.id.flWoodenFishText) }


    init {
        LayoutInflater.from(context).inflate(getLayoutRes(), this)

        // Opens the full tapping screen with the current widget code, or an empty code when
        // WidgetDetailAct.unlockState is null, plus the current sound name and text.
        ivEnlarge.setOnClickListener {
            val widgetDetailRef = WidgetDetailAct.unlockState
            WoodenFishTappingAct.start(
                context, widgetDetailRef?.currentWidgetCode ?: "", sound.soundName, currentText
            )
        }

        // Lifecycle hooks exist only for a FragmentActivity context; elsewhere nothing here stops
        // the timer or releases the player.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // Restarts rather than starts, so a timer still running is stopped first.
                    if (autoClickEnabled) restartTicker()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoClickEnabled) stopTicker()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    stopTicker()
                    woodenFishPlayer.release()
                }
            })
        }
    }


    /**
     * Stores the text for the enlarge screen as well as showing it.
     */
    fun setText(text: String) {
        currentText = text
        tvWoodenFishText.text = text
    }

    /**
     * Auto mode removes the background click so taps come only from the timer; manual mode stops
     * the timer and makes a background click play the sound and count a tap.
     */
    fun setAutoClick(enable: Boolean) {
        if (enable) {//自动
            restartTicker()
            ivBg.setOnClickListener(null)
        } else {//手动
            stopTicker()
            ivBg.setOnClickListener {
                onTap()
            }
        }
        autoClickEnabled = enable
    }

    fun setSound(soundName: String, play: Boolean = true) {
        // An unknown name returns early, leaving the current sound unchanged.
        val sound =
            WoodenFishSound.values().firstOrNull { it.soundName == soundName } ?: return
        this.apply {
            // Re-selecting the current sound does nothing; for example, with Crisp current,
            // passing Crisp's name with play true plays nothing.
            if (sound != this.sound) {
                if (play) {
                    woodenFishPlayer.play(context, sound)
                }
                this.sound = sound
            }
        }
    }

    fun applyTextColor(color: ColorBean, default: ColorBean) {
        // Passes each text view the chosen colour together with a callback that sets the default
        // colour.
        ColorTextBinder.apply {
            applyColor(tvWoodenFishText, color) {
                tvWoodenFishText.setTextColor(default.color)
            }
            applyColor(tvTodayClick, color) {
                tvTodayClick.setTextColor(default.color)
            }

        }
    }

    /**
     * Same pattern for the background: the callback paints ivBg with the default's parsed colour
     * string.
     */
    fun applyBackground(color: BackgroundColorChoose, default: BackgroundColorChoose) {
        BackgroundColorLoader.loadBackgroundColor(
            context,
            ivBg,
            color
        ) { ivBg.setBackgroundColor(Color.parseColor(default.color)) }
    }

    /**
     * Passes play false to setSound so loading a config makes no sound.
     */
    fun applyConfig(config: WoodenFishConfig, defaultConfig: WoodenFishConfig) {
        applyTextColor(config.textColor, defaultConfig.textColor)
        applyBackground(config.backgroundColor, defaultConfig.backgroundColor)
        updateCountText()
        setAutoClick(config.autoClick.auto)
        setSound(config.sound.soundName, false)
    }

    private fun stopTicker() {
        ticker.stop()
    }

    private fun restartTicker() {
        stopTicker()
        ticker.start()
    }

    private fun onTap() {
        woodenFishPlayer.play(context, sound)
        performTap()
    }

    private fun handleTap() {
        performTap()
    }

    /**
     * Shared tap path: starts both animations, then increments the count and refreshes the label.
     */
    private fun performTap() {
        startTextAnim()
        startScaleAnim()
        clickCount++
        updateCountText()
    }

    private fun startTextAnim() {
        val textAnim = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_text)
        flWoodenFishText.startAnimation(textAnim)
    }

    private fun startScaleAnim() {
        val scaleAnim = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_scale)
        flWoodenFish.startAnimation(scaleAnim)
    }

    private fun updateCountText() {
        // The label is a decoded prefix followed by the count.
        tvTodayClick.text = CipherStrings.decodeText("") + clickCount + ""
    }

}
