package unnamed

import android.content.Context
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.TextDelegate
import android.graphics.Typeface
import android.os.BatteryManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.charge.ChargeAnimType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.databinding.LayoutChargeAnimLottieBinding
import java.lang.ref.WeakReference
import java.util.Locale

class LottieChargeAnim : ChargeAnimation {

    private var binding: LayoutChargeAnimLottieBinding? = null
    private var contextRef: WeakReference<Context>? = null
    private var chargeBean: ChargeAnimBean? = null
    private var textDelegate: TextDelegate? = null

    companion object {
        private fun logError(error: Throwable) {
            error.printStackTrace()
        }

        private fun applyComposition(
            binding: LayoutChargeAnimLottieBinding,
            anim: LottieChargeAnim,
            context: Context,
            composition: LottieComposition
        ) {
            binding.lottieView.setComposition(composition)
            val textDelegate = TextDelegate(binding.lottieView)
            anim.textDelegate = textDelegate
            binding.lottieView.setTextDelegate(textDelegate)
            binding.lottieView.playAnimation()
            anim.setPercent(anim.getBatteryLevel(context))
        }

        @JvmField
        val TopStart: String = CipherStrings.decodeText("")
        @JvmField
        val TopCenter: String = CipherStrings.decodeText("")
        @JvmField
        val TopEnd: String = CipherStrings.decodeText("")
        @JvmField
        val CenterStart: String = CipherStrings.decodeText("")
        @JvmField
        val Center: String = CipherStrings.decodeText("")
        @JvmField
        val CenterEnd: String = CipherStrings.decodeText("")
        @JvmField
        val BottomStart: String = CipherStrings.decodeText("")
        @JvmField
        val BottomCenter: String = CipherStrings.decodeText("")
        @JvmField
        val BottomEnd: String = CipherStrings.decodeText("")
    }

    private fun getBatteryLevel(context: Context): Int {
        val batteryManager =
            context.getSystemService(CipherStrings.decodeText("")) as android.os.BatteryManager?
        return batteryManager?.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY)
            ?: 50
    }

    private fun loadAnimation(context: Context, url: String) {
        val binding = binding ?: return

        binding.lottieView.setFontAssetDelegate(object : FontAssetDelegate() {
            override fun fetchFont(fontAssetName: String): Typeface {
                return when {
                    fontAssetName.contains(CipherStrings.decodeText(""), ignoreCase = true) -> {
                        try {
                            Typeface.createFromAsset(
                                context.assets, CipherStrings.decodeText("")
                            )
                        } catch (e: Exception) {
                            Typeface.DEFAULT
                        }
                    }

                    fontAssetName.contains(
                        CipherStrings.decodeText(""),
                        ignoreCase = true
                    ) || fontAssetName.contains(
                        CipherStrings.decodeText(""),
                        ignoreCase = true
                    ) -> {
                        Typeface.SANS_SERIF
                    }

                    else -> Typeface.DEFAULT
                }
            }
        })

        LottieCompositionFactory.fromAsset(context, url)
            .addListener { composition ->
                applyComposition(binding, this, context, composition)
            }
            .addFailureListener { error ->
                logError(error)
            }
    }

    override val styleType: ChargeAnimType
        get() = ChargeAnimType.LOTTIE

    override fun release() {
        binding?.lottieView?.cancelAnimation()
        textDelegate = null
        binding = null
        contextRef?.clear()
        contextRef = null
    }

    override val rootView: ViewGroup?
        get() = binding?.root

    override fun resume(context: Context) {
        binding?.lottieView?.playAnimation()
    }

    override fun setPercent(percent: Int) {
        val delegate = textDelegate ?: return

        val newText = String.format(Locale.CHINA, CipherStrings.decodeText(""), percent)
        delegate.setText(
            chargeBean?.chargeText ?: CipherStrings.decodeText(""),
            newText
        )
        binding?.lottieView?.invalidate()
    }

    override fun pause() {
        binding?.lottieView?.pauseAnimation()
    }

    override fun createView(context: Context): ViewGroup {
        contextRef = WeakReference(context)
        chargeBean = ChargeManager.chargeAnimBean

        binding = LayoutChargeAnimLottieBinding
            .inflate(LayoutInflater.from(context), null, false)

        val bean = chargeBean ?: return binding!!.root
        val config = bean.effectUIConfig ?: run {
            val url = bean.lottieJsonUrl
            if (!url.isNullOrEmpty()) {
                loadAnimation(context, bean.lottieJsonUrl ?: "")
            }
            setPercent(getBatteryLevel(context))
            return binding!!.root
        }

        val layoutParams = binding!!.lottieView.layoutParams
            ?: throw NullPointerException(CipherStrings.decodeText(""))
        val params = layoutParams as FrameLayout.LayoutParams

        if (config.width > 0) {
            params.width = intDpToPx(config.width, context)
        }

        binding!!.lottieView.adjustViewBounds = true

        val gravity = when (config.gravity) {
            TopStart -> Gravity.TOP or Gravity.START
            TopCenter -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            TopEnd -> Gravity.TOP or Gravity.END
            CenterStart -> Gravity.START or Gravity.CENTER_VERTICAL
            Center -> Gravity.CENTER
            CenterEnd -> Gravity.END or Gravity.CENTER_VERTICAL
            BottomStart -> Gravity.BOTTOM or Gravity.START
            BottomCenter -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            BottomEnd -> Gravity.BOTTOM or Gravity.END
            else -> Gravity.CENTER
        }
        params.gravity = gravity

        // Offsets anchored to the bottom or end edge are applied as negative margins
        config.offset?.let { offset ->
            val xPx = intDpToPx(offset.x, context)
            val yPx = intDpToPx(offset.y, context)

            if ((gravity and Gravity.BOTTOM) == Gravity.BOTTOM) {
                params.bottomMargin = -yPx
            } else if ((gravity and Gravity.TOP) == Gravity.TOP) {
                params.topMargin = yPx
            }

            if ((gravity and Gravity.END) == Gravity.END) {
                params.rightMargin = -xPx
            } else if ((gravity and Gravity.START) == Gravity.START) {
                params.leftMargin = xPx
            }

            if (gravity == Gravity.CENTER) {
                params.leftMargin = xPx
                params.topMargin = yPx
            }

            if (gravity == (Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)) {
                params.leftMargin = xPx
            }

            if (gravity == (Gravity.CENTER_HORIZONTAL or Gravity.TOP)) {
                params.leftMargin = xPx
            }

            if (gravity == (Gravity.START or Gravity.CENTER_VERTICAL)) {
                params.topMargin = yPx
            }

            if (gravity == (Gravity.END or Gravity.CENTER_VERTICAL)) {
                params.topMargin = yPx
            }
        }

        binding!!.lottieView.layoutParams = params

        if (!chargeBean!!.lottieJsonUrl.isNullOrEmpty()) {
            loadAnimation(context, chargeBean!!.lottieJsonUrl ?: "")
        }

        setPercent(getBatteryLevel(context))

        return binding!!.root
    }
}
