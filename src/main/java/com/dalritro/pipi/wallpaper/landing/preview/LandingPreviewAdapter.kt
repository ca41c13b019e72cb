/*
 * Shows a list of landing previews where only the item at currentPosition is live. selectItem
 * clears the previous item's views, moves currentPosition, attaches the one shared
 * ElementGroupAdapter to the new item and passes the bean to PreviewLoader, with this adapter as
 * the callback. onSuccess fills the group list and loads the first group through ElementGenerator,
 * whose own callback ends in renderPreview. renderPreview writes the wallpaper key and group into
 * LandingConfig and starts or restarts the single shared GLSurfaceView renderer. holderMap lets
 * these steps reach the current item's views, and each callback drops results whose id no longer
 * matches the current item.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.ActivityHelper
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ElementCallback
import unnamed.ElementGenerator
import unnamed.EventRecord
import unnamed.EventSource
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LandingConfig
import unnamed.LandingEventRegistry
import unnamed.LandingRenderer2
import unnamed.PreviewLoader
import unnamed.StatsChannel

/**
 * 锁屏预览列表适配器
 *
 * 此类负责管理锁屏预览页面的适配器，主要功能包括：
 * 1. 管理锁屏预览列表的显示
 * 2. 处理锁屏预览的切换
 * 3. 管理预览页面的广告展示
 * 4. 处理锁屏预览的设置
 */
