/*
 * Holds the views of one detail list item, each looked up by id once when the holder is built, so
 * binding code reads properties instead of calling findViewById again.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.sybenor.glbz.R

/**
 * The inflated layout must contain every id looked up below.
 */
class DetailViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val playerView: StyledPlayerView = itemView.findViewById(R.id.surfaceView)
    val setWallpaperButton: View = itemView.findViewById(R.id.tvSetWallpaper)
    val downloadButton: View = itemView.findViewById(R.id.ivDownload)
    val likeButton: View = itemView.findViewById(R.id.ivLike)
    val collectButton: View = itemView.findViewById(R.id.ivCollect)
    val likeCountText: TextView = itemView.findViewById(R.id.tv_like_count)
    val collectText: TextView = itemView.findViewById(R.id.tvCollect)
    val authorText: TextView = itemView.findViewById(R.id.tv_author)
    val descText: TextView = itemView.findViewById(R.id.tvDesc)
    val detailImage: ImageView = itemView.findViewById(R.id.ivDetail)

    /**
     * ready starts true and mediaPlayer starts null, and nothing in this class changes them, so
     * callers must set and release them.
     */
    var ready: Boolean = true
    var mediaPlayer: MediaPlayer? = null
}
