/*
 * Binds each wallpaper item to a list row by showing its like count and cover image, then building
 * an ExoPlayer for the item's video. One player field is shared by the whole adapter. Each bind
 * creates a new player and overwrites that field. Once the player reports ready, its listener
 * attaches it to the row's player view, starts playback and hides the cover so the video takes its
 * place. releasePlayer pauses, releases and clears whichever player the field holds.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.item_popular_recommend.view.*

import unnamed.CipherStrings
import com.google.android.exoplayer2.ExoPlayer
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem

class PopularRecommendAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {
    private val logTag = CipherStrings.decodeText("")
    /**
     * Single player shared by every row; null before the first bind and after releasePlayer.
     */
    private var player: ExoPlayer? = null

    
    /**
     * 准备播放器
     */
    private fun BaseViewHolder.preparePlayer(bean: WallPaperBean) {
        // Each call replaces the field with a fresh player, so only the most recently bound row's
        // player can be reached through it.
        player = ExoPlayer.Builder(context).build()
        // Loops the one media item so the wallpaper video keeps replaying.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(CipherStrings.decodeText(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when(playbackState){
                    Player.STATE_IDLE -> {
                        Tag.log(CipherStrings.decodeText(""))
                    }
                    Player.STATE_BUFFERING -> {
                        Tag.log(CipherStrings.decodeText(""))
                    }
                    // The view is set up only once media is ready, so the cover image stays
                    // visible while buffering; RESIZE_MODE_ZOOM fills the view by cropping instead
                    // of letterboxing.
                    Player.STATE_READY -> {
                        Tag.log(CipherStrings.decodeText(""))
                        itemView.popularRecommendSurfaceView.useController = false
                        itemView.popularRecommendSurfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        itemView.popularRecommendSurfaceView.visibility = View.VISIBLE
                        itemView.popularRecommendSurfaceView.player = player
                        player?.play()
                        itemView.popularRecommendImage.visibility = View.GONE
                    }
                    Player.STATE_ENDED -> {
                        Tag.log(CipherStrings.decodeText(""))
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(CipherStrings.decodeText("") + error.errorCodeName)
            }
        })
        // bean.videoUrl!! throws NullPointerException when the item has no video URL, so every
        // bound item must carry one.
        Tag.log("${CipherStrings.decodeText("")}${bean.videoUrl!!}")
        val mediaItem: MediaItem = MediaItem.fromUri(bean.videoUrl!!)
        player?.setMediaItem(mediaItem)
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        val showGuide = WallPaperModuleHelper.shouldShowGuide()
        Log.d(logTag, "${CipherStrings.decodeText("")}${showGuide}")
        // The video plays muted (volume 0) while the guide should be shown, otherwise at full
        // volume (1).
        if (showGuide) {
            player?.volume = 0f
        }else{
            player?.volume = 1f
        }
        // prepare only starts loading; playback begins later in the STATE_READY branch, not here.
        player?.prepare()
    }
    
    /**
     * 释放播放器
     */
    fun releasePlayer() {
        player?.pause()
        player?.release()
        player = null
    }
    
    /**
     * Text and cover are set before the player is prepared, so the image shows until the video
     * becomes ready.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.setUpSum.text = item.likeNumStr + CipherStrings.decodeText("")
        Glide.with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.popularRecommendImage)
        holder.preparePlayer(item)
        Tag.log(CipherStrings.decodeText("") + holder.itemId)
    }
}
