/*
 * Shows a detail screen for a charge-animation theme. The bean from the launch intent supplies a
 * Glide background and a Lottie composition, whose text layer shows a battery percentage. That
 * percentage comes from ChargeManager once the composition loads, then from each broadcast the
 * registered receiver accepts. updateChargeText returns early until the composition listener has
 * created textDelegate, so broadcasts that arrive before then change nothing. onDestroy
 * unregisters the receiver, stops the animation and drops the held state.
 */
package com.dalritro.pipi.wallpaper.charge_theme.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.databinding.ActivityChargeThemeDetailBinding
import java.util.Locale
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.TextDelegate
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class ChargeThemeDetailActivity : BaseVBActivity<ActivityChargeThemeDetailBinding, ChargeThemeDetailVM>() {

    private var animBean: ChargeAnimBean? = null
    private var textDelegate: TextDelegate? = null

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent, or one whose action differs from the decoded action, is ignored.
            if (intent == null || intent.action != CipherStrings.decodeText("")) {
                return
            }
            handleBatteryChanged(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // If the extra is absent, the bean is null. Reporting and setChargeBean are then skipped
        // and bindBean returns early, but the click listeners and the receiver are still set up.
        animBean = intent.getParcelableExtra(EXTRA_BEAN)
        val bean = animBean
        if (bean != null) {
            viewModel.reportThemeResult("", CipherStrings.decodeText(""))
            viewModel.setChargeBean(bean)
        }
        bindBean()
        binding.ivBack.setOnClickListener { onCloseClicked(it) }
        binding.btnApply.setOnClickListener { onApplyClicked(it) }
        registerBatteryReceiver()
    }

    private fun registerBatteryReceiver() {
        registerReceiver(batteryReceiver, IntentFilter(CipherStrings.decodeText("")))
    }

    private fun bindBean() {
        val bean = animBean ?: return
        if (!bean.bgUrl.isNullOrEmpty()) {
            Glide.with(this).load(bean.bgUrl).into(binding.ivBackground)
        }
        if (!bean.lottieJsonUrl.isNullOrEmpty()) {
            // Although the field is named as a URL, this value goes to fromAsset, so it is read as
            // an asset path.
            loadLottie(bean.lottieJsonUrl!!)
        }
    }

    private fun loadLottie(lottieJsonUrl: String) {
        // A font name containing the decoded substring, matched case-insensitively, gets a
        // typeface built from an asset file. Any other name gets Typeface.DEFAULT.
        binding.lottieView.setFontAssetDelegate(object : FontAssetDelegate() {
            override fun fetchFont(fontName: String): Typeface {
                return if (fontName.contains(CipherStrings.decodeText(""), true)) {
                    Typeface.createFromAsset(assets, CipherStrings.decodeText(""))
                } else {
                    Typeface.DEFAULT
                }
            }
        })
        LottieCompositionFactory.fromAsset(this, lottieJsonUrl)
            .addListener { composition ->
                binding.lottieView.setComposition(composition)
                // The delegate exists only from this point, which is what allows updateChargeText
                // to proceed.
                textDelegate = TextDelegate(binding.lottieView)
                binding.lottieView.setTextDelegate(textDelegate)
                // 打开详情界面时使用当前电量
                updateChargeText(ChargeManager.getBatteryPercent())
                binding.lottieView.playAnimation()
            }
            .addFailureListener { error ->
                error.printStackTrace()
            }
    }

    /**
     * 根据当前电量百分比刷新 Lottie 文本动画与数值。
     */
    private fun setChargeProgress(progress: Int) {
        updateChargeText(progress)
    }

    /**
     * 接收系统电量变化，实时驱动详情页动画与数值。
     */
    private fun handleBatteryChanged(intent: Intent) {
        val level = intent.getIntExtra(CipherStrings.decodeText(""), -1)
        val scale = intent.getIntExtra(CipherStrings.decodeText(""), -1)
        // Multiplying before dividing avoids losing precision, and toInt then truncates. For
        // example, level 45 with scale 50 gives 90, and level 2 with scale 3 gives 66. A missing
        // or zero scale yields 0.
        val percent = if (scale > 0) ((level * 100).toFloat() / scale).toInt() else 0
        setChargeProgress(percent)
    }

    /**
     * 用当前电量刷新一次。
     */
    private fun showCurrentCharge() {
        setChargeProgress(ChargeManager.getBatteryPercent())
    }

    private fun updateChargeText(progress: Int) {
        val delegate = textDelegate ?: return
        // Locale.CHINA fixes number formatting regardless of the device locale.
        val valText = String.format(Locale.CHINA, CipherStrings.decodeText(""), progress)
        // The decoded default is used when there is no bean or the bean has no chargeText.
        val aimText = animBean?.chargeText ?: CipherStrings.decodeText("")
        // The TextDelegate replaces occurrences of aimText in the animation's text with valText,
        // and invalidate forces a redraw.
        delegate.setText(aimText, valText)
        binding.lottieView.invalidate()
    }

    private fun onCloseClicked(view: View) {
        //关闭
        viewModel.reportThemeResult(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        onBackPressed()
    }

    private fun onApplyClicked(view: View) {
        //去设置
        viewModel.onClickSet(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws if the receiver is not registered. Any exception here is
        // swallowed, so teardown continues.
        try {
            unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
        }
        binding.lottieView.cancelAnimation()
        textDelegate = null
        animBean = null
    }

    companion object Launcher {
        private val EXTRA_BEAN = CipherStrings.decodeText("")
        fun start(context: Context, bean: ChargeAnimBean) {
            val intent = Intent(context, ChargeThemeDetailActivity::class.java)
                .putExtra(CipherStrings.decodeText(""), bean)
            context.startActivity(intent)
        }
    }
}
