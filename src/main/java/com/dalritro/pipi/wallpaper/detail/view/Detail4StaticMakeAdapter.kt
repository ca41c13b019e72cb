/*
 * Binds one page of the detail list for a user-made static wallpaper. Each page loads its image as
 * a bitmap, shows a set-wallpaper button, and lets taps on the root hide or show that button. The
 * item view's tag holds whether the button is shown: the show and hide helpers set it, and the
 * root click listener reads it. convert binds the image, then the click listeners, then stores the
 * holder and item in the manager's map under the holder's layout position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.request.target.CustomTarget
import unnamed.DetailItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoWallpaperManager

/**
 * 自制静态壁纸详情
 */
class Detail4StaticMakeAdapter(
    activity: AppCompatActivity,
    tag: String?,
    manager: VideoWallpaperManager
) : BaseDetailAdapter(activity, 1, tag, R.layout.layout_wallpaper_detail_4_static_make) {

    /**
     * This is the manager passed to the constructor, and convert writes each bound holder into its
     * holderMap, keyed by layout position.
     */
    var holderCache: VideoWallpaperManager = manager

    /**
     * Setting the tag to true makes the next root tap hide the button.
     */
    private fun showSetWallpaper(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = true
        val tvSetWallpaper: BoomTextView = helper.itemView.findViewById(R.id.tvSetWallpaper)
        tvSetWallpaper.visibility = View.VISIBLE
    }

    /**
     * Setting the tag to false makes the next root tap show the button again.
     */
    private fun hideSetWallpaper(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = false
        val tvSetWallpaper: BoomTextView = helper.itemView.findViewById(R.id.tvSetWallpaper)
        tvSetWallpaper.visibility = View.GONE
    }

    /**
     * Every bind starts with the button visible, whatever state a recycled view was left in.
     */
    private fun bindImage(helper: BaseViewHolder, item: WallPaperBean) {
        showSetWallpaper(helper, item)
        val ivDetail = helper.itemView.findViewById<ImageView>(R.id.ivDetail)
        ivDetail.visibility = View.VISIBLE
        // The item is stored on the ImageView so the asynchronous callback can check that the view
        // still shows this item.
        ivDetail.tag = item
        Glide.with(context).asBitmap().load(item.wallpaperImg).into(object : CustomTarget<Bitmap>(){
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                // The check compares identity, so if the view was rebound to another item before
                // the load finished, the late bitmap is dropped.
                if (helper.itemView.findViewById<ImageView>(R.id.ivDetail).tag !== item) return
                helper.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(bitmap)
                // The inherited loadFirstImage runs only after the bitmap is on the view.
                loadFirstImage(helper.itemView.findViewById<ImageView>(R.id.ivDetail),item)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

        })
    }

    private fun bindClickListeners(helper: BaseViewHolder, item: WallPaperBean) {
        val tvSetWallpaper = helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
        tvSetWallpaper.setOnClickListener {
            // Taps on the same view less than 1000 ms apart are ignored, so a quick double tap
            // opens the ad only once.
            if (!DebouncingUtils.isValid(it, 1000))return@setOnClickListener
            showDynamicDownloadAd(helper, item)
        }

        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A tag that is not exactly true, including null, falls to the else branch and shows
            // the button.
            if (helper.itemView.tag == true) {
                hideSetWallpaper(helper, item)
            } else {
                showSetWallpaper(helper, item)
            }
        }

    }
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        bindImage(helper, item)
        bindClickListeners(helper, item)
        //保存下资源
        holderCache.holderMap.put(helper.layoutPosition, DetailItem(helper, item))
    }
}
