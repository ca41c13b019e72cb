/*
 * Guest-mode variant of the wallpaper detail page: it binds the same player view and preview
 * image, and its set-wallpaper override opens the agreement dialog instead of applying anything.
 * Each bound page is recorded in the shared VideoWallpaperManager's holderMap by layout position.
 * Tapping the root frame toggles a Group's visibility, with the current state kept as a Boolean in
 * the item view's tag.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.CipherStrings
import unnamed.DetailItem
import com.bumptech.glide.Glide
import unnamed.VideoWallpaperManager

/**
 * 访客模式详情
 * */
class Detail4GuestAdapter : BaseDetailAdapter {
    /**
     * Shared with the caller; bindItem writes each page's holder and bean into this object's
     * holderMap.
     */
    var items: VideoWallpaperManager

    constructor(context: AppCompatActivity, items: VideoWallpaperManager) : super(context, 0, CipherStrings.decodeText(""), R.layout.layout_wallpaper_detail_4_guest) {
        this.items = items
    }

    private fun showGroup(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        // A Group applies this visibility to every view it references in the layout, so the
        // overlay shows or hides as one unit.
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    /**
     * In guest mode this three-argument form applies nothing: it opens the agreement dialog on the
     * activity and leaves the holder, the bean and closeAd unused.
     */
    override fun setWallpaper(holder: BaseViewHolder, bean: WallPaperBean, closeAd: Boolean) {
        AppManager.showAgreementDialog(activity)
    }

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindMedia(holder, bean)
        bindClickListeners(holder, bean)

        // Keyed by layoutPosition at bind time, so rebinding a position replaces its entry.
        items.holderMap[holder.layoutPosition] = DetailItem(holder, bean)
    }

    private fun bindMedia(holder: BaseViewHolder, bean: WallPaperBean) {
        // Binding always starts with the group shown and the tag set to true, so the first tap on
        // the root frame hides it.
        showGroup(holder, bean)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        with(Glide.with(hostContext)) {
            load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            setWallpaper(holder, bean)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only a tag equal to true counts as shown; null or any other value makes the tap show
            // the group.
            if (holder.itemView.tag?.equals(true) == true) {
                hideGroup(holder, bean)
            } else {
                showGroup(holder, bean)
            }
        }
    }

}
