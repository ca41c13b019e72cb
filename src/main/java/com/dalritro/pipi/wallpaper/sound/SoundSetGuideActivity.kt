/*
 * Guides the user through turning on two settings, notification-listener access and this app's
 * live wallpaper, and shows the state of each. On every resume, refreshStatus re-reads both
 * settings, recolours and relabels the two buttons, and attaches click handlers to any that are
 * off. When both are on, it switches to a success image. The pending flags remember which setting
 * the user left to change, so its analytics event fires once when the return shows it enabled. A
 * picked audio file's path goes to SoundWpService, and on Vivo ROMs a second refresh runs 1.5 s
 * after each resume.
 */
package com.dalritro.pipi.wallpaper.sound

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivitySoundSetGuideBinding
import com.dalritro.pipi.wallpaper.sound.wp.SoundWpService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ToastHelper
import com.blankj.utilcode.util.RomUtils

class SoundSetGuideActivity : BaseVBActivity<ActivitySoundSetGuideBinding, ViewModel>() {

    companion object {
        /**
         * 启动入口
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SoundSetGuideActivity::class.java))
        }

        /**
         * 判断是否已完成所有声音设置（通知声音 + 动态壁纸）
         */
        fun isSoundSetComplete(context: Context): Boolean {
            // Returns true only when both checks pass; if either is off, the result is false.
            val notificationEnabled = NotificationSoundMgr.isNotificationListenerEnabled(context)
            val wallpaperEnabled = isLiveWallpaperActive(context)
            return notificationEnabled && wallpaperEnabled
        }

        // 当前动态壁纸是否为本应用的壁纸
        private fun isLiveWallpaperActive(context: Context): Boolean {
            // A missing WallpaperManager counts as not active, and so does a static wallpaper,
            // because wallpaperInfo is then null and the package comparison fails.
            val wm = WallpaperManager.getInstance(context) ?: return false
            return wm.wallpaperInfo?.packageName == context.packageName
        }
    }

    // 等待从设置页返回后刷新状态
    var wallpaperPending = false
    /**
     * Each flag is set just before the user leaves to change a setting and cleared by
     * refreshStatus once that setting reads as enabled, so each success is reported once per
     * attempt.
     */
    var notificationPending = false

    // 已开启 / 未开启两种状态的按钮背景
    lateinit var enabledBackground: Drawable
    /**
     * Both drawables are built in initViews before the resume observer is added, because
     * refreshStatus reads them; touching them earlier would throw.
     */
    lateinit var disabledBackground: Drawable

