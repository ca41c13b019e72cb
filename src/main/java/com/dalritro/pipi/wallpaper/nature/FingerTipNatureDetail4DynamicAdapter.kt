/*
 * Binds each wallpaper detail page of a paged list. It shows a preview image over a zoomed player
 * view with no controls, fills in the collect count and the name, and wires buttons for set,
 * decorate, charge, collect and a multiclass screen. Every bound page is recorded in the holderMap
 * of dataSource, keyed by layout position. The mode switch, the page-selected refresh and the
 * EventBus refresh all walk that map to update pages already bound. The itemView tag records
 * whether the floating control layer is showing.
 */
package com.dalritro.pipi.wallpaper.nature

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
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.DetailItem
import com.bumptech.glide.Glide
import unnamed.RefreshEvent
import unnamed.CipherStrings
import unnamed.VideoWallpaperManager

/**
 * dataSource is shared through its holderMap. Entries stay in the map after binding and are
 * replaced when the same position is bound again.
 */
class FingerTipNatureDetail4DynamicAdapter(activity: AppCompatActivity, fromPage: String?, var dataSource: VideoWallpaperManager) :
    BaseDetailAdapter(activity, 0, fromPage, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {
    init {
        // Registering here delivers RefreshEvent to onMessageEvent from construction onward.
        // onAttachCleanup must unregister it, or the bus keeps a reference to this adapter.
        EventBus.getDefault().register(this)
    }

    private fun hideFloat(holder: BaseViewHolder) {
        // A false tag marks the float layer as hidden. The flRoot click reads this tag to decide
        // which way to toggle.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        // A true tag marks the float layer as visible, which the next flRoot tap reverses.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE

    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        with(holder.itemView) {
            findViewById<ImageView>(R.id.ivDownload).setOnClickListener { onSetClick(holder, bean) }
            findViewById<ImageView>(R.id.ivDecorate).setOnClickListener { decorateWallpaper(holder, bean) }
            findViewById<ImageView>(R.id.ivCharge).setOnClickListener { onChargeClick(holder, bean) }
            findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener { setWallpaper(holder, bean) }


            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // Any tag other than true, including null, leads to showFloat.
                if (holder.itemView.tag == true) {
                    hideFloat(holder)
                } else {
                    showFloat(holder, bean)
                }
            }

            findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
                // isValid rejects a second click on the same view within 1000 ms, so a burst of
                // taps toggles collect only once.
                if (!DebouncingUtils.isValid(findViewById<ImageView>(R.id.ivCollect), 1000)) return@setOnClickListener
                toggleCollect(bean)
            }

            //多分类壁纸
            findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
                // Sends an analytics event carrying the bean id and fromPageInfo before the
                // multiclass screen opens.
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, bean.id.toString(), 0, fromPageInfo, CipherStrings.decodeText(""), null, null, 0, null)
                )
                MulticlassWallpaperAct.launchWithBean(activity, bean)
            }
        }
    }

    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        // The lock view is configured with the activity, the bean and fromPage before
        // resetLockView is called.
        holder.itemView.findViewById<LockView>(R.id.lockView).setActivity(activity).setWallPaperBean(bean).setPwd(fromPage)
            .resetLockView()
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only non-COMMON modes change lockView visibility here. In COMMON mode the lock view
        // keeps its current visibility until setCurrentMode(COMMON) hides it.
        if (adapterMode == AdapterMode.COMMON) {
            showFloat(holder, bean)
        } else {
            hideFloat(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }

        bindCollectInfo(holder, bean)
        bindLockView(holder, bean)

        // RESIZE_MODE_ZOOM fills the view and crops to keep the video's aspect ratio. Turning
        // useController off hides the playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // Glide loads wallpaperImg asynchronously into the ivDetail view that was just made
        // visible.
        Glide.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        val collect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        // The collect icon and count come from the bean's own fields, so they refresh only when
        // this method runs again.
        setCollectIcon(collect, bean.collectStatus)

        val tvCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setCountLabel(tvCollect, bean.collectNum)

        val tvDesc = holder.itemView.findViewById<TextView>(R.id.tvDesc)
        tvDesc.text = bean.wallpaperName
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which refreshLockViews2 needs because
     * it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshEvent: RefreshEvent) {
        refreshLockViews2()
    }

    override fun onPageSelected(position: Int) {
        try {
            // Looks up the entry that convert stored. A missing entry makes !! throw, the catch
            // absorbs it, and the page keeps its earlier collect info.
            val myObject: DetailItem = dataSource.holderMap.get(position)!!
            bindCollectInfo(myObject.holder, myObject.bean)
        } catch (e: Exception) {
        }
    }

    override fun onAttachCleanup() {
        super.onAttachCleanup()
        // Unregistering here balances the register call in init.
        EventBus.getDefault().unregister(this)
    }

    fun refreshLockViews2() {
        // Walks every recorded holder, including pages no longer on screen, and calls
        // refreshSettings on each lock view.
        for (myObject in dataSource.holderMap.values) {
            val lockView = myObject.holder.itemView.findViewById<LockView>(R.id.lockView)
            lockView.refreshSettings()
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        //绑定内容
        bindContent(holder, bean)
        //绑定点击
        bindClickListeners(holder, bean)
        // The page is recorded only after binding and listener setup, so map entries always hold a
        // fully bound holder.
        dataSource.holderMap.put(holder.layoutPosition, DetailItem(holder, bean))
    }

    override fun setCurrentMode(mode: AdapterMode) {
        // super runs first so adapterMode is updated for pages bound later. The loops below then
        // update pages that are already bound. Example: with positions 0 to 2 recorded, switching
        // to TEXT_LOCK hides the float layer on all three and shows and resets their lock views.
        super.setCurrentMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                for (myObject in dataSource.holderMap.values) {
                    showFloat(myObject.holder, myObject.bean)
                    myObject.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                for (myObject in dataSource.holderMap.values) {
                    hideFloat(myObject.holder)

                    val lockView = myObject.holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.VISIBLE
                    lockView.resetLockView()
                }
            }
            else -> {

            }
        }
    }
}
