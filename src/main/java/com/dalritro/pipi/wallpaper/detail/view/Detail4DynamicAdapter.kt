/*
 * Binds each dynamic-wallpaper detail page: a Glide-loaded preview image, a player view set to
 * zoom with no controls, an author, collect and tag overlay, a text-lock view and the click
 * handlers. Each bound holder is recorded in entryStore.holderMap under its layout position.
 * setCurrentMode, refreshLockViews and onPageSelected later walk that map, so they reach only
 * holders that have been bound. The adapter registers with EventBus when it is built and
 * unregisters in onAttachCleanup. In between, a RefreshEvent on the main thread reloads lock
 * settings on every recorded holder.
 */
package com.dalritro.pipi.wallpaper.detail.view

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
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.DetailItem
import com.bumptech.glide.Glide
import unnamed.IntegralEntranceHelper
import unnamed.RefreshEvent
import unnamed.CipherStrings
import unnamed.VideoWallpaperManager

/**
 * 动态壁纸详情适配器
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var entryStore: VideoWallpaperManager
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic) {

    /**
     * Registering here means every instance must reach onAttachCleanup, or the bus keeps a
     * reference to this adapter.
     */
    init {
        EventBus.getDefault().register(this)
    }

    override fun bindItem(holder: BaseViewHolder, jsonBean: WallPaperBean) {
        bindWallpaper(holder, jsonBean)
        bindClickListeners(holder, jsonBean)
        bindIntegralEntrance(holder)


        // The holder is recorded only after its views are bound, and a later bind at the same
        // position overwrites the entry.
        entryStore.holderMap[holder.layoutPosition] = DetailItem(holder,jsonBean)
    }

    /**
     * These loops touch only holders already in holderMap; holders bound later take their state
     * from the adapterMode check in bindWallpaper.
     */
    override fun setCurrentMode(mode: AdapterMode) {
        super.setCurrentMode(mode)

        when (mode) {
            AdapterMode.COMMON -> {
                entryStore.holderMap.values.forEach {
                    expandItem(it.holder, it.bean)
                    // COMMON shows the overlay and hides the lock view, in that order, for every
                    // recorded holder.
                    getLockView(it.holder).visibility = View.GONE
                }
            }

            // TEXT_LOCK hides the overlay, shows the lock view and resets it to its starting
            // state.
            AdapterMode.TEXT_LOCK -> {
                entryStore.holderMap.values.forEach {
                    collapseItem(it.holder)
                    getLockView(it.holder).apply {
                        visibility=View.VISIBLE
                        resetLockView()
                    }
                }
            }

            else -> {
                // 其他模式不做处理
            }
        }
    }

    /**
     * 绑定壁纸数据
     */
    private fun bindWallpaper(holder: BaseViewHolder, jsonBean: WallPaperBean) {
        // 根据当前模式设置初始状态
        if (adapterMode == AdapterMode.COMMON) {
            expandItem(holder, jsonBean)
        } else {
            // Any mode other than COMMON collapses the overlay and shows the lock view here, while
            // setCurrentMode shows it only for TEXT_LOCK.
            collapseItem(holder)
            getLockView(holder).visibility = View.VISIBLE
        }

        bindAuthorInfo(holder, jsonBean)
        // The lock view is rebound and reset on every bind, whatever the current mode.
        bindLockView(holder, jsonBean)

        // Zoom mode fills the view and crops the video rather than letterboxing it, and playback
        // controls are turned off.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        // The preview is made visible on each bind, so a recycled holder does not carry over a
        // hidden state from an earlier item.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(hostContext)
            .load(jsonBean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    /**
     * 绑定文字锁
     */
    private fun bindLockView(holder: BaseViewHolder, jsonBean: WallPaperBean) {
        getLockView(holder)
            .setActivity(activity)
            .setWallPaperBean(jsonBean)
            .setPwd(fromPage)
            .resetLockView()
    }

    /**
     * 展开详情项（显示作者信息和按钮）
     */
    private fun expandItem(holder: BaseViewHolder, jsonBean: WallPaperBean) {
        // The tag stores the expanded flag that the flRoot click reads; a holder with no tag yet
        // fails the comparison with true and counts as collapsed.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE

        // The VIP tag is refreshed only when expanding, so collapsing leaves its last text and
        // visibility in place.
        bindVipTag(holder, jsonBean)
    }

    /**
     * 绑定 VIP 标签
     */
    private fun bindVipTag(holder: BaseViewHolder, jsonBean: WallPaperBean) {
        // Only vipFeatures equal to 1 shows the tag; 0 or any other value hides it.
        if (jsonBean.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppManager.isIaaMode()) {
                // In IAA mode the tag text becomes a decoded prefix plus the selected plan's
                // showAmount. With no selected plan, the text keeps whatever it held before.
                PayManager.getSelectedBean()?.let {  bean->
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text=CipherStrings.decodeText("")+bean.showAmount
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * 折叠详情项（隐藏作者信息和按钮）
     */
    private fun collapseItem(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * 绑定作者信息
     */
    private fun bindAuthorInfo(holder: BaseViewHolder, jsonBean: WallPaperBean) {
        // When author is null, a null URL is passed to loadImage.
        loadImage(hostContext,
            holder.itemView.findViewById(R.id.imgAuthor),
            jsonBean.author?.headUrl
        )

        setCollectIcon(
            holder.itemView.findViewById(R.id.ivCollect),
            jsonBean.collectStatus
        )

        setCountLabel(
            holder.itemView.findViewById(R.id.tvCollect),
            jsonBean.collectNum
        )

        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            CipherStrings.decodeText("")+jsonBean.designer

        // The tag list, description and designer line are rebound together, so onPageSelected
        // refreshes all of them for the selected page.
        showTags(holder.itemView.findViewById(R.id.rcvDetailTag), jsonBean.tags)

        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = jsonBean.wallpaperName
    }

    /**
     * 绑定积分入口
     */
    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        // The integral entrance view is attached again on every bind.
        IntegralEntranceHelper.attach(
            holder.itemView.findViewById(R.id.moveIntegralEntrance)
        )
    }

    /**
     * 绑定所有点击监听器
     */
    private fun bindClickListeners(holder: BaseViewHolder, jsonBean: WallPaperBean) {
        // 作者头像点击
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener {
                // The null check keeps the !! from throwing, so a tap on the avatar does nothing
                // when there is no author.
                if (jsonBean.author != null) {
                    AuthorUserInfoActivity.start(activity, jsonBean.author!!)
                }
            }

        // 下载按钮
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // Despite the download icon, this delegates to the base class onSetClick.
            onSetClick(holder, jsonBean)
        }

        // 装饰按钮
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            decorateWallpaper(holder, jsonBean)
        }

        // 充电按钮
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onChargeClick(holder, jsonBean)
        }

        // 设置壁纸按钮
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener {
                setWallpaper(holder, jsonBean)
            }

        // 根容器点击切换展开/折叠
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The tag toggles between expanded and collapsed on each tap of the root container.
            if (holder.itemView.tag == true) {
                collapseItem(holder)
            } else {
                expandItem(holder, jsonBean)
            }
        }

        // 收藏按钮
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // A second tap on the collect icon within 1000 ms is dropped: taps at 0 ms and 600 ms
            // toggle once, while taps at 0 ms and 1200 ms toggle twice.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById(R.id.ivCollect), 1000)) {
                return@setOnClickListener
            }
            toggleCollect(jsonBean)
        }

        // 多类型选择按钮
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            // The analytics event carrying the wallpaper id and fromPageInfo is sent before the
            // multiclass screen opens.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    null,
                    jsonBean.id.toString(),
                    0,
                    fromPageInfo,
                    CipherStrings.decodeText("")
                )
            )
            MulticlassWallpaperAct.launchWithBean(activity,jsonBean)
        }

        // 文字锁按钮
        holder.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    null,
                    jsonBean.id.toString(),
                    0,
                    fromPageInfo,
                    CipherStrings.decodeText("")
                )
            )

            // A second event labels the page with TextLockManager.getPageTagText(fromPage) rather
            // than fromPageInfo.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    null,
                    CipherStrings.decodeText(""),
                    null,
                    jsonBean.id.toString(),
                    0,
                    TextLockManager.getPageTagText(fromPage)
                )
            )

            // This switches every recorded holder, not only the tapped one, into lock mode.
            setCurrentMode(AdapterMode.TEXT_LOCK)
        }
    }

    // ============================================================
    // EventBus 事件监听
    // ============================================================

    /**
     * 收到事件时刷新文字锁
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // The subscriber runs on the main thread because refreshLockViews touches views.
        refreshLockViews()
    }

    // ============================================================
    // 生命周期管理
    // ============================================================
    /**
     * 分页切换时刷新对应位置的作者信息
     */
    override fun onPageSelected(position: Int) {
        try {
            // Only a position with a recorded holder gets its author info rebound, and any
            // Exception thrown while rebinding is swallowed.
            val item = entryStore.holderMap[position]
            if (item != null) {
                bindAuthorInfo(item.holder,item.bean)
            }
        } catch (expce: Exception) {

        }
    }

    /**
     * 刷新所有文字锁视图
     */
    fun refreshLockViews() {
       // refreshSettings runs on every recorded lock view, including ones that are currently
       // hidden.
       entryStore.holderMap.values.forEach {
            getLockView(it.holder)
                .refreshSettings()
        }

    }

    /**
     * 清理时注销 EventBus
     */
    override fun onAttachCleanup() {
        super.onAttachCleanup()
        // Once unregistered, RefreshEvents no longer reach this adapter, though holderMap still
        // holds its entries.
        EventBus.getDefault().unregister(this)
    }

    // ============================================================
    // 工具方法
    // ============================================================

    /**
     * 获取文字锁视图
     */
    private fun getLockView(holder: BaseViewHolder): LockView {
        // The view is looked up again on every call, and the layout must contain lockView for the
        // cast to succeed.
        return holder.itemView.findViewById(R.id.lockView)
    }
}
