/*
 * Binds one page of a wallpaper detail pager that shows a still image, with a float panel holding
 * author, collect, tags, VIP tag and action buttons. bindItem fills the page, wires its click
 * handlers and attaches the integral entrance. It then stores the holder and bean in
 * stateStore.holderMap under the layout position, and onPageSelected reads that map to refresh the
 * page's detail info. Two view tags carry state: the item view's tag records whether the float
 * panel is shown, and the image view's tag records which bean the pending image load belongs to.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.request.target.CustomTarget
import unnamed.CipherStrings
import unnamed.DetailItem
import com.bumptech.glide.Glide
import unnamed.IntegralEntranceHelper
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoWallpaperManager

class Detail4StaticAdapter(activity: AppCompatActivity, tag: String?, stateStore: VideoWallpaperManager) : BaseDetailAdapter(activity, 1, tag, R.layout.layout_wallpaper_detail_4_static) {

    /**
     * Shared with other code through holderMap, which is written in bindItem and read in
     * onPageSelected by page position.
     */
    var stateStore: VideoWallpaperManager = stateStore

    /**
     * Content is bound before listeners and the entrance, and the holder is registered last, so a
     * page is only in holderMap once it is fully bound.
     */
    override fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        bindWallpaperContent(holder, item)
        bindClickListeners(holder, item)
        setupMoveIntegralEntrance(holder)
        // Keyed by layoutPosition so that onPageSelected(position) can find the holder and bean
        // for that page.
        stateStore.holderMap.put(holder.layoutPosition, DetailItem(holder, item))
    }

    /**
     * Calling showFloatPanel first means every freshly bound page starts with its panel visible
     * and its item view tag set to true.
     */
    private fun bindWallpaperContent(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloatPanel(holder, bean)
        bindDetailInfo(holder, bean)

        // The player view is set to zoom-fill with no on-screen controls; nothing in this adapter
        // starts playback on it.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }

        // 加载图片
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).apply {
            visibility = View.VISIBLE
            // The bean is stored as the image view's tag so the async callback below can tell
            // whether this view still belongs to the same item.
            tag = bean
            Glide.with(this@Detail4StaticAdapter.context)
                .asBitmap().load(bean.wallpaperImg)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Identity check: if the view was recycled for bean B before bean A's
                        // bitmap arrived, the tag is B, so A's bitmap is discarded instead of
                        // showing on B's page.
                        if (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag !== bean) return
                        holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                        // Runs only after the bitmap is set on the view, and is passed the same
                        // bean.
                        loadFirstImage(holder.itemView.findViewById(R.id.ivDetail), bean)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // Listeners are replaced on every bind, so each lambda captures the bean currently shown
        // by this holder.
        with(holder.itemView) {
            // 作者相关
            findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener { view ->
                openAuthorProfile(bean, this@Detail4StaticAdapter, view)
            }

            // 主要操作按钮
            findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
                handleSetWallpaperClick(this@Detail4StaticAdapter, holder, bean, it)
            }
            findViewById<ImageView>(R.id.ivDownload).setOnClickListener { view ->
                handleDownloadClick(holder, this@Detail4StaticAdapter, bean, view)
            }
            findViewById<ImageView>(R.id.ivShare).setOnClickListener { view ->
                handleShareClick(this@Detail4StaticAdapter, holder, bean, view)
            }

            // 根布局点击
            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view ->
                toggleFloatPanelOnClick(holder, this@Detail4StaticAdapter, bean, view)
            }

            // 收藏
            findViewById<ImageView>(R.id.ivCollect).setOnClickListener { view ->
                handleCollectClick(holder, this@Detail4StaticAdapter, bean, view)
            }
        }
    }

    /**
     * 打开作者详情页
     */
    private fun openAuthorProfile(bean: WallPaperBean, adapter: Detail4StaticAdapter, view: View) {
        if (bean.author == null) return
        AuthorUserInfoActivity.start(adapter.activity, bean.author!!)
    }

    /**
     * 处理设置壁纸点击
     */
    private fun handleSetWallpaperClick(
        adapter: Detail4StaticAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean,
        view: View
    ) {
        // isValid returns true only if at least 1000 ms have passed since the last accepted click
        // on this view, so a fast double tap runs setWallpaper once.
        if (DebouncingUtils.isValid(view, 1000)) {
            adapter.setWallpaper(holder, bean)
        }
    }

    /**
     * 处理分享点击
     */
    private fun handleShareClick(adapter: Detail4StaticAdapter, holder: BaseViewHolder, bean: WallPaperBean, view: View) {
        adapter.onShareClick(holder, bean)
    }

    /**
     * 处理下载点击
     */
    private fun handleDownloadClick(holder: BaseViewHolder, adapter: Detail4StaticAdapter, bean: WallPaperBean, view: View) {
        // Debounced against the ivDownload view itself. A valid click calls onSetClick.
        if (DebouncingUtils.isValid(holder.itemView.findViewById(R.id.ivDownload), 1000)) {
            adapter.onSetClick(holder, bean)
        }
    }

    /**
     * 处理收藏点击
     */
    private fun handleCollectClick(holder: BaseViewHolder, adapter: Detail4StaticAdapter, bean: WallPaperBean, view: View) {
        // Same 1000 ms debounce, applied to the collect icon before toggling the bean's collect
        // state.
        if (DebouncingUtils.isValid(holder.itemView.findViewById(R.id.ivCollect), 1000)) {
            adapter.toggleCollect(bean)
        }
    }

    /**
     * 处理浮层切换
     */
    private fun toggleFloatPanelOnClick(holder: BaseViewHolder, adapter: Detail4StaticAdapter, bean: WallPaperBean, view: View) {
        // The item view tag is true only after showFloatPanel. False or null (never shown) both
        // fall to the else branch and show the panel.
        if (holder.itemView.tag == true) {
            adapter.hideFloatPanel(holder, bean)
        } else {
            adapter.showFloatPanel(holder, bean)
        }
    }

    /**
     * Looks up the page by position and refreshes its detail info. If no holder is stored for that
     * position, the dereference throws, the exception is caught, and nothing is rebound.
     */
    override fun onPageSelected(position: Int) {
        try {
            val item = stateStore.holderMap[position]
            bindDetailInfo(item!!.holder, item.bean)
        } catch (e: Exception) {

        }
    }

    /**
     * 设置移动积分入口
     */
    private fun setupMoveIntegralEntrance(holder: BaseViewHolder) {
        val entranceView = holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance)
        IntegralEntranceHelper.attach(entranceView)
    }

    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // Sets the flag that toggleFloatPanelOnClick reads to decide the next tap hides the panel.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, bean)
    }

    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * The tag shows only when vipFeatures is 1. The price text is rewritten only in IAA mode with
     * a selected product; otherwise the existing text is left unchanged.
     */
    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        if (bean.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppManager.isIaaMode()) {
                val vipProductBean = PayManager.getSelectedBean()
                if (vipProductBean != null) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text =
                        CipherStrings.decodeText("").plus(vipProductBean.showAmount)
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    private fun bindDetailInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // Hides the progress layout on every bind and page selection, so a reused holder does not
        // keep a stale progress overlay.
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
        // The author may be null, in which case a null head URL is passed to loadImage.
        loadImage(context, holder.itemView.findViewById(R.id.imgAuthor), bean.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)
        setCountLabel(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = CipherStrings.decodeText("").plus(bean.designer)
        showTags(holder.itemView.findViewById(R.id.rcvDetailTag), bean.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

}
