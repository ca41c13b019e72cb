/*
 * Binds each detail page for a static nature wallpaper. convert sets up the page, wires its click
 * handlers and records the holder with its bean in the VideoWallpaperManager map, keyed by layout
 * position. onPageSelected later uses that map to rebind the page's placeholder. The float panel's
 * shown state lives in the item view's tag, which showFloatPanel and hideFloatPanel keep in step
 * with the panel's visibility.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailItem
import unnamed.VideoWallpaperManager

class NatureDetail4StaticAdapter (
    activity: AppCompatActivity,
    bean: String?,
    var holderMap: VideoWallpaperManager
) : BaseDetailAdapter(activity, 1, bean, R.layout.layout_wallpaper_detail_4_static_nature){


    override fun convert(holder:BaseViewHolder, bean: WallPaperBean){
        bindWallpaper(holder, bean)
        bindClickListeners(holder, bean)
        // A later convert at the same position replaces the earlier entry, and onPageSelected
        // reads this map.
        holderMap.holderMap.put(holder.layoutPosition, DetailItem(holder,bean))
    }

    override fun onPageSelected(position: Int) {
        try {
            // If the position has no entry, the !! throws, and the catch leaves the page
            // unchanged.
            val holderData = holderMap.holderMap[position]
            bindPlaceholder(holderData!!.holder, holderData.bean)
        } catch (e: Exception) {
        }
    }


    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            // A click within 1000 ms of the last valid click on this view returns early, so
            // setWallpaper runs once per burst of taps.
            if (!DebouncingUtils.isValid(it, 1000))
                return@setOnClickListener
            setWallpaper(holder, bean)
        }
        // The item tag tracks whether the float panel is currently shown
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A null or false tag counts as hidden. bindWallpaper leaves the tag true, so the
            // first tap hides the panel.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, bean)
            } else {
                showFloatPanel(holder, bean)
            }
        }

    }

    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {
    }

    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is set together with the visibility, so the toggle in bindClickListeners reads
        // the current state.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }


    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }



    private fun bindWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloatPanel(holder, bean)
        bindPlaceholder(holder, bean)
        // ZOOM fills the view by cropping rather than letterboxing.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        holder.itemView.findViewById<android.widget.ImageView>(R.id.ivDetail).setVisibility(android.view.View.VISIBLE)
        // The bean is stored as the tag so the async load can tell whether this view has since
        // been rebound.
        holder.itemView.findViewById<android.widget.ImageView>(R.id.ivDetail).tag = bean
        
        com.bumptech.glide.Glide.with(activity)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>() {
                override fun onResourceReady(resource: android.graphics.Bitmap, transition: com.bumptech.glide.request.transition.Transition<in android.graphics.Bitmap>?) {
                    // This is an identity check. If the view was bound to bean A and then rebound
                    // to B before A's bitmap arrived, the tag is B, so A's bitmap is dropped.
                    if (holder.itemView.findViewById<android.widget.ImageView>(R.id.ivDetail).tag !== bean) return
                    holder.itemView.findViewById<android.widget.ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById<android.widget.ImageView>(R.id.ivDetail), bean)
                }
                
                override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
            })
    }


}
