/*
 * Binds each wallpaper item of a detail pager: a Glide-loaded preview image, a player view set to
 * zoom with no controller, a lock view, and a floating control layer whose visibility follows the
 * adapter mode. Each bound holder is stored in the shared VideoWallpaperManager holder map, and
 * both mode changes and RefreshEvent posts walk that map to update the stored holders. The adapter
 * registers with EventBus when constructed and only unregisters in onAttachCleanup. The itemView
 * tag records whether the floating layer is shown.
 */
package com.sybenor.glbz.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailItem
import com.bumptech.glide.Glide
import unnamed.RefreshEvent
import unnamed.VideoWallpaperManager

class GuluDetail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var dataSource: VideoWallpaperManager
) : BaseDetailAdapter(activity, 0, fromPage, com.sybenor.glbz.R.layout.gulu_layout_wallpaper_detail_4_dynamic) {

    init {
        EventBus.getDefault().register(this)
    }


    /**
     *   隐藏悬浮控件
     */
    private fun hideFloatView(holder: BaseViewHolder) {
        // The false tag tells the root click listener that the floating layer is hidden, so the
        // next tap shows it.
        holder.itemView.tag = false
        val clFloat: ConstraintLayout = holder.itemView.findViewById(R.id.clFloat)
        clFloat.visibility = View.GONE
    }

    /**
     * The lock view gets the activity, the bean and fromPage, and is then reset so it reflects the
     * new bean.
     */
    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        val item = holder.itemView
        item.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(bean)
            .setPwd(fromPage)
            .resetLockView()
    }

    /**
     * The holder is stored by layout position, so rebinding at the same position replaces the
     * earlier entry in the map.
     */
    override fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        bindPreview(holder, item)
        bindClickListeners(holder, item)
        //   将ViewHolder 单独存储起来
        dataSource.getHolderMap()[holder.layoutPosition] = DetailItem(holder, item)
    }

    /**
     *   显示悬浮控件
     */
    private fun showFloatView(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        val itemView = holder.itemView
        val clFloat: ConstraintLayout = itemView.findViewById(R.id.clFloat)
        clFloat.visibility = View.VISIBLE
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(@Suppress("UNUSED_PARAMETER") event: RefreshEvent) {
        refreshAllLocks()
    }

    /**
     * Refreshes the lock view of every holder currently in the map, whether or not it is the page
     * on screen.
     */
    fun refreshAllLocks() {
        dataSource.getHolderMap().values.forEach { detailItem ->
            detailItem.holder.itemView.findViewById<LockView>(R.id.lockView).refreshSettings()
        }
    }

    override fun onAttachCleanup() {
        super.onAttachCleanup()
        // After this the adapter stops receiving RefreshEvent.
        EventBus.getDefault().unregister(this)
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Applies the mode to every stored holder. Newly bound holders get the same state from
     * bindPreview, and any other mode only updates the base adapter.
     */
    override fun setCurrentMode(adapterMode: AdapterMode) {
        super.setCurrentMode(adapterMode)
        when (adapterMode) {
            AdapterMode.COMMON -> {
                //  普通模式，显示悬浮控件，隐藏锁屏
                dataSource.getHolderMap().values.forEach { item ->
                    showFloatView(item.holder, item.bean)
                    item.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
                }
            }

            AdapterMode.TEXT_LOCK -> {
                //  显示锁屏，隐藏悬浮控件
                dataSource.getHolderMap().values.forEach { item ->
                    hideFloatView(item.holder)
                    item.holder.itemView.findViewById<LockView>(R.id.lockView).run {
                        visibility = View.VISIBLE
                        resetLockView()
                    }
                }
            }

            else -> {
            }
        }
    }

    private fun bindPreview(holder: BaseViewHolder, item: WallPaperBean) {
        // COMMON shows the floating layer. Any other mode, not only TEXT_LOCK, hides it and shows
        // the lock view.
        if (adapterMode == AdapterMode.COMMON) showFloatView(holder, item)
        else {
            hideFloatView(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindLockView(holder, item)
        holder.itemView.apply {
            findViewById<StyledPlayerView>(R.id.surfaceView).let {
                // Zoom fills the page by cropping instead of letterboxing, and the player shows no
                // playback controls.
                it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                it.useController = false
            }
            findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
            Glide.with(context)
                .load(item.wallpaperImg).into(findViewById<ImageView>(R.id.ivDetail))
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.run {
            findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
                onChargeClick(holder, item)
            }

            findViewById<BLTextView>(R.id.setWallpaper).setOnClickListener {
                setWallpaper(holder, item)
            }
            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // A true tag means the layer is showing, so the tap hides it. Any other value
                // shows it.
                if (holder.itemView.tag == true)
                    hideFloatView(holder)
                else
                    showFloatView(holder, item)
            }
            // Opens the multiclass wallpaper screen for this item.
            findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener { MulticlassWallpaperAct.launchWithBean(activity, item) }

        }
    }

}