class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(
    R.layout.item_landing_preview_list
), LoadMoreModule, ElementCallback {
    /**
     * 元素组适配器
     * 用于管理锁屏元素组的显示和交互
     */
    private val elementGroupAdapter: ElementGroupAdapter = ElementGroupAdapter().also {
        // 设置元素组点击事件监听
        it.setOnItemClickListener { adapter, view, position ->
            if (it.selectedPosition == position) {
                // Tapping the group that is already selected does nothing, so no event is reported
                // and nothing is generated again.
                return@setOnItemClickListener
            }
            // The selection is stored before loading because renderPreview reads selectedPosition
            // when generation succeeds. The groups belong to the item at currentPosition, since
            // this adapter is only attached to that item's list.
            it.selectedPosition = position
            // 上报切换元素组事件
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    actionChannel = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    pageAction = CipherStrings.decodeText(""),
                    scrollDirection = CipherStrings.decodeText(""),
                    mActivityHelper = ActivityHelper.forActivity(activity).info
                )
            )
            // 加载选中的元素组
            loadElementGroup(getItem(currentPosition).id, it.data[position], false)
        }
    }

    /**
     * 当前 Activity
     */
    private var activity: Activity? = null

    /**
     * OpenGL 渲染视图
     */
    private var glSurfaceView: GLSurfaceView? = null

    /**
     * 锁屏渲染器
     */
    private var renderer: LandingRenderer2? = null

    /**
     * 设置当前 Activity
     * @param activity Activity 对象
     */
    fun setActivity(activity: Activity) {
        // The stored activity supplies ActivityHelper info for every analytics event and is
        // dereferenced with !! when the ad is shown, so it has to be set before the set-wallpaper
        // button is clicked.
        this.activity = activity
    }

    /**
     * 设置加载状态
     * @param loading 是否正在加载
     */
    private fun setLoading(loading: Boolean) {
        // Only the current item's loading overlay is toggled; if no holder is cached for that
        // position, nothing happens.
        holderMap[currentPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility =
            if (loading) View.VISIBLE else View.GONE
    }

    /**
     * 当前列表分类
     */
    var category: CategoryBean? = null

    /**
     * 当前选中的位置
     */
    private var currentPosition = -1

    /**
     * 预览页面ViewHolder缓存
     */
    private var holderMap = HashMap<Int, BaseViewHolder>()

    /**
     * 生成壁纸唯一标识
     * @param landingBean 锁屏数据
     * @return String 壁纸标识
     */
    private fun buildBeanKey(landingBean: LandingBean): String {
        // Made items get a suffix appended to the id, so their key differs from a plain item with
        // the same id; for example, id 42 with make false gives "42".
        return when (landingBean.make) {
            true -> "${landingBean.id}${CipherStrings.decodeText("")}"
            else -> "${landingBean.id}"
        }
    }

    /**
     * 渲染预览效果
     * @param holder ViewHolder
     * @param animate 是否执行动画
     */
    private fun renderPreview(holder: BaseViewHolder, animate: Boolean) {
        // The order matters: LandingConfig gets the new key and group before toggleRenderer, so
        // that state is in place when the renderer is created or restarted.
        runOnMain {
            // 1、更新壁纸ID
            LandingConfig.setWallpaperId(buildBeanKey(getItem(currentPosition)))
            // 2、更新当前选中的元素组
            LandingConfig.setPreviewGroup(getItem(currentPosition).elementGroup[elementGroupAdapter.selectedPosition])
            // 3、绘制渲染器
            toggleRenderer()
            // 4、更新按钮状态
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
            // The group list stays INVISIBLE from bind or clear until the first successful render,
            // and the set-wallpaper button stays disabled until then too.
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility =
                View.VISIBLE
            // 5、显示动画
            if (animate) {
                // Only the first group loaded after a selection animates, because onSuccess passes
                // true and the group click passes false; the static image is hidden over 1200 ms.
                AnimationUtils.animate(
                    holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200L
                )
            }
        }
    }

    /**
     * 加载元素组
     * @param id 锁屏ID
     * @param item 元素组数据
     * @param animate 是否执行动画
     */
    private fun loadElementGroup(id: Int, item: LandingElementGroupBean, animate: Boolean) {
        // The overlay stays visible until the generator reports back. Each load creates a new
        // ElementGenerator with its own callback instead of this adapter, so results go to
        // renderPreview rather than rebuilding the group list.
        setLoading(true)
        ElementGenerator(id, object : ElementCallback {
            override fun onFailure(id: Int) {
                // If another item was selected while generation ran, the id no longer matches and
                // the result is dropped, leaving the new item's overlay untouched.
                if (getItem(currentPosition).id != id) {
                    return
                }
                setLoading(false)
                Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(id: Int) {
                if (getItem(currentPosition).id != id) {
                    return
                }
                setLoading(false)
                // The holder is looked up at callback time; if none is cached, the overlay is
                // hidden but nothing is rendered.
                holderMap[currentPosition]?.let { holder ->
                    renderPreview(holder, animate)
                }
            }

        }).generate(item)
    }

    /**
     * 确保 OpenGL 视图已创建
     */
    private fun ensureGlView() {
        // One GLSurfaceView serves the whole adapter; it is created on the first bind and moved
        // between items.
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context)
            // The client version has to be set before setRenderer, which toggleRenderer calls
            // later.
            glSurfaceView?.setEGLContextClientVersion(2)
        }
    }

    /**
     * 切换渲染器
     */
    private fun toggleRenderer() {
        // setRenderer may only be called once per GLSurfaceView, so the renderer is created and
        // attached only on the first render. Later renders only pause and resume the view so it
        // restarts with the new config.
        if (renderer == null) {
            renderer = LandingRenderer2(context)
            glSurfaceView!!.setRenderer(renderer)
            val itemView = holderMap[currentPosition]?.itemView
            // For items selected later, the view is re-added in onSuccess instead, because
            // clearItemViews removes it from the previous item.
            itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    /**
     * 清除当前 item 的视图
     * 移除当前ItemView中的SurfaceView，设置ImageView可见
     */
    private fun clearItemViews() {
        // 1、移除已加载的视图
        if (currentPosition != -1) {
            // Detaching the shared group adapter from the old item's list means only the newly
            // selected item displays the groups.
            holderMap[currentPosition]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = null
            // The shared GL view must leave its old parent before onSuccess can add it to the next
            // item, since a view can have only one parent.
            holderMap[currentPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
            // The old item goes back to its freshly bound look (image shown, overlay shown, groups
            // hidden), so scrolling back to it shows loading until it is selected again.
            holderMap[currentPosition]?.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE
            holderMap[currentPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
            holderMap[currentPosition]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
        }
    }

    /**
     * 绑定 item 内容
     * @param holder BaseViewHolder
     * @param item 当前 LandingBean 数据
     */
    private fun bindItemContent(holder: BaseViewHolder, item: LandingBean) {
        // 1、加载预览图
        Glide.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView))
        // 2、初始化VIP标签
        if (item.vipFeatures == 1) {
            // The label shows only when vipFeatures is exactly 1; any other value hides it, which
            // also resets recycled holders.
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }
        // 3、初始化元素组
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        // Each bind sets only the layout manager; the adapter is assigned in selectItem for the
        // current item alone.
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // 4、初始化设置壁纸按钮UI state
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper)
            .setBackgroundResource(if (AppManager.instance.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)
        // The button is disabled on every bind and enabled only by renderPreview, so it cannot be
        // used before a group has rendered.
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = false
        // 5、设置点击事件
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setOnClickListener {
            // 上报设置壁纸点击事件
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    actionChannel = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    pageAction = CipherStrings.decodeText(""),
                    scrollDirection = CipherStrings.decodeText(""),
                    customAction = "${item.id}${CipherStrings.decodeText("")}${item.elementGroup[elementGroupAdapter.selectedPosition].groupCode}",
                    mActivityHelper = ActivityHelper.forActivity(activity).info
                )
            )
            // The stats record uses the primary channel, and its category comes from
            // LandingPreviewActivity.currentCategory rather than this adapter's category field,
            // which selectItem uses.
            val reportEvent = EventRecord(
                pid = item.id.toString(),
                source = EventSource.source,
                channel = StatsChannel.primaryChannel()
            )
            reportEvent.setCId(LandingPreviewActivity.currentCategory?.code ?: "")
            reportEvent.setFirst(AppManager.instance.getFirstDayFlag().toString())
            reportEvent.setSex(AppManager.instance.getSex().toString())
            EventTracker.record(reportEvent)
            // Wallpaper prefs are reset before showAd receives the item, the selected group and
            // this item's ad container.
            LandingConfig.resetWallpaperPrefs(context)
            LandingEventRegistry.showAd(
                // 6、展示广告
                activity!!,
                item,
                item.elementGroup[elementGroupAdapter.selectedPosition],
                holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
            )
        }
    }

    /**
     * 适配器 convert 回调
     * @param holder BaseViewHolder
     * @param item 当前 LandingBean 数据
     */
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Holders are cached by layout position so selection and callbacks can later find an
        // item's views; ensureGlView creates the view only on the first bind.
        holderMap[holder.layoutPosition] = holder
        // 1、绑定 item 内容
        bindItemContent(holder, item)
        // 2、初始化 GLSurfaceView
        ensureGlView()
    }

    /**
     * 元素组下载失败回调
     * @param id 锁屏ID
     */
    override fun onFailure(id: Int) {
        // This handles PreviewLoader failure for the current item by hiding the overlay and
        // showing a toast; stale ids are ignored.
        if (getItem(currentPosition).id != id) {
            return
        }
        setLoading(false)
        Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
    }

    /**
     * 元素组准备完成回调
     * @param id 锁屏ID
     */
    override fun onSuccess(id: Int) {
        // This runs after PreviewLoader succeeds; it resets the selection to the first group and
        // fills the shared list with this item's groups.
        val item = getItem(currentPosition)
        if (item.id != id) {
            return
        }
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setList(item.elementGroup)
        // Once a renderer exists, the GL view was removed by clearItemViews and is re-added here;
        // for the very first item, toggleRenderer adds it instead.
        if (renderer != null) {
            val itemView = holderMap[currentPosition]?.itemView
            itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        }
        // With no groups nothing more is loaded, so the overlay stays visible and the button stays
        // disabled.
        if (item.elementGroup.isNotEmpty()) {
            loadElementGroup(id, item.elementGroup[0], true)
        }
    }

    /**
     * 选中某个 item
     * @param position 选中的位置
     */
    fun selectItem(position: Int) {
        // 1、上报选中事件
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                actionChannel = CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(""),
                scrollDirection = CipherStrings.decodeText(""),
                customAction = getItem(position).id.toString(),
                mActivityHelper = ActivityHelper.forActivity(activity).info
            )
        )
        // The secondary-channel event is recorded on every call, including a repeat selection of
        // the current position.
        val reportEvent = EventRecord(
            pid = getItem(position).id.toString(),
            source = EventSource.source,
            channel = StatsChannel.secondaryChannel()
        )
        // 2、设置分类代码
        reportEvent.setCId(category?.code ?: "")
        // 3、设置首日标志
        reportEvent.setFirst(AppManager.instance.getFirstDayFlag().toString())
        // 4、设置性别
        reportEvent.setSex(AppManager.instance.getSex().toString())
        // 5、记录事件
        EventTracker.record(reportEvent)

        // Selecting the current position again only reports events; views and preview are not
        // reloaded.
        if (position == currentPosition) {
            return
        }
        // 6、清除已加载的视图
        clearItemViews()
        // 7、更新当前选中的位置
        currentPosition = position
        // 8、更新当前选中的元素组
        holderMap[position]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = elementGroupAdapter
        // 9、加载预览
        PreviewLoader(this).loadPreview(getItem(currentPosition))
    }

    /**
     * 获取当前 item
     */
    fun getCurrentItem() = getItem(currentPosition)

    /**
     * 获取详情容器
     */
    fun getDetailContainer(): ViewGroup =
        holderMap[currentPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
}