    override fun initViews(savedInstanceState: Bundle?) {
        reportEvent("", CipherStrings.decodeText(""))
        binding.btnClose.setOnClickListener { onCloseClick(it) }
        binding.btnReset.setOnClickListener { resetSoundSettings(it) }
        enabledBackground = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor(CipherStrings.decodeText("")))
            .setCornersRadius(100f)
            .build()
        disabledBackground = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor(CipherStrings.decodeText("")))
            .setCornersRadius(100f)
            .build()
        // 监听生命周期，页面恢复时刷新状态
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Runs on the first resume after creation and again after returning from the
                // settings screen or the audio picker.
                refreshStatus()
                handleVivo()
            }
        })
    }

    // ========== 关闭与重置声音设置 ==========

    private fun onCloseClick(view: View) {
        reportEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        finish()
    }

    private fun resetSoundSettings(view: View) {
        // Clears the stored sounds only; listener access and the wallpaper are untouched and no
        // refresh runs, so the buttons keep their current state.
        ChargeSoundMgr.clearAllSounds()
        NotificationSoundMgr.clearAllSounds()
        ToastHelper.show(CipherStrings.decodeText(""))
    }

    // ========== 设置通知声音 ==========
    private fun onNotificationClick(view: View) {
        reportEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        notificationPending = true
        NotificationSoundMgr.openNotificationSettings(this)
    }

    // ========== 设置动态壁纸声音（选择音频文件） ==========
    private fun onWallpaperClick(view: View) {
        reportEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // Stays true even if the picker is cancelled, until a later refresh sees the wallpaper
        // active.
        wallpaperPending = true
        pickSoundFile()
    }

    private fun pickSoundFile() {
        // Opens the audio picker, requiring exactly one file.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAudio())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result returns silently, without a toast.
                    if (result.isNullOrEmpty()) return
                    // The first non-null of cutPath, realPath and path wins, even if it is empty.
                    // For example, with cutPath null and realPath "/sdcard/a.mp3", realPath is
                    // used.
                    val path = result.first().let {
                        it.cutPath ?: it.realPath ?: it.path
                    }
                    if (path.isNullOrEmpty()) {
                        ToastHelper.show(CipherStrings.decodeText(""))
                        return
                    }
                    // Whether the wallpaper actually became active is only checked on the next
                    // resume.
                    SoundWpService.cacheImageAndSetWallpaper(this@SoundSetGuideActivity, path)
                }

                override fun onCancel() {}
            })
    }

    // ========== Vivo 机型延迟刷新 ==========

    private fun handleVivo() {
        if (!RomUtils.isVivo()) return
        // The coroutine is tied to the activity's lifecycle, so the delayed refresh is cancelled
        // if the activity is destroyed. Each resume launches a new one.
        lifecycleScope.launch {
            delay(1500L)
            refreshStatus()
        }
    }

    // ========== 状态刷新 ==========

    private fun refreshStatus() {
        val notificationEnabled = NotificationSoundMgr.isNotificationListenerEnabled(this)
        val wallpaperEnabled = isLiveWallpaperActive(this)
        // Reports only when the user went to change this setting and it is now on; a setting
        // already on at first resume sends nothing.
        if (wallpaperPending && wallpaperEnabled) {
            wallpaperPending = false
            reportEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        }
        if (notificationPending && notificationEnabled) {
            notificationPending = false
            reportEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        }
        // 两项都开启时显示成功态
        if (notificationEnabled && wallpaperEnabled) {
            // With both settings on, the success image replaces the guide and the tips and steps
            // are hidden.
            binding.ivGuide.setImageResource(R.mipmap.img_activity_sound_set_guide_success)
            binding.guideTipsLayout.visibility = View.GONE
            binding.guideStepsLayout.visibility = View.GONE
        }
        // 根据各开关状态更新 TextView 背景和文字
        updateNotificationState(notificationEnabled)
        updateWallpaperState(wallpaperEnabled)
    }

    // 壁纸声音开关 -> 控制 tvWallpaperSet
    private fun updateWallpaperState(isEnabled: Boolean) {
        // Background and label follow the state, and a click handler is attached only while the
        // setting is off.
        binding.tvWallpaperSet.background = if (isEnabled) enabledBackground else disabledBackground
        binding.tvWallpaperSet.text = CipherStrings.decodeText(if (isEnabled) "" else "")
        if (!isEnabled) binding.tvWallpaperSet.setOnClickListener { onWallpaperClick(it) }
    }

    // 通知声音开关 -> 控制 tvNotificationSet
    private fun updateNotificationState(isEnabled: Boolean) {
        binding.tvNotificationSet.background = if (isEnabled) enabledBackground else disabledBackground
        binding.tvNotificationSet.text = CipherStrings.decodeText(if (isEnabled) "" else "")
        if (!isEnabled) binding.tvNotificationSet.setOnClickListener { onNotificationClick(it) }
    }

    // ========== 埋点 ==========

    fun reportEvent(event: String, action: String) {
        // The payload combines two fixed fields with the caller's event and action.
        val extra = AnalyticsTracker.buildJson(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            event,
            action
        )
        AnalyticsTracker.track2(CipherStrings.decodeText(""), extra)
    }
}
