/*
 * Shows a looping, semi-transparent video preview of a wallpaper and lets the user choose which
 * screens get it as a decoration overlay, then saves those choices and applies the wallpaper. The
 * wallpaper bean is read in initData, and the player is built after the view is laid out. Tapping
 * set runs a chain of steps: debounce, require a screen, then an optional ad gate. After that come
 * the permission checks and a download if the video file is missing. The chain ends with a save
 * through DecorateServiceManager and finishing the activity. The ad, permission and download
 * callbacks all lead back into the same apply step.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.ActivityHelper
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import unnamed.DownloadListener2
import unnamed.PetResultCallback
import unnamed.ResultCallback
import unnamed.RewardAdCallback

/**
 * Screen for previewing and applying a decoration wallpaper; the player's lifecycle follows
 * onStart, onStop and onDestroy.
 */
class DecorateDetailActivity : BaseActivity() {
    /**
     * Entry point that packs the wallpaper bean, a boolean flag and the page tag into the
     * launching intent.
     */
    companion object {
        /**
         * 跳转到装饰壁纸
         */
        fun start(context: Context, wallPaperBean: WallPaperBean, isMy: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            // The bean travels as a Serializable extra, so WallPaperBean must stay serializable
            // for initData to read it back.
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra(CipherStrings.decodeText(""), isMy)
            intent.putExtra(CipherStrings.decodeText(""), wallPaperBean)
            ActivityHelper.setPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    // 播放器对象
    private var player: ExoPlayer? = null

    // 壁纸数据
    private var wallPaperBean: WallPaperBean? = null

    // 透明度
    var alphaValue = 100

    // 是否跳过广告
    private var skipAdCheck = false

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_detail
    }

    override fun initData() {
        super.initData()
        // 从Intent获取是否跳过广告的标志
        skipAdCheck = intent.getBooleanExtra(CipherStrings.decodeText(""), false)
        // 获取壁纸数据
        try {
            // A missing extra is turned into an exception so both the missing and the wrong-type
            // case fall into the same catch, leaving wallPaperBean null; later steps then skip
            // their bean-dependent work through the ?.let guards.
            val serializableExtra =
                intent.getSerializableExtra(CipherStrings.decodeText("")) ?: throw NullPointerException(CipherStrings.decodeText(""))
            wallPaperBean = serializableExtra as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The title is set before the player setup, and the setup itself is deferred until the texture
     * view is laid out.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
        setupPlayerView()
    }

    /**
     * Wires the back, alpha slider, set, switch-detail and preview radio controls; only the set
     * button leads into the wallpaper-applying chain.
     */
    override fun bindListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""), AnalyticsTracker.buildParams(
                paramValue1 = CipherStrings.decodeText(""),
                paramValue2 = CipherStrings.decodeText(""),
                paramValue3 = CipherStrings.decodeText(""),
                paramValue4 = CipherStrings.decodeText("")
            ))
            finish()
        }
        // 透明度调节进度条回调
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            // The progress value is kept in alphaValue, which applyWallpaperSetting later passes
            // to setOpacity, so the saved opacity is the raw slider value, not the preview alpha.
            override fun onProgressChanged(progress: Int) {
                // 当透明度改变时回调
                alphaValue = progress
                val alphaText = "$progress%"
                // 在主线程更新透明度显示和播放器透明度
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = alphaText
                    // Maps slider 0..100 linearly onto preview alpha 0.1..0.5; for example 0 gives
                    // 0.1, 50 gives 0.1 + 0.5 × 0.4 = 0.3, and 100 gives 0.5.
                    findViewById<TextureView>(R.id.playerView).alpha = (0.1f + (progress.toFloat() / 100) * (0.5f - 0.1f))
                }
            }
        })
        // 设置壁纸的按钮点击事件，只有非连点才会触发检测
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            startSetWallpaper()
        }
        // 跳转到装饰的设置界面
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            AnalyticsTracker.track(CipherStrings.decodeText(""), AnalyticsTracker.buildParams(
                paramValue1 = CipherStrings.decodeText(""),
                paramValue2 = CipherStrings.decodeText(""),
                paramValue3 = CipherStrings.decodeText(""),
                paramValue4 = CipherStrings.decodeText("")
            ))
            val intent = Intent(this, AppSwitchActivity::class.java)
            startActivity(intent)
        }
        // 切换预览图的单选按钮
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rbQq -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
                R.id.rbWx -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
            }
        }
    }

    /**
     * 设置播放器
     */
    private fun setupPlayerView() {
        // Posting defers player creation until the TextureView is attached; until then player is
        // null and onStart's play call does nothing.
        findViewById<TextureView>(R.id.playerView)?.post {
            // 初始化并配置播放器
            player = ExoPlayer.Builder(this).build()?.apply {
                // 设置播放器为循环播放模式
                setRepeatMode(1)
                // Play-when-ready starts playback as soon as the media item set below is ready,
                // covering the first onStart that ran before the player existed.
                setPlayWhenReady(true)
                // 准备播放器
                prepare()
                // The player renders into the same TextureView whose alpha the slider adjusts.
                setVideoTextureView(findViewById<TextureView>(R.id.playerView))
            }
            wallPaperBean?.let {
                // 尝试获取壁纸的本地文件路径
                val wallPaperFilePath = WallPaperModuleHelper.getBeanDirPath(this, it)
                val localFile = File(wallPaperFilePath)
                // Source preference is the local file from getBeanDirPath, then videoUrl, then
                // downloadUrl; the URL branch is used whenever the local file is absent.
                val uri = if (localFile.exists()) {
                    // 如果壁纸文件存在，使用本地文件的URI
                    localFile.toUri()
                } else {
                    // 如果壁纸文件不存在，优先使用视频URL，如果视频URL为空，则使用下载URL
                    if (!TextUtils.isEmpty(it.videoUrl)) {
                        Uri.parse(it.videoUrl)
                    } else {
                        Uri.parse(it.downloadUrl)
                    }
                }
                val mediaItem = MediaItem.fromUri(uri)
                player?.setMediaItem(mediaItem)
            }
        }
    }

    /**
     * 开始设置壁纸
     */
    private fun startSetWallpaper() {
        // Ignores taps on the set button that come within 1000 ms of the last accepted one.
        if (!DebouncingUtils.isValid(findViewById(R.id.tvSet), 1000)) return
        AnalyticsTracker.track(CipherStrings.decodeText(""), AnalyticsTracker.buildParams(
            paramValue1 = CipherStrings.decodeText(""),
            paramValue2 = CipherStrings.decodeText(""),
            paramValue3 = CipherStrings.decodeText(""),
            paramValue4 = CipherStrings.decodeText("")
        ))
        // At least one of the two screen checkboxes must be ticked, otherwise a toast is shown and
        // nothing is saved.
        if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        // 判断是否启用广告并显示激励视频广告对话框
        if (isAdAvailable() && !skipAdCheck) {
            // The ad gate runs only when isAdAvailable is true and the intent flag read into
            // skipAdCheck is false; otherwise the setting is applied at once.
            val eventHelper = EventHelper()
            // apply mutates the held bean itself, so wallPaperBean keeps
            // BeanType.WALLPAPER_DYNAMIC for every later use in this activity.
            eventHelper.bean = wallPaperBean?.apply { beanType = BeanType.WALLPAPER_DYNAMIC }
            eventHelper.actionType = 5
            eventHelper.beanType = CipherStrings.decodeText("")
            eventHelper.fromPage = CipherStrings.decodeText("")
            // A success result from the permission check applies directly, and a failure result
            // leads to the reward-ad dialog instead.
            WallPaperModuleHelper.checkSetPermission(this, eventHelper, object : PetResultCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    applyWallpaperSetting()
                }

                override fun onFailure(result: Int) {
                    showMotivationalAd()
                }
            })
        } else {
            applyWallpaperSetting()
        }
    }

    /**
     * 检查是否需要显示激励视频广告
     * @return true表示需要显示广告，false表示不需要显示广告
     */
    private fun isAdAvailable(): Boolean {
        // Returns false when ads are globally off or the user holds any of the three VIP tiers.
        // Otherwise it returns true if the channel check matches or no free count remains.
        if (!AdManager.shouldShowAd()) {
            return false
        }
        if (AppManager.isBasicVip() || AppManager.isAnnualVip() || AppManager.isSuperVip()) {
            return false
        }
        // 渠道匹配或没有免费次数时需要显示广告
        return AppManager.isChannelMatch(288) || !WallPaperModuleHelper.isFreeCountAvailable
    }

    /**
     * 保存装饰设置并应用壁纸
     */
    private fun applyWallpaperSetting() {
        // 根据复选框选择状态保存装饰开关
        DecorateServiceManager.enableLockScreen(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        // The wx checkbox drives the lock-screen switch and the qq checkbox drives the home-screen
        // switch; both are saved even when the later permission request fails.
        DecorateServiceManager.enableHomeScreen(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
        // 设置透明度
        DecorateServiceManager.setOpacity(alphaValue)
        // 尝试设置视频裝飾视图
        wallPaperBean?.let { bean ->
            // 检查是否具备设置视频所需的所有权限
            val hasOverlayPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays()
            // Below Android M the overlay flag is always false, so the permission request path is
            // always taken there. Elsewhere both the overlay and accessibility grants are needed
            // to skip the request.
            if (hasOverlayPermission && DecorateServiceManager.isAccessibilityEnabled(this)) {
                // 已有权限，执行设置逻辑
                performSetDecorateView(bean)
            } else {
                // 请求必要权限
                DecorateServiceManager.requestPermission(this, object : ResultCallback<Int> {
                    // Only a result of 1 continues to performSetDecorateView; any other value ends
                    // with a toast and the wallpaper is not applied.
                    override fun call(result: Int) {
                        when (result) {
                            1 -> performSetDecorateView(bean) // 权限授予成功
                            else -> {
                                ToastUtils.showShort(CipherStrings.decodeText(""))
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * 执行实际的视频壁纸设置操作
     */
    private fun performSetDecorateView(bean: WallPaperBean) {
        // 检查是否已缓存
        val videoDir = WallPaperModuleHelper.getWallpaperLocalPath(this, bean)
        // Checks the path from getWallpaperLocalPath, which may differ from the getBeanDirPath
        // file used for the preview. An existing file is saved at once, and the success handler
        // finishes the activity through its callback.
        val videoFile = File(videoDir)
        if (videoFile.exists()) {
            // 已缓存，直接设置
            DecorateServiceManager.saveWallpaper(this, bean)
            // 处理设置成功后续操作
            WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.DECORATE_WALLPAPER, bean, currentPage()) { finish() }
        } else {
            // 未缓存，下载后设置
            downloadAndSetVideo(bean)
        }
    }

    /**
     * 下载视频并设置为壁纸
     */
    private fun downloadAndSetVideo(bean: WallPaperBean) {
        // 显示下载进度
        showDownloadProgress(0)
        // 使用下载助手下载视频
        DownloadHelper.download(this, bean, object : DownloadListener2<WallPaperBean> {
            // Progress text is written on each callback, for example 512 of 1024 gives "50%".
            override fun onProgress(current: Int, total: Int) {
                // 计算百分比文本并更新进度显示
                val progressText = formatPercent(current, total)
                val progressTextView = findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress)
                progressTextView.setText(progressText)
            }

            override fun onFailed() {
                hideDownloadProgress()
            }

            // Success hides the overlay first and then does nothing more if the activity is
            // already destroyed. It applies the wallpaper only if the file now exists at
            // getWallpaperLocalPath; otherwise it returns silently.
            override fun onSuccess(fileBean: WallPaperBean) {
                // 隐藏下载进度
                hideDownloadProgress()
                if (!isDestroyed) {
                    // 检查本地文件是否存在
                    val wallPaperFile = WallPaperModuleHelper.getWallpaperLocalPath(this@DecorateDetailActivity, bean)
                    if (File(wallPaperFile).exists()) {
                        // 设置壁纸
                        DecorateServiceManager.saveWallpaper(this@DecorateDetailActivity, bean)
                        // 处理设置成功后续操作
                        WallPaperModuleHelper.handleSetSuccess(this@DecorateDetailActivity, SetSuccessScene.DECORATE_WALLPAPER, bean, currentPage()) { finish() }
                    }
                }
            }
        })
    }

    // 格式化百分比
    private fun formatPercent(byteCount: Int, totalCount: Int): String {
        // Rounds the ratio to two decimals before scaling, so 1 of 3 gives 0.333…, formatted as
        // "0.33", then 33%. Any exception in formatting or parsing yields an empty string.
        val percent = byteCount / totalCount.toFloat()
        var percentageFormat = ""
        try {
            val formatted = NumberUtils.format(percent, 2)
            percentageFormat = "${(formatted.toFloat() * 100).toInt()}%"
        } catch (e: Exception) {
        }
        return percentageFormat
    }

    /**
     * 显示下载进度信息
     * @param downLoadStatus 下载状态，默认为0
     */
    private fun showDownloadProgress(downLoadStatus: Int = 0) {
        // 显示下载进度布局
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        val progressText = findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint)
        // Status 0 and 1 each pick their own hint text, and any other value clears the hint; the
        // callers here pass only 0.
        progressText.text = when(downLoadStatus) {
            0 -> CipherStrings.decodeText("")
            1 -> CipherStrings.decodeText("")
            else -> ""
        }
    }

    /**
     * 隐藏下载进度信息
     */
    private fun hideDownloadProgress() {
        // 隐藏下载进度布局
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    /**
     * 显示激励视频广告
     */
    private fun showMotivationalAd() {
        // The dialog's confirm callback requests a force-shown reward ad inside the
        // flDetailDecorateAd frame; no other dialog result is handled here.
        val eventHelper = EventHelper()
        eventHelper.bean = wallPaperBean
        eventHelper.actionType = 5
        eventHelper.fromPage = CipherStrings.decodeText("")
        WallPaperModuleHelper.showSupportAuthorDialog(this, eventHelper, object : RewardAdCallback {
            override fun confirm() {
                AppManager.trackEvent(CipherStrings.decodeText(""), 1)

                // 使用广告控制器构建器创建广告控制器，配置广告参数
                val adControllerBuilder = AdController.AdControllerBuilder(CipherStrings.decodeText(""), CipherStrings.decodeText(""), AdType.MOTIVATIONAL).withForceShow()
                // 创建广告容器并绑定到视图
                val adContainer = AdContainer()
                // The container must be bound to a view before it is attached to the builder and
                // before build().requestAd loads the ad into it.
                adContainer.bindView(findViewById<FrameLayout>(R.id.flDetailDecorateAd))
                // 将创建的广告容器添加到广告控制器构建器中
                adControllerBuilder.withContainer(adContainer)
                // 设置广告控制器的回调函数，需要继承自AdCallback类
                adControllerBuilder.withCallback(object : AdCallback2() {
                    // Closing the ad only reports an event; the wallpaper is applied from the
                    // failure or reward callbacks, not from close.
                    override fun onAdClosed(adController: AdController) {
                        // 广告关闭事件上报
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""), AnalyticsTracker.buildParams(
                                paramValue1 = CipherStrings.decodeText(""),
                                paramValue2 = CipherStrings.decodeText(""),
                                paramValue3 = CipherStrings.decodeText(""),
                                paramValue4 = CipherStrings.decodeText(""),
                                actionType = CipherStrings.decodeText(""),
                            )
                        )
                    }

                    // A failed ad load still applies the wallpaper, so the user is not blocked
                    // when no ad can be shown.
                    override fun onAdFailed(adController: AdController) {
                        // 当广告加载失败时，应用壁纸设置
                        applyWallpaperSetting()
                    }

                    override fun onAdShown(adController: AdController) {
                        // 记录广告次数
                        AppManager.markAdShown()
                    }

                    // The reward path marks the ad as shown as well, then runs the same apply step
                    // as a direct set.
                    override fun onAdRewarded(adController: AdController) {
                        // 记录广告次数
                        AppManager.markAdShown()
                        // 执行应用壁纸的设置
                        applyWallpaperSetting()
                    }

                    override fun onAdClicked(adController: AdController) {
                        super.onAdClicked(adController)
                        // 广告点击事件上报
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                paramValue1 = CipherStrings.decodeText(""),
                                paramValue2 = CipherStrings.decodeText(""),
                                paramValue4 = CipherStrings.decodeText(""),
                                actionType = CipherStrings.decodeText("")
                            )
                        )
                    }
                })
                // 构建广告控制器，并请求广告加载
                adControllerBuilder.build().requestAd(this@DecorateDetailActivity)
            }
        })
    }

    /**
     * Resumes playback if the player exists and reports the page entry on every start, including
     * returns from other screens.
     */
    override fun onStart() {
        super.onStart()
        player?.play()
        // 进入上报
        AnalyticsTracker.track(CipherStrings.decodeText(""), AnalyticsTracker.buildParams(
            paramValue1 = CipherStrings.decodeText(""),
            paramValue2 = CipherStrings.decodeText(""),
            paramValue4 = CipherStrings.decodeText(""),
        ))
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    /**
     * Stop and release end the player for good; player keeps its reference, so it must not be used
     * after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放播放器资源
        player?.stop()
        player?.release()
    }
}
