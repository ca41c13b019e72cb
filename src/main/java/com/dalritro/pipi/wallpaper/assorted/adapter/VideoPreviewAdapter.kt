/*
 * Shows a scrolling list of video previews, where each row shows a Glide-loaded cover image. One
 * shared muted, looping ExoPlayer plays the video of a single row into that row's TextureView.
 * playAtPosition moves the player to a row and records it in currentPlayingPosition. When the
 * video size is reported, the size listener center-crops the frame to that row's view. The owner
 * calls release when finished.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.chad.library.adapter.base.module.LoadMoreModule
import android.graphics.Matrix
import com.google.android.exoplayer2.video.VideoSize

class VideoPreviewAdapter constructor(val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    LoadMoreModule {

    /**
     * Layout position of the row the player renders into; the size listener uses it to find the
     * TextureView to transform.
     */
    private var currentPlayingPosition: Int = 0
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE//设置循环播放
            playWhenReady = true
            volume = 0F
            addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize: VideoSize) {//尺寸变化监听
                    super.onVideoSizeChanged(videoSize)
                    // If that row has no view holder at the moment, for example after scrolling
                    // away, the transform is skipped.
                    recyclerView?.findViewHolderForLayoutPosition(currentPlayingPosition)
                        ?.let {
                            applyVideoSize(
                                it.itemView.findViewById(R.id.surfaceView),
                                it.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat(),
                                it.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat(),
                                //视频原始宽高
                                videoSize.width,
                                videoSize.height
                            )
                        }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {//准备完毕后开始播放视频
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_READY -> {
                            // Starts playback once prepared media reaches STATE_READY.
                            player?.play()
                        }
                    }
                }

            })
        }
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        Glide.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))
        // Only row 0 starts itself on bind, and it restarts whenever row 0 is rebound; other rows
        // play only when playAtPosition is called from outside.
        if (holder.layoutPosition == 0) {//默认第一条播放，子项的播放在上滑下滑动画结束后
            playAtPosition(0, holder)
        }
    }


    fun playAtPosition(position: Int, holder: BaseViewHolder? = null) {
        // convert passes its holder directly; otherwise the holder is looked up, and if the row is
        // not laid out nothing happens and the current video keeps playing.
        val viewHolder = holder ?: recyclerView?.findViewHolderForLayoutPosition(position)
        viewHolder?.let {
            currentPlayingPosition = position
            val mediaItem = MediaItem.Builder().setUri(data[position].videoUrl)
                .setMediaId(position.toString())
                .build()
            // The target TextureView is attached before the new media is set and prepared.
            player.setVideoTextureView(it.itemView.findViewById(R.id.surfaceView))
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
        }
    }

    /** 按视频原始宽高居中裁剪铺满 TextureView */
    private fun applyVideoSize(view: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Int, videoHeight: Int) {
        // Returns early on unmeasured views or unknown video sizes, which also avoids dividing by
        // zero.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0f || viewHeight <= 0f) return
        // Example: a 1080x1920 view and a 1920x1080 video give scale = max(0.5625, 1.778) = 1.778,
        // so x is scaled by about 3.16 and y by 1.0 around the center. The height then fills the
        // view and the width is cropped evenly on both sides.
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val matrix = Matrix()
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2)
        view.setTransform(matrix)
    }

    /**释放*/
    fun release() {
        player?.release()
    }
}
