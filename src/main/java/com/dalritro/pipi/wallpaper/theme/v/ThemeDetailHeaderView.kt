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
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseThemeDetailHeaderView
import unnamed.ImageLoader3
import unnamed.p30
import unnamed.p4
import unnamed.z4

class ThemeDetailHeaderView(
    var context: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean
) : BaseThemeDetailHeaderView() {
    private val adapter by lazy { Adapter() }
    private val exoPlayer by lazy {
        p4.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(context)
            .想想想想畅转转玩玩转()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                转玩转转畅玩想畅(true)
                畅转转想转畅想玩想畅(0f)
            }
    }
    private val indexAdapter by lazy {
        IndexAdapter()
    }

    init {
        execute()
    }

    override fun bindListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager =
                            rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                        val rcvThemeDetailHeaderImgListVisibleItemPosition =
                            (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        indexAdapter.let {
                            it.selectedPosition = rcvThemeDetailHeaderImgListVisibleItemPosition
                            it.notifyDataSetChanged()
                        }
                    }
                }

            })
        exoPlayer.想转玩玩玩转转玩转(
            object : Player.u60f3u7545u7545u7545u8f6c {
                override fun 玩想想想玩玩想想(videoSize: p30) {
                    super.玩想想想玩玩想想(videoSize)
                    rootView.findViewById<TextureView>(R.id.playerView)?.let {
                        fitVideoToView(
                            it,
                            it.measuredWidth.toFloat(),
                            it.measuredHeight.toFloat(),
                            videoSize.玩想想玩畅转.toFloat(),
                            videoSize.转畅玩玩想想玩畅.toFloat(),
                        )
                    }
                }
            }
        )
    }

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

            videoView.setTransform(matrix)
            videoView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * 数据填充
     */
    override fun populateCarousels() {
        themeBean.carousels?.let {
            adapter.setNewInstance(it)
            indexAdapter.setNewInstance(it)
        }
    }

    override fun onDetach() {
    }

    fun showWallpaper(bean: ThemeWallpaperBean) {
        if (bean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE

            z4.想畅畅畅转(bean.wpUrl).also {
                exoPlayer.玩畅畅畅玩畅转畅畅(it)
            }
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE

            val url = bean.wpUrl
            if (bean.isCustom) {
                ImageLoader3.with(context).loadUri(Uri.parse(url))
                    .into(
                        rootView.findViewById<ImageView>(R.id.imgStatic)
                    )
            } else {
                ImageLoader3.with(context).load(url)
                    .into(
                        rootView.findViewById<ImageView>(R.id.imgStatic)
                    )
            }
        }
    }

    override fun initViews() {
        exoPlayer.畅转玩想转畅转想玩玩(rootView.findViewById<TextureView>(R.id.playerView))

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
            ImageLoader3.withContext(context)
                .load(item.url)
                .into(holder.itemView.findViewById(R.id.imgPreView))
        }
    }

    fun releasePlayer() {
        exoPlayer.release()
    }

    inner class IndexAdapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {
        var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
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
