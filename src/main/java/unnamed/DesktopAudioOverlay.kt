/*
 * Shows two kinds of short-lived overlay windows: a voice-message banner and a full-screen
 * animated effect. It also keeps a per-day display count. The public entry points first get
 * draw-over-apps permission on API 23+ and then hand off to private builders. Each builder
 * configures WindowManager.LayoutParams, inflates a layout, fills it and adds it to the window
 * manager. Banners remove themselves after a fixed delay, and effect windows remove themselves
 * when their animation ends. The daily counter is one preference string holding a count and a
 * timestamp.
 */
package unnamed

import android.animation.Animator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

object DesktopAudioOverlay {
    /**
     * Preference key for the daily counter; recordShowCount writes the stored value and
     * getDailyCount reads it.
     */
    @JvmField
    val prefKey = CipherStrings.decodeText("") // 记录每天展示的次数

    // 根据资源名查找对应的挂件动效枚举
    fun findAudioAvatarByResName(resName: String): DesktopAudioAvatarEnum? {
        // Scans all enum constants in order and returns the first whose resName matches exactly,
        // or null when none does.
        return DesktopAudioAvatarEnum.values().firstOrNull { it.resName == resName }
    }

    // 根据资源名查找对应的自定义头像枚举
    fun findCustomAvatarByResName(resName: String): CustomAvatarEnum? {
        // Same lookup as findAudioAvatarByResName, but over the custom-avatar enum.
        return CustomAvatarEnum.values().firstOrNull { it.resName == resName }
    }

    // 加载消息头像
    fun loadAvatar(imageView: ImageView, avatar: DesktopAudioAvatarBean) {
        // A custom file path takes priority over a resource name, and the image is cleared only
        // when both are empty.
        when {
            // 「自定义」情况
            avatar.filePath.isNotEmpty() -> {
                ChatShareHelper.setImageFromPath(avatar.filePath, imageView)
            }
            // 「挂件动效」情况
            avatar.resName.isNotEmpty() -> {
                val audioAvatarEnum = findAudioAvatarByResName(avatar.resName)
                // An unknown resName leaves whatever image the view already had, unlike the empty
                // case below, which clears it.
                if (audioAvatarEnum != null) {
                    imageView.setImageResource(audioAvatarEnum.resId)
                }
            }
            else -> {
                // 没有设置头像，清空图片
                imageView.setImageDrawable(null)
            }
        }
    }

