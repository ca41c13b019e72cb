/*
 * A tapping screen for a wooden-fish widget: the launching intent picks the tap style, widget
 * code, sound and floating text, and the widget code also picks the background and fish image.
 * Each tap on the fish plays the chosen sound, shrinks the fish briefly, and spawns a wave view
 * and a rising text view, each removed when its animation ends. Taps are counted and reported when
 * the activity is destroyed, beside an event sent on start. parseIntent looks up views through
 * applyWidgetTheme, so the layout from getLayoutId has to be in place before initData runs.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.WoodenFishSoundPlayer

class WoodenFishTappingAct : BaseActivity() {

    /**
     * Both builders put the same four extras, with keys decoded inline rather than read from the
     * EXTRA_ fields; the first extra's value is a fixed decoded string, and the other three carry
     * the arguments.
     */
    companion object Launcher {
        @JvmField val STYLE_FIRST = CipherStrings.decodeText("")
        @JvmField val STYLE_SECOND = CipherStrings.decodeText("")
        @JvmField val EXTRA_TAP_STYLE = CipherStrings.decodeText("")
        @JvmField val EXTRA_WIDGET_CODE = CipherStrings.decodeText("")
        @JvmField val EXTRA_SOUND = CipherStrings.decodeText("")
        @JvmField val EXTRA_FLOAT_TEXT = CipherStrings.decodeText("")

        fun buildIntent(
            context: Context,
            tapStyle: String,
            widgetCode: String,
            sound: String
        ): Intent {
            return Intent(context, WoodenFishTappingAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                putExtra(CipherStrings.decodeText(""), tapStyle)
                putExtra(CipherStrings.decodeText(""), widgetCode)
                putExtra(CipherStrings.decodeText(""), sound)
                // buildIntent adds NEW_TASK so the intent can be started from a non-Activity
                // context; start leaves it out, so its context has to be an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        fun start(
            context: Context,
            tapStyle: String,
            widgetCode: String,
            sound: String
        ) {
            val intent = Intent(context, WoodenFishTappingAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                putExtra(CipherStrings.decodeText(""), tapStyle)
                putExtra(CipherStrings.decodeText(""), widgetCode)
                putExtra(CipherStrings.decodeText(""), sound)
            }
            context.startActivity(intent)
        }
    }

    private val soundPlayer = WoodenFishSoundPlayer()
    /**
     * Counts taps on this instance only; onDestroy reports it.
     */
    private var tapCount = 0

    private var tapStyle: String = CipherStrings.decodeText("")
    private var widgetCode: String = ""
    /**
     * Default kept when the sound extra names no known sound.
     */
    private var sound: WoodenFishSound = WoodenFishSound.Crisp
    /**
     * Shown by every floating text view, so it is read once per tap, not once per view.
     */
    private var floatText: String = CipherStrings.decodeText("")

    override fun getLayoutId(): Int {
        return R.layout.activity_woodenfish_tapping
    }

    override fun initData() {
        parseIntent(intent)

        // pos2 maps tapStyle to one of two decoded labels, or to an empty string when it matches
        // neither style; content here is a fixed value, while onDestroy sends the tap count
        // instead.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(""),
                content = CipherStrings.decodeText(""),
                pos2 = if (tapStyle == STYLE_FIRST) CipherStrings.decodeText("") else if (tapStyle == STYLE_SECOND) CipherStrings.decodeText("") else "",
                widgetCode = widgetCode
            )
        )
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        // Each tap makes new wave and text views, so rapid taps run several sets of animations at
        // once, each cleaning up only its own views.
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            soundPlayer.play(this, sound)

            // 木鱼缩小一点儿
            val animation = AnimationUtils.loadAnimation(
                this,
                R.anim.widget_creativity_wooden_fish_scale
            )
            // startAnimation replaces any view animation still running on this frame, so a quick
            // second tap restarts the shrink rather than queuing it.
            findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(animation)

            // 波浪
            showWaves()

            // 上浮文字
            showFloatText()

            tapCount++
        }
    }

    private fun parseIntent(intent: Intent) {
        // A missing extra becomes an empty string, so the fields are never null.
        val tapStyle = intent.getStringExtra(EXTRA_TAP_STYLE) ?: ""
        val widgetCode = intent.getStringExtra(EXTRA_WIDGET_CODE) ?: ""
        val soundName = intent.getStringExtra(EXTRA_SOUND) ?: ""
        val floatText = intent.getStringExtra(EXTRA_FLOAT_TEXT) ?: ""

        this.tapStyle = tapStyle
        this.widgetCode = widgetCode
        // The first sound whose soundName matches wins; with no match the sound stays Crisp.
        this.sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName } ?: WoodenFishSound.Crisp
        this.floatText = floatText

        // Has to follow the assignments above, since the theme is chosen from the new widgetCode.
        applyWidgetTheme()
    }

    /**
     * The text starts at the bottom centre of flWoodenFishText and rises by that container's full
     * height while fading. For example, a 600 px tall container moves it from 0 to -600 px; if the
     * container has not been laid out yet, its height is 0 and the text only fades.
     */
    private fun showFloatText() {
        val textView = AppCompatTextView(this)
        val lp = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        textView.layoutParams = lp
        textView.text = floatText
        textView.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(textView)

        val translationY = ObjectAnimator.ofFloat(
            textView,
            CipherStrings.decodeText(""),
            0f,
            1f * -findViewById<FrameLayout>(R.id.flWoodenFishText).height
        )
        val alpha = ObjectAnimator.ofFloat(textView, CipherStrings.decodeText(""), 1f, 0f)
        val animatorSet = AnimatorSet()
        // Set on the AnimatorSet, so it applies to both child animators.
        animatorSet.duration = 300 // ms
        // The text waits 150 ms after the tap before moving and fading.
        animatorSet.startDelay = 150
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(translationY, alpha)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            // Removal happens here because a cancelled animator also ends, so the view is removed
            // either way.
            override fun onAnimationEnd(p0: Animator?) {
                findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(textView)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

        })
        animatorSet.start()
    }

    /**
     * A wave view sized from pipi_dp_460 is centred in flWavesContainer; it grows from scale 0 to
     * 1 on both axes while fading from opaque to clear over 300 ms, then is removed.
     */
    private fun showWaves() {
        val waveView = View(this)
        waveView.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
        val size = getPixelSize(this, R.dimen.pipi_dp_460)
        val lp = FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        }
        waveView.layoutParams = lp
        findViewById<FrameLayout>(R.id.flWavesContainer).addView(waveView)

        val scaleX = ObjectAnimator.ofFloat(waveView, CipherStrings.decodeText(""), 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(waveView, CipherStrings.decodeText(""), 0f, 1f)
        val alpha = ObjectAnimator.ofFloat(waveView, CipherStrings.decodeText(""), 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300 // ms
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(scaleX, scaleY, alpha)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                findViewById<FrameLayout>(R.id.flWavesContainer).removeView(waveView)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

        })
        animatorSet.start()
    }

    private fun applyWidgetTheme() {
        // Only these two WidgetType codes get the second fish image and its background; every
        // other code, including an empty one, falls through to the first.
        if(widgetCode == WidgetType.Creativity_WoodenFish2_22.code
            || widgetCode == WidgetType.Creativity_WoodenFish2_42.code) {
            findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
        } else {
            findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
        }
    }

    override fun onDestroy() {
        // Reports the final tapCount as the content, with the same pos2 mapping as initData,
        // before the base class tears down.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(""),
                content = tapCount.toString(),
                pos2 = if (tapStyle == STYLE_FIRST) CipherStrings.decodeText("") else if (tapStyle == STYLE_SECOND) CipherStrings.decodeText("") else "",
                widgetCode = widgetCode
            )
        )
        super.onDestroy()
    }
}
