/*
 * Reads a GravityBeanList from the Intent, fills GravityPreviewAdapter with it, and pages through
 * the items horizontally one at a time. currentPosition tracks the selected page. It starts at the
 * passed position and changes only when scrolling settles on a different fully visible item. It is
 * selected again when the wallpaper chooser returns with SET_WALLPAPER_REQUEST. The adapter owns
 * the preview shown in the FrameLayout and is released in onDestroy. The companion keeps the page
 * tag of the latest preview in a static field shared by all instances.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.ActivityHelper

/**
 * 3D（重力）壁纸预览页：左右翻页浏览 GravityBeanList，设置后（系统动态壁纸选择器返回）检查是否设置成功
 */
class GravityPreviewActivity : BaseActivity() {

    private val adapter = GravityPreviewAdapter()
    private var currentPosition = 0

    override fun getLayoutId() = R.layout.activity_gravity_preview

    override fun needsStatusBarPadding() = false

    override fun initData() {
        val beanList = intent.getSerializableExtra(LIST_KEY) as? GravityBeanList
        // A missing extra or null listData gives an empty list, and the position then defaults to
        // 0.
        adapter.setList(beanList?.listData ?: emptyList())
        currentPosition = beanList?.position ?: 0
        // Records this page's tag in the shared companion field, so get() reports the most
        // recently opened preview.
        lastPageTag = getPageTag()
    }

    override fun initView() {
        adapter.setActivity(this)
        adapter.setPreviewLayout(findViewById<FrameLayout>(R.id.flGravityPreview))
        findViewById<RecyclerView>(R.id.rcvGravityPreview).let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
            // PagerSnapHelper makes each fling settle on a single page, which the idle scroll
            // listener relies on to find a fully visible item.
            PagerSnapHelper().attachToRecyclerView(it)
            it.scrollToPosition(currentPosition)
            // The selection is posted so it runs after the RecyclerView has laid out the page it
            // scrolled to. The size check skips an out-of-range position, e.g. position 3 in a
            // list of 3.
            if (currentPosition < adapter.data.size) it.post { adapter.selectItem(currentPosition) }
        }
    }

    override fun bindListeners() {
        findViewById<View>(R.id.imgGravityPreviewBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rcvGravityPreview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // NO_POSITION comes back when no item is fully visible.
                    val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // Settling again on the page already selected does not call selectItem a
                    // second time.
                    if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                        currentPosition = position
                        adapter.selectItem(position)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so the current item is selected again whatever the
        // chooser returned; the bounds check covers an empty list.
        if (requestCode == SET_WALLPAPER_REQUEST && currentPosition < adapter.data.size) {
            adapter.selectItem(currentPosition)
        }
    }

    override fun onDestroy() {
        // The adapter's preview is released before the base class runs its own teardown.
        adapter.releasePreview()
        super.onDestroy()
    }

    fun getPageTag(): PageTag = currentPage()

    companion object launcher {
        private const val LIST_KEY = "gravity_bean_list"

        /** GravityPreviewAdapter.applyWallpaper 打开动态壁纸选择器时的请求码 */
        const val SET_WALLPAPER_REQUEST = 200

        // Static, so it outlives each activity and is overwritten by the latest initData; with two
        // previews opened in turn, it holds the later one's tag.
        private var lastPageTag = PageTag.UNKNOWN

        fun start(context: Context, list: GravityBeanList, from: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, GravityPreviewActivity::class.java)
            intent.putExtra(LIST_KEY, list)
            ActivityHelper.putPageTag(intent, from)
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** 最近打开的预览页的来源，用于上报 */
        fun get(): ActivityHelper.PageHandle = ActivityHelper.PageHandle(lastPageTag)
    }
}
