/*
 * Drives a theme detail header: a horizontally paged carousel of preview images with a row of
 * index dots, and a wallpaper area that shows either a looping muted video or a still image. Both
 * lists get the same carousel list, and a scroll listener highlights the dot for whichever page
 * settles fully in view. Video goes through one lazily built ExoPlayer drawn into a TextureView,
 * and each new video size reapplies a centre-crop transform. releasePlayer must come last, since
 * the player cannot be used after it.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseThemeDetailHeaderView
import com.bumptech.glide.Glide

class ThemeDetailHeaderView(
    var context: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean
) : BaseThemeDetailHeaderView() {
    private val adapter by lazy { Adapter() }
    /**
     * Built on first access; it loops the single item, starts as soon as it is prepared, and is
     * muted at volume zero.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(context)
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                setPlayWhenReady(true)
                setVolume(0f)
            }
    }
    private val indexAdapter by lazy {
        IndexAdapter()
    }

    /**
     * The lazy delegates above are declared before this block, so they already exist when
     * execute() runs and any overridden hook may touch the adapters or the player.
     */
    init {
        execute()
    }

    override fun bindListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Acts only once scrolling stops, after the snap helper has settled on a page,
                    // so the dot does not change mid-drag.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager =
                            rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                        // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible;
                        // then no dot matches and none is highlighted.
                        val rcvThemeDetailHeaderImgListVisibleItemPosition =
                            (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        indexAdapter.let {
                            it.selectedPosition = rcvThemeDetailHeaderImgListVisibleItemPosition
                            // Rebinds every dot so the previous one is dimmed and the new one
                            // turns white.
                            it.notifyDataSetChanged()
                        }
                    }
                }

            })
        exoPlayer.addListener(
            object : Player.Listener {
                // Fires when the decoded size becomes known or changes, so each new media item
                // gets its crop recomputed from the view's current measured size.
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    rootView.findViewById<TextureView>(R.id.playerView)?.let {
                        fitVideoToView(
                            it,
                            it.measuredWidth.toFloat(),
                            it.measuredHeight.toFloat(),
                            videoSize.width.toFloat(),
                            videoSize.height.toFloat(),
                        )
                    }
                }
            }
        )
    }

    /**
     * Scales the video uniformly by the larger container/video ratio so it covers the view, then
     * splits the overflow evenly on both sides. For a 1080x1920 view and a 1920x1080 video,
     * heightRatio is about 1.778, so the frame is drawn about 3413 wide by 1920 high and shifted
     * left by about 1167.
     */
    private fun fitVideoToView(
        videoView: TextureView,
        containerWidth: Float,
        containerHeight: Float,
        videoSizeWidth: Float,
        videoSizeHeight: Float,
    ) {
        try {
            val matrix = Matrix()

            // 计算容器尺寸和视频尺寸在宽、高上的比例
            val widthRatio = containerWidth / videoSizeWidth
            val heightRatio = containerHeight / videoSizeHeight

            // 撤销 TextureView 默认把视频拉伸到容器大小的缩放
            matrix.postScale(
                videoSizeWidth / containerWidth,
                videoSizeHeight / containerHeight,
            );

            // 按较大的比例缩放，使视频铺满容器并居中裁剪
            if (widthRatio < heightRatio) {
                // 视频比容器更宽，以容器的高度为基准缩放，水平居中
                val scale = heightRatio
                // Both operations are pure scales, so pre versus post order does not change the
                // result; the combined x scale is videoSizeWidth / containerWidth times scale.
                matrix.preScale(scale, scale)
                matrix.postTranslate(
                    (containerWidth - (videoSizeWidth * scale)) / 2,
                    0f
                );
            } else {
                // 视频比容器更高，以容器的宽度为基准缩放，垂直居中
                val scale = widthRatio
                matrix.preScale(scale, scale)
                matrix.postTranslate(
                    0f,
                    (containerHeight - (videoSizeHeight * scale)) / 2,
                );
            }

            // postInvalidate queues a redraw and may be called from any thread.
            videoView.setTransform(matrix)
            videoView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * 数据填充
     */
    override fun populateCarousels() {
        // Both adapters get the same list, so there is one dot per carousel page; a null list
        // leaves both unchanged.
        themeBean.carousels?.let {
            adapter.setNewInstance(it)
            indexAdapter.setNewInstance(it)
        }
    }

    override fun onDetach() {
    }

    fun showWallpaper(bean: ThemeWallpaperBean) {
        // Type 0 plays as video; any other value shows a still image and pauses the player so the
        // hidden video stops.
        if (bean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE

            // setMediaItem replaces whatever was loaded, and prepare is needed before playback can
            // start.
            MediaItem.fromUri(bean.wpUrl).also {
                exoPlayer.setMediaItem(it)
            }
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE

            val url = bean.wpUrl
            // Custom wallpapers are loaded from a parsed Uri, others from the URL string directly.
            if (bean.isCustom) {
                Glide.with(context).load(Uri.parse(url))
                    .into(
                        rootView.findViewById<ImageView>(R.id.imgStatic)
                    )
            } else {
                Glide.with(context).load(url)
                    .into(
                        rootView.findViewById<ImageView>(R.id.imgStatic)
                    )
            }
        }
    }

    override fun initViews() {
        // This first access creates the player, and attaching this TextureView is what lets the
        // size listener's transform act on the visible surface.
        exoPlayer.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))

        // Makes each fling stop on one page, which the idle listener relies on to find a fully
        // visible item.
        PagerSnapHelper().attachToRecyclerView(
            rootView.findViewById<RecyclerView>(
                R.id.rcvThemeDetailHeaderImgList
            )
        )
        with(rootView) {
            findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).let {
                it.layoutManager =
                    LinearLayoutManager(
                        this@ThemeDetailHeaderView.context,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                it.adapter = adapter
                adapter.loadMoreModule.preLoadNumber = 3
            }
            findViewById<RecyclerView>(R.id.rcvIndex).let {
                it.layoutManager =
                    LinearLayoutManager(
                        this@ThemeDetailHeaderView.context,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                it.adapter = indexAdapter
            }
        }
    }

    inner class Adapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list),
        com.chad.library.adapter.base.module.LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            Glide.with(context)
                .load(item.url)
                .into(holder.itemView.findViewById(R.id.imgPreView))
        }
    }

    /**
     * The lazy property keeps returning this same instance, so call this only once the header is
     * no longer used.
     */
    fun releasePlayer() {
        exoPlayer.release()
    }

    inner class IndexAdapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {
        /**
         * Starts at 0 so the first dot is lit before any scroll.
         */
        var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            // Compared with the carousel's page index; both lists hold the same items, so the
            // positions line up.
            val adapterPosition = holder.layoutPosition
            if (selectedPosition == adapterPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }
}
