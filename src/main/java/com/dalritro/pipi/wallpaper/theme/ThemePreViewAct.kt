package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.CipherStrings
import unnamed.ImageLoader
import unnamed.p4
import unnamed.z4

class ThemePreViewAct  : BaseActivity(){
    companion object {
        @JvmField
        val wallpaperExtraKey = CipherStrings.decodeText("")
    }

    var wallpaperBean : ThemeWallpaperBean? = null
    var themeBean : ThemeBean? = null

    val exoPlayer : p4 by lazy {
        p4.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(this).想想想想畅转转玩玩转().apply {
            // 循环播放、自动播放、静音
            setRepeatMode(1)
            转玩转转畅玩想畅(true)
            畅转转想转畅想玩想畅(0f)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }


    override fun initData() {
        super.initData()
        val mWallpaper = intent.getSerializableExtra(wallpaperExtraKey)
        if (mWallpaper is ThemeWallpaperBean){
            wallpaperBean = mWallpaper
        }

        val mTheme = intent.getSerializableExtra(ThemeDetailAct.themeBeanKey)
        if (mTheme is ThemeBean){
            themeBean = mTheme
        }
    }

    override fun initView() {
        super.initView()
        wallpaperBean?.let { bean ->
            // 0：视频壁纸，1：图片壁纸
            if (bean.wpType == 0){
                findViewById<StyledPlayerView>(R.id.playerView)?.run {
                    this.visibility = View.VISIBLE
                    this.useController = false
                    this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    this@run.player = exoPlayer
                }
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.GONE
                playVideo(bean)
            }else if (bean.wpType == 1){
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.VISIBLE
                findViewById<StyledPlayerView>(R.id.playerView)?.run {
                    this.visibility = View.GONE
                }
                loadWallpaperImage(bean)
            }
        }

        themeBean?.let {
            val carousels = it.carousels
            if (carousels != null && carousels.size > 0) {
                ImageLoader.with(this@ThemePreViewAct)
                    .load(carousels[0].url)
                    .into(findViewById<ImageView>(R.id.imgThemePre))
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener{ finish() }
    }

    private fun playVideo(wallpaperBean: ThemeWallpaperBean) {
        val mediaItemInfo = z4
            .想畅畅畅转(wallpaperBean.wpUrl)
        exoPlayer.玩畅畅畅玩畅转畅畅(mediaItemInfo)
        exoPlayer.prepare()
    }

    /**
     * 加载壁纸图片
     */
    private fun loadWallpaperImage(bean: ThemeWallpaperBean) {
        if (bean.isCustom) {
            // 自定义壁纸，使用URI
            ImageLoader.with(this)
                .load(Uri.parse(bean.wpUrl))
                .into(findViewById<ImageView>(R.id.imgThemeBg))
        } else {
            // 其他壁纸，使用URL
            ImageLoader.with(this)
                .load(bean.wpUrl)
                .into(findViewById<ImageView>(R.id.imgThemeBg))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }
}
