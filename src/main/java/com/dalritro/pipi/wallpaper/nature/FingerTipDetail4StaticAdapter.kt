/*
 * Binds each page of a static wallpaper detail list. The convert method fills the preview, sets
 * click handlers, and stores the holder with its item in dataHelper's holder map under the layout
 * position. The preview image is loaded as a bitmap through Glide. The ImageView is tagged with
 * the item so that a late load for a recycled holder is dropped. The itemView tag holds a Boolean
 * for whether the float layer is shown. The root click toggles it, and the set, download and
 * collect taps are debounced at 1000 ms per view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DetailItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoWallpaperManager

class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity,
    itemClickAction: String?,
    dataHelper: VideoWallpaperManager
) :
    BaseDetailAdapter(activity, 1, itemClickAction, R.layout.fingertip_layout_wallpaper_detail_4_static) {

    /**
     * Holder map shared with the manager; convert writes one entry per bound position.
     */
    var dataHelper: VideoWallpaperManager = dataHelper


    private fun bindPreview(holder: BaseViewHolder, item: WallPaperBean) {
        // Every bind starts with the float layer visible and itemView.tag true, which the root
        // click toggle reads.
        showFloatLayer(holder, item)
        bindCollectInfo(holder, item)
        // The player view fills its frame by zooming, and its playback controls are turned off.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // The item reference stored here is what the Glide callback compares against.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = item
        Glide.with(context).asBitmap().load(item.wallpaperImg).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Reference identity check: if the holder binds item A and then B before A's
                // bitmap arrives, the tag is B, so A's bitmap is discarded.
                if (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag !== item) return
                holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                // Runs only after the bitmap is on the view, using that same view and item.
                loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), item)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }

        })
    }


    private fun bindCollectInfo(holder: BaseViewHolder, item: WallPaperBean) {
        // The collect icon and count come straight from the item's collectStatus and collectNum.
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), item.collectStatus)
        setCountLabel(holder.itemView.findViewById(R.id.tvCollect), item.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // DebouncingUtils.isValid returns false for a second tap on the same view within 1000
            // ms, so rapid taps trigger setWallpaper once.
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@setOnClickListener
            }
            setWallpaper(holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // This tap calls onSetClick, debounced against the ivDownload view.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000)) {
                return@setOnClickListener
            }
            onSetClick(holder, item)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A tag of null or false falls to the else branch. For example, when the tag is true,
            // a tap hides the layer and sets the tag to false, and the next tap shows it again.
            if (holder.itemView.tag == true) {
                hideFloatLayer(holder, item)
            } else {
                showFloatLayer(holder, item)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
                return@setOnClickListener
            }
            toggleCollect(item)

        }

    }

    private fun showFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag is set before the layer is made visible, keeping it in step with the toggle.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }


    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindPreview(holder, item)
        bindClickListeners(holder, item)
        // put replaces any earlier entry for the same layoutPosition, so the map keeps only the
        // latest holder and item bound at each position.
        dataHelper.getHolderMap().put(holder.layoutPosition, DetailItem(holder, item))
    }

    override fun onPageSelected(position: Int) {

    }
}
