/*
 * Runs the wallpaper detail pager: a vertical RecyclerView that snaps one page at a time over the
 * list DetailPresenter hands over, bound by one Detail4*Adapter chosen from scene, page tag, type
 * and login. The shared VideoWallpaperManager gets the adapter and plays the selected page. It is
 * paused, resumed and released with the activity and with the recommend dialog's EventBus events.
 * Callers open the page through start, which packs type, function ids and scene into extras that
 * initView reads back. Coming back from the live-wallpaper picker with request code 1 and the
 * wallpaper active starts the set-success flow.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4ChargeAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicMakeAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticMakeAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdClosedEvent
import unnamed.ChannelInfo
import unnamed.DetailAdapterCallback
import unnamed.PageTagHelper
import unnamed.RouteServices
import unnamed.ShowEvent
import unnamed.VideoWallpaperManager

/**
 * 壁纸详情页：上下翻页浏览 DetailPresenter 交来的壁纸列表，每页由对应的 Detail4*Adapter 绑定（动态、静态、充电、游客、自制）。
 * 从系统动态壁纸设置页回来且本应用的动态壁纸已生效时，走设置成功流程。
 */
class DetailActivity : BaseActivity() {

    companion object {
        /** 打开动态壁纸设置页的请求码（BaseDetailAdapter 以 1 调 startVideoWallpaperWithFlag） */
        const val REQUEST_VIDEO_WALLPAPER = 1

        /**
         * Keys are prefixed with the class name so they cannot clash with other extras in the same
         * intent.
         */
        private val EXTRA_TYPE = DetailActivity::class.java.name + ".type"
        private val EXTRA_FUNC = DetailActivity::class.java.name + ".func"
        private val EXTRA_SCENE = DetailActivity::class.java.name + ".scene"

        /** 是否有详情页开着（设置成功推荐弹窗据此通知详情页暂停、恢复播放） */
        fun isEnabled(): Boolean = BaseActivity.activityStack().any { it is DetailActivity && !it.isFinishing }

        fun start(context: Context, type: Int, pageTag: PageTag, funcIndexes: IntArray?, targetScene: DetailPresenter.TargetScene) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_FUNC, funcIndexes)
            // The scene travels as its enum name; initView matches it back by name and falls back
            // to COMMON.
            intent.putExtra(EXTRA_SCENE, targetScene.name)
            PageTagHelper.putPageTag(intent, pageTag)
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** 打开时带来的功能项：0 设置不看广告，1 不显示锁屏样式 */
    var extraIds: IntArray? = null

    private val manager = VideoWallpaperManager()
    private var adapter: BaseDetailAdapter? = null
    /**
     * -1 means no page is selected yet, so the first selectPage always goes through.
     */
    private var currentPosition = -1

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun needsStatusBarPadding(): Boolean = false

    override fun initView() {
        extraIds = intent.getIntArrayExtra(EXTRA_FUNC)
        val source = DetailPresenter.takeListSource()
        val list = source?.list?.filterIsInstance<WallPaperBean>().orEmpty()
        // With no source, or no WallPaperBean in it, the page closes at once and nothing else is
        // set up.
        if (source == null || list.isEmpty()) {
            finish()
            return
        }
        val pageTag = currentPage()
        // Without a type extra the first wallpaper's type decides, e.g. 1 picks a static adapter.
        val type = intent.getIntExtra(EXTRA_TYPE, list[0].wallpaperType)
        val scene = DetailPresenter.TargetScene.values().firstOrNull { it.name == intent.getStringExtra(EXTRA_SCENE) }
            ?: DetailPresenter.TargetScene.COMMON
        val detailAdapter = createAdapter(type, pageTag, scene)
        if (scene == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
            // The text-lock scene switches the adapter to TEXT_LOCK mode before it gets any data.
            detailAdapter.setCurrentMode(AdapterMode.TEXT_LOCK)
        }
        adapter = detailAdapter
        manager.setContext(this)
        manager.setAdapter(detailAdapter)
        manager.setSourceTag(pageTag.info)

        val recyclerView = findViewById<RecyclerView>(R.id.rvDetail)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // PagerSnapHelper makes each fling settle on one whole page.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = detailAdapter
        detailAdapter.setNewInstance(list.toMutableList())
        // Clamped to the list, e.g. position 7 with 5 items becomes 4; the list is non-empty here,
        // so the range is valid.
        val position = source.position.coerceIn(0, list.size - 1)
        recyclerView.scrollToPosition(position)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                (adapter as? DetailAdapterCallback)?.onScrollStateChanged(recyclerView, newState)
                // Pages are selected only when scrolling stops;
                // findFirstCompletelyVisibleItemPosition returns -1 when no page fits fully, and
                // selectPage ignores that.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    selectPage(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        })
        // scrollToPosition raises no idle scroll state, so the first page is selected by hand.
        selectPage(position)
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
    }

    /**
     * The first matching branch wins: the charge scene beats a guest tag, which beats the make
     * tag. Example: MAKE_FOR_MINE with type 1 gives Detail4StaticMakeAdapter, and with any other
     * type Detail4DynamicMakeAdapter.
     */
    private fun createAdapter(type: Int, pageTag: PageTag, scene: DetailPresenter.TargetScene): BaseDetailAdapter = when {
        scene == DetailPresenter.TargetScene.SET_CHARGE_ANIM -> Detail4ChargeAdapter(this, manager)
        pageTag == PageTag.GUEST -> Detail4GuestAdapter(this, manager)
        pageTag == PageTag.MAKE_FOR_MINE && type == 1 -> Detail4StaticMakeAdapter(this, pageTag.info, manager)
        pageTag == PageTag.MAKE_FOR_MINE -> Detail4DynamicMakeAdapter(this, pageTag.info, manager)
        type == 1 -> Detail4StaticAdapter(this, pageTag.info, manager)
        AppManager.isLoggedIn() && ChannelInfo.useNatureTabHelper() ->
            RouteServices.getNatureDetailAdapterHelper()?.getDynamicAdapter(this, pageTag.info, manager) ?: Detail4DynamicAdapter(this, pageTag.info, manager)
        else -> Detail4DynamicAdapter(this, pageTag.info, manager)
    }

    private fun selectPage(position: Int) {
        // Repeated idle states on the same page do not prepare it again.
        if (position < 0 || position == currentPosition) return
        currentPosition = position
        adapter?.onPageSelected(position)
        manager.prepareItem(position)
    }

    override fun preInit() {
        // Registered in preInit and unregistered in onDestroy, so the pause and play events reach
        // the page for its whole life.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        manager.pause()
    }

    override fun onPageResume() {
        manager.play()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Released after unregistering, so no event can call play on a released manager.
        manager.release()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not read; success depends only on whether the live wallpaper is now
        // active, and it uses WallPaperModuleHelper.savedBean as the wallpaper.
        if (requestCode == REQUEST_VIDEO_WALLPAPER && WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.DYNAMIC_WALLPAPER, WallPaperModuleHelper.savedBean, currentPage())
        }
    }

    /** 设置成功推荐弹窗打开时暂停播放 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowEvent(event: ShowEvent) {
        manager.pause()
    }

    /** 设置成功推荐弹窗关闭后继续播放 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdClosedEvent(event: AdClosedEvent) {
        manager.play()
    }
}