    // 显示桌面语音消息（带权限检查）
    fun showAudioMessageWithPermission(context: Context, messageConfig: EditConfig.DesktopAudioSetting) {
        when {
            // From API 23 the overlay needs the draw-over-apps permission, so the window is built
            // only inside the granted callback; earlier versions skip the request.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        showAudioMessage(context, messageConfig)
                    }

                    override fun onDenied() {
                        // On denial only a short toast appears and no window is created.
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                    }
                })
            }
            else -> {
                showAudioMessage(context, messageConfig)
            }
        }
    }

    // 显示桌面语音消息弹窗
    private fun showAudioMessage(context: Context, messageConfig: EditConfig.DesktopAudioSetting) {
        // The service is cast to WindowManager, and both addView and the delayed removeView below
        // go through this same instance.
        val windowManager = context.getSystemService(CipherStrings.decodeText("")) as WindowManager
        val layoutParams = WindowManager.LayoutParams()

        layoutParams.apply {
            // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT
            // before that.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            flags = 2951080
            windowAnimations = android.R.style.Animation_Translucent
            format = PixelFormat.RGBA_8888
            // The banner spans the full screen width, with its height from a dimension resource.
            // It is anchored top-start, so the x and y below are offsets from the top-left corner.
            width = ScreenUtils.getScreenWidth()
            height = context.getPixelSize(R.dimen.sra83h)
            gravity = Gravity.TOP or Gravity.START
            // 设置起始位置 X 坐标为：0px
            x = 0
            // 设置起始位置 Y 坐标
            y = context.getPixelSize(R.dimen.aatj)
        }

        // Inflated with a null parent because the window manager becomes its parent when addView
        // runs.
        val floatView = LayoutInflater.from(context).inflate(R.layout.layout_widget_desktop_audio_message, null)
        val ivAvatar = floatView.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = floatView.findViewById<TextView>(R.id.tvComponentText)
        val tvMessageText = floatView.findViewById<TextView>(R.id.tvMessageText)

        // 加载头像
        loadAvatar(ivAvatar, messageConfig.avatar)
        // 装饰文本
        tvComponentText.text = messageConfig.componentText
        // 消息文字
        tvMessageText.text = messageConfig.messageText

        // The banner appears as soon as it is added, so the avatar and both texts are set before
        // this call.
        windowManager.addView(floatView, layoutParams)

        // 3 秒后自动移除
        Handler(Looper.getMainLooper()).postDelayed({
            windowManager.removeView(floatView)
        }, 3000)
    }

    // 记录展示次数
    fun recordShowCount(): Int {
        // The new count builds on today's count, so the first record of a new day stores 1 and a
        // second record that day stores 2.
        val showCount = getDailyCount() + 1
        // 格式要确保为两个元素组成的字符串
        val valueArr = "${showCount}-${System.currentTimeMillis()}"
        AppPreferences.getPreferences().put(prefKey, valueArr)
        return showCount
    }

    // 获取今天展示的次数
    fun getDailyCount(): Int {
        val str: String = AppPreferences.getPreferences().getString(prefKey)
        val parts = str.split(CipherStrings.decodeText(""))
        var showCount = 0

        // 确保数组至少有两个元素：展示次数 和 记录时间
        if (parts.size >= 2) {
            val count = parts[0].toIntOrNull()
            val timestamp = parts[1].toLongOrNull()
            if (timestamp != null && TimeUtils.isToday(timestamp) && count != null) {
                showCount = count
            }
        }

        return showCount
    }

    // 显示特效的窗口（带权限检查）
    fun showEffectWithPermission(context: Context, effectName: String) {
        when {
            // Same permission gate as showAudioMessageWithPermission, leading to the full-screen
            // effect window instead of the banner.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        showEffectWindow(context, effectName)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                    }
                })
            }
            else -> {
                showEffectWindow(context, effectName)
            }
        }
    }

    /** 获取预设的内置特效 */
    fun getPresetEffects(): List<SpecialEffects> {
        // Returns a fixed list of three built-in effects in this order, built anew on each call.
        return listOf(SpecialEffects.Buddha, SpecialEffects.Knock_Woodenfish, SpecialEffects.Purse)
    }

    // 显示特效窗口
    private fun showEffectWindow(context: Context, effectName: String) {
        // An effectName with no matching SpecialEffects constant returns before any window is
        // created.
        val specialEffect = SpecialEffects.values().firstOrNull { it.effectName == effectName }
        specialEffect ?: return

        val windowManager = context.getSystemService(CipherStrings.decodeText("")) as WindowManager
        // Full screen width and height at origin 0,0, so the animation can cover the whole
        // display.
        val layoutParams = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            flags = 2951080
            format = PixelFormat.RGBA_8888
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.TOP or Gravity.START
            x = 0; y = 0
        }

        val effectView = LayoutInflater.from(context).inflate(R.layout.layout_widget_special_effects, null)
        val animationView = effectView.findViewById<LottieAnimationView>(R.id.animationView)

        // 加载特效动画
        LottieCompositionFactory.fromAsset(context, CipherStrings.decodeText("") + specialEffect.folderName + CipherStrings.decodeText(""))
            .addListener { composition ->
                animationView.imageAssetsFolder = CipherStrings.decodeText("") + specialEffect.folderName + CipherStrings.decodeText("")
                animationView.setComposition(composition)
                // Resetting progress to 0 makes playback start from the first frame.
                animationView.progress = 0f
                animationView.playAnimation()
            }

        // Registered before the window is added, so the end of playback is caught.
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // 播放完成移除悬浮层
                effectView.visibility = View.GONE
                // This is the only place the effect window is removed, so it stays on screen until
                // the animation ends.
                windowManager.removeView(effectView)
            }
        })

        // The window is added right away, before the asynchronous composition load finishes.
        windowManager.addView(effectView, layoutParams)
    }

    /**
     * 播放内置预设的动画
     * @param effectView 父容器View
     * @param effectName 动画名称
     */
    fun playEffectOnView(
        context: Context, effectView: View, effectName: String
    ) {
        // Plays the effect inside a container the caller supplies instead of a new window; the
        // container must hold a view with id animationView.
        val specialEffect = SpecialEffects.values().firstOrNull { it.effectName == effectName }
        specialEffect ?: return

        // 播放前显示容器
        effectView.visibility = View.VISIBLE

        val animationView = effectView.findViewById<LottieAnimationView>(R.id.animationView)

        // 加载特效动画
        LottieCompositionFactory.fromAsset(context, CipherStrings.decodeText("") + specialEffect.folderName + CipherStrings.decodeText(""))
            .addListener { composition ->
                animationView.imageAssetsFolder = CipherStrings.decodeText("") + specialEffect.folderName + CipherStrings.decodeText("")
                animationView.setComposition(composition)
                animationView.progress = 0f
                animationView.playAnimation()
            }

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // 播放完成隐藏悬浮层
                effectView.visibility = View.GONE
            }
        })
    }

}
