/*
 * Shows a full-screen preview of a theme. initData reads a wallpaper bean and a theme bean from
 * the launching Intent, and initView relies on those fields. A video wallpaper plays muted and on
 * repeat through a lazily built ExoPlayer, while an image wallpaper loads into the background
 * ImageView. The theme's first carousel image goes into the preview ImageView, and the close
 * button finishes the activity.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class ThemePreViewAct  : BaseActivity(){
    companion object {
        /**
         * With JvmField the key is a plain static field, so callers that put the wallpaper extra
         * read the same constant.
         */
        @JvmField
        val wallpaperExtraKey = CipherStrings.decodeText("")
    }

    /**
     * Stays null when the extra is missing; initView then leaves both background views as the
     * layout set them.
     */
    var wallpaperBean : ThemeWallpaperBean? = null
    var themeBean : ThemeBean? = null

    val exoPlayer : ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            // 循环播放、自动播放、静音
            setRepeatMode(1)
            setPlayWhenReady(true)
            setVolume(0f)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }


    override fun initData() {
        super.initData()
        // The is-checks mean a missing or wrongly typed extra leaves the field null instead of
        // throwing a cast error.
        val mWallpaper = intent.getSerializableExtra(wallpaperExtraKey)
        if (mWallpaper is ThemeWallpaperBean){
            wallpaperBean = mWallpaper
        }

        // The key is shared with ThemeDetailAct, which owns the theme extra's name.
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
                    // Assigning the player here is the first use of exoPlayer, so the lazy block
                    // builds it now.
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
            // Only the first carousel entry is used; a null or empty list leaves imgThemePre
            // untouched.
            if (carousels != null && carousels.size > 0) {
                Glide.with(this@ThemePreViewAct)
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
        val mediaItemInfo = MediaItem
            .fromUri(wallpaperBean.wpUrl)
        // setPlayWhenReady was already true, so playback starts once prepare has buffered the
        // item, with no separate play call.
        exoPlayer.setMediaItem(mediaItemInfo)
        exoPlayer.prepare()
    }

    /**
     * 加载壁纸图片
     */
    private fun loadWallpaperImage(bean: ThemeWallpaperBean) {
        if (bean.isCustom) {
            // 自定义壁纸，使用URI
            Glide.with(this)
                .load(Uri.parse(bean.wpUrl))
                .into(findViewById<ImageView>(R.id.imgThemeBg))
        } else {
            // 其他壁纸，使用URL
            Glide.with(this)
                .load(bean.wpUrl)
                .into(findViewById<ImageView>(R.id.imgThemeBg))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Since exoPlayer is lazy, this access builds a player for an image wallpaper that never
        // used one, and then releases it.
        exoPlayer.release()
    }
}
