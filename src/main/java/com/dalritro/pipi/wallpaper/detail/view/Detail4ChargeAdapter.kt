/*
 * Binds each page of a paged wallpaper detail list whose layout offers a charge-animation action
 * along with set-wallpaper, download and share. bindItem fills a page in a fixed order. It shows
 * the floating info panel, fills the info views, sets up the player view, loads the still image
 * with Glide and wires the click listeners. It then records the holder and bean in the manager's
 * holderMap under the holder's layout position. onPageSelected reads that map to refresh the info
 * views, and scroll changes pause or resume Glide loading for the whole activity.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.CipherStrings
import unnamed.DetailAdapterCallback
import unnamed.DetailItem
import com.bumptech.glide.Glide
import unnamed.VideoWallpaperManager

class Detail4ChargeAdapter(activity : AppCompatActivity, manager : VideoWallpaperManager) : BaseDetailAdapter
    (activity, 0, CipherStrings.decodeText(""),
    com.dalritro.pipi.wallpaper.R.layout.layout_wallpaper_detail_4_charge), DetailAdapterCallback {

    // holderMap entries are written in bindItem and read in onPageSelected; a later bind at the
    // same position replaces the earlier entry.
    var dataSource = manager

    // True while the list is dragging or settling, which is exactly when Glide requests are
    // paused; it gates the resume once scrolling stops.
    private var videoPlaying = false

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {

        Tag.logWithTag(CipherStrings.decodeText("") + holder.hashCode())
        showVideoPreview(holder, bean)
        bindClickListeners(holder, bean)
        // Stored last, keyed by layout position, so onPageSelected for that position finds this
        // holder and bean; binding position 3 again overwrites the entry for 3.
        dataSource.holderMap[holder.layoutPosition] = DetailItem(holder, bean)
    }

    private fun showVideoPreview(holder: BaseViewHolder, bean: WallPaperBean) {

        showFloatPanel(holder, bean)

        bindDetailInfo(holder, bean)

        // Zoom mode fills the view and crops the video instead of letterboxing it, and with the
        // controller off no playback controls appear.
        holder.itemView.findViewById<StyledPlayerView>(com.dalritro.pipi.wallpaper.R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        holder.itemView.findViewById<StyledPlayerView>(com.dalritro.pipi.wallpaper.R.id.surfaceView).useController =
            false

        // The still image is made visible and loaded from wallpaperImg on every bind.
        holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivDetail).visibility =
            View.VISIBLE

        Glide.with(hostContext).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivDetail))
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(com.dalritro.pipi.wallpaper.R.id.imgAuthor)
            .setOnClickListener {
                // author is nullable; tapping the avatar of a wallpaper without an author does
                // nothing, and the !! below is reached only after this check.
                if (bean.author == null)
                    return@setOnClickListener

                AuthorUserInfoActivity.start(activity, bean.author!!)
            }

        holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivDownload)
            .setOnClickListener {
                onSetClick(holder, bean)
            }

        holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivShare)
            .setOnClickListener {
                onShareClick(holder, bean)
            }

        holder.itemView.findViewById<LinearLayout>(com.dalritro.pipi.wallpaper.R.id.btSetChargeAnim)
            .setOnClickListener {
                onChargeClick(holder, bean)
            }

        holder.itemView.findViewById<LinearLayout>(com.dalritro.pipi.wallpaper.R.id.btSetWallPaper)
            .setOnClickListener {
                setWallpaper(holder, bean)
            }

        holder.itemView.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flRoot)
            .setOnClickListener {
                // itemView.tag holds the panel state: showFloatPanel sets true and hideFloatPanel
                // sets false, so each root tap flips it. Any tag that is not true, null included,
                // counts as hidden.
                if (holder.itemView.tag == true) {
                    hideFloatPanel(holder, bean)
                } else {
                    showFloatPanel(holder, bean)
                }
            }

        holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCollect)
            .setOnClickListener {
                // The click counts only if none was accepted on this view within the last 1000 ms.
                // A second tap 400 ms after the first is dropped, so collect toggles once.
                if (!DebouncingUtils.isValid(
                        holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCollect),
                        1000
                    )
                ) {
                    return@setOnClickListener
                }
                toggleCollect(bean)
            }

        holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLike)
            .setOnClickListener {
                // Same 1000 ms window, tracked per view, so like and collect taps do not block
                // each other.
                if (!DebouncingUtils.isValid(
                        holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLike),
                        1000
                    )
                ) {
                    return@setOnClickListener
                }
                toggleLike(bean)
            }
    }

    // Glide requests pause while the list moves. When it comes to rest they resume only if a pause
    // was recorded, and the flag is cleared either way. Any exception here is caught and dropped.
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        try {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    if (videoPlaying) {
                        Glide.with(activity).resumeRequests()
                    }
                    videoPlaying = false
                }
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    videoPlaying = true
                    Glide.with(activity).pauseRequests()
                }
                else -> {}
            }
        } catch (_: Exception) {

        }
    }

    // Fills the avatar, collect and like icons with their counts, the designer label, the tag list
    // and the description from the bean; onPageSelected reruns this to refresh a page that was
    // already bound.
    private fun bindDetailInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        loadImage(hostContext, holder.itemView.findViewById<CircleImageView>(com.dalritro.pipi.wallpaper.R.id.imgAuthor), bean.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCollect), bean.collectStatus)
        setCountLabel(holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCollect), bean.collectNum)
        setLikeIcon(holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLike), bean.likeStatus)
        setCountText(holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tv_like_count), bean.likeNum)
        holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tv_author).text =
            CipherStrings.decodeText("") +
                    bean.designer
        showTags(holder.itemView.findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.rcvDetailTag), bean.tags)
        holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDesc).text =
            bean.wallpaperName
    }

    /*
    Floating Panel
     */

    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // The flag is cleared along with hiding the panel, so the next root tap shows it again.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(com.dalritro.pipi.wallpaper.R.id.clFloat).visibility =
            View.GONE
    }

    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(com.dalritro.pipi.wallpaper.R.id.clFloat).visibility =
            View.VISIBLE

        // The VIP badge is refreshed whenever the panel is shown.
        bindVipTag(holder, bean)
    }

    override fun onPageSelected(position: Int) {
        try {
            // A position that was never bound has no entry, so run is skipped and nothing changes.
            dataSource.holderMap[position]?.run {
                bindDetailInfo(this.holder, this.bean)
            }
        } catch (e: Exception) {

        }
    }

    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // The badge is visible only when vipFeatures equals 1 and is gone for any other value.
        holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgVipTag4Wallpaper)
            .visibility = if (bean.vipFeatures == 1) View.VISIBLE else View.GONE
    }
}
