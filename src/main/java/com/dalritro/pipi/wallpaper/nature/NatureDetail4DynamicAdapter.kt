/*
 * Binds dynamic wallpaper detail pages, each with a player view, a cover image and a floating
 * action panel. convert records every bound holder and item in the VideoWallpaperManager's holder
 * map by layout position, and onPageSelected reads that map back to reset the selected page. The
 * panel's visibility is mirrored in itemView.tag, which the root click reads to toggle it. Setting
 * the wallpaper goes straight through or waits on a read/write permission request, depending on
 * AppManager.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.CipherStrings
import unnamed.DetailItem
import com.bumptech.glide.Glide
import unnamed.VideoWallpaperManager

/**
 * 自然风格 - 动态壁纸详情适配器
 */
class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    title: String?,
    dynamicSource: VideoWallpaperManager
) : BaseDetailAdapter(
    activity = activity,
    wallpaperType = 0,
    fromPage = title,
    layoutResId = R.layout.layout_wallpaper_detail_4_dynamic_nature
) {

    /**
     * Its holder map is filled by convert and read by onPageSelected, keyed by adapter position.
     */
    var dynamicSource = dynamicSource

    override fun onPageSelected(position: Int) {
        try {
            // A position not yet bound gives a null entry, so the cast throws. The empty catch
            // then drops it, leaving the page untouched.
            val naturalDetailDynamic = dynamicSource.getHolderMap()[position] as DetailItem
            resetItemState(naturalDetailDynamic.holder, naturalDetailDynamic.bean)
        } catch (ignore: Exception) {
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        // Each bind starts with the panel shown, which also sets the tag to true.
        showFloatPanel(holder, item)

        resetItemState(holder, item)

        // Fills the player view with its chosen resize mode and hides the playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = 4
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        // Shows the still image as a cover from the item's wallpaperImg URL.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))

        // Storing by layoutPosition overwrites any entry left by an earlier bind at the same
        // position.
        dynamicSource.getHolderMap()[holder.layoutPosition] = DetailItem(holder, item)

        // When AppManager.isAutoPayEligible returns false, the wallpaper is set at once. Otherwise
        // it is set only after the read/write permission is granted, and a short toast is shown on
        // denial.
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            //执行动态设为壁纸
            if (!AppManager.isAutoPayEligible()) {
                setWallpaper(holder, item)
            } else {
                PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        setWallpaper(holder, item)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                    }
                })
            }
        }

        // The tag set by the show and hide helpers decides the direction, so every tap flips the
        // panel.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, item)
            } else {
                showFloatPanel(holder, item)
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tvApplySkin).setOnClickListener {
            decorateWallpaper(holder, item)
        }
    }

    private fun resetItemState(holder: BaseViewHolder, item: WallPaperBean) {
    }

    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag and the panel's visibility are changed together in these two helpers. The root
        // click trusts the tag alone.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

}
