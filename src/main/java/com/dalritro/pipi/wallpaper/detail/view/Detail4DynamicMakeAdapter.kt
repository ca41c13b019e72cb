/*
 * Binds each detail page of a wallpaper list to a layout with a player view, a preview image and a
 * floating control layer. bindItem sets up the media and the click handlers, then records the
 * holder and bean under the holder's layout position in the shared VideoWallpaperManager's
 * holderMap, which onPageSelected later reads back by position. Whether the floating layer is
 * shown is mirrored in the item view's tag as a Boolean, so a tap on the root frame can toggle it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailItem
import com.bumptech.glide.Glide
import unnamed.VideoWallpaperManager

class Detail4DynamicMakeAdapter : BaseDetailAdapter {
    /**
     * Shared with the caller; each bound page writes its DetailItem into this object's holderMap.
     */
    var items: VideoWallpaperManager

    /**
     * Passes 0 and this adapter's page layout to BaseDetailAdapter, together with the caller's
     * edit parameters.
     */
    constructor(context: AppCompatActivity, editParams: String?, items: VideoWallpaperManager) : super(
        context,
        0,
        editParams,
        R.layout.layout_wallpaper_detail_4_dynamic_make
    ) {
        this.items = items
    }

    private fun showFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag records that the layer is shown; the root click handler reads it to decide which
        // way to toggle.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {

    }
    /**
     * Order: media and floating layer first, then the click handlers, then the position map entry.
     */
    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindMedia(holder, bean)
        bindClickListeners(holder, bean)

        // Keyed by layoutPosition at bind time, so rebinding the same position replaces the
        // previous holder and bean.
        items.holderMap[holder.layoutPosition] = DetailItem(holder, bean)
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate)
            .setOnClickListener {
                decorateWallpaper(holder, bean)
            }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge)
            .setOnClickListener {
                onChargeClick(holder, bean)
            }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            setWallpaper(holder, bean)
        }

        // A tag of true hides the layer; false, null or any other value shows it. Since bindMedia
        // shows the layer and sets the tag to true, the first tap after binding hides it.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag?.equals(true) == true) {
                hideFloatLayer(holder, bean)
            } else {
                showFloatLayer(holder, bean)
            }
        }
    }

    private fun bindMedia(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloatLayer(holder, bean)
        bindPlaceholder(holder, bean)
        // Zoom resize mode fills the view by cropping instead of letterboxing, and the next line
        // switches off the built-in playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // Glide is tied to the host context and loads bean.wallpaperImg into the preview image
        // made visible on the line before.
        with(Glide.with(hostContext)) {
            load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
        }
    }

    override fun onPageSelected(position: Int) {
        try {
            // The !! throws when no page at this position has been bound; the catch swallows that,
            // so selecting such a page has no effect.
            val key = items.holderMap[position]!!
            bindPlaceholder(key.holder, key.bean)
        } catch (e: Exception) {

        }
    }
}
