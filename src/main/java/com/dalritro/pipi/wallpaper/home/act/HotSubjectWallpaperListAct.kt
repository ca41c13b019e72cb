/*
 * Shows a paged, pull-to-refresh list of tag groups that HomePresenter loads and hands back
 * through the TagGroupCallback methods showTagGroups or onLoadFailed. The presenter is only
 * created in initData, so until then loadData and the load-more listener do nothing through their
 * safe calls. page and pageSize are shared by the refresh, load-more and result paths: a refresh
 * resets page to 1, and each full page received moves it on by one. WallPaperEvent messages from
 * EventBus update like and collect counts in place on items already loaded.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import kotlinx.android.synthetic.main.header_wallpaper_list_for_hot_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.TagGroupCallback
import unnamed.WallPaperEvent

class HotSubjectWallpaperListAct : BaseActivity(), TagGroupCallback {

    var presenter: HomePresenter? = null
    /**
     * Created along with the activity; it holds every loaded group, and initView adds its header
     * views before it is attached to the list.
     */
    var adapter = HotSubjectAdapter(this)
    private var headerAdapter = HotListHeaderAdapter()
    /**
     * Number of groups asked for per request, and also the threshold showTagGroups uses to decide
     * whether more pages exist.
     */
    var pageSize = 4

    var page = 1

    private fun reloadData() {
        page = 1
        loadData()
    }

    /**
     * Works on the list it is given and returns that same list, so the caller's list gains the
     * placeholder entry as well.
     */
    private fun insertAdPlaceholder(originList: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        // 判断当前是否为VIP 用户，如果是VIP用户，则不插入占位布局
        if (AppManager.isVipUser()) {
            return originList
        }

        // 根据距离头部第几个插入广告布局
        val position = 2

        if (originList.isNullOrEmpty()) {
            return originList
        }


        // 如果数据条数不能到插入广告的位置，则在末尾插入
        if (originList.size < position + 1) {
            // With pageSize 4 a short page of 2 groups gets the placeholder appended at index 2,
            // so it ends up last.
            originList.add(TagGroupBean(1))
        } else {
            // For 4 groups the placeholder goes in at index 2, ahead of the original third group,
            // and the list grows to 5.
            originList.add(position,  TagGroupBean(1))
        }

        return originList
    }

    private fun initHeader() {
        // 添加头部
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list,null)
        // Lays the header's tag chips out in rows that wrap onto new lines and start from the left
        // edge.
        val flexboxLayoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        headerView.rcvListHot.layoutManager = flexboxLayoutManager
        headerView.rcvListHot.adapter = headerAdapter

        adapter.addHeaderView(headerView)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 更新改变后的数据
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Scans each group's wallpaper list for the changed id; only the first of the four flags
        // that is set is applied.
        adapter.data.forEach {
            it.list?.apply {
                for (i in 0 until size) {
                    if (this[i].id == event.id) {
                        if (event.isCollectAdd) {
                            this[i].collectNum++
                            this[i].collectStatus = true
                        } else if (event.isLikeAdd) {
                            this[i].likeNum++
                            this[i].likeStatus = true
                        } else if (event.isCollectCancel) {
                            this[i].collectNum--
                            this[i].collectStatus = false
                        } else if (event.isLikeCancel) {
                            this[i].likeNum--
                            this[i].likeStatus = false
                        }
                        // Skips the rest of this group's list and moves on to the next group, so a
                        // match in another group is still updated.
                        return@forEach
                    }
                }
            }
        }

        // Redraws every row because the matched items are not tracked by position.
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        super.loadData()

        // Requests the page currently held in page; a refresh resets it to 1 just before this
        // call.
        presenter?.loadTagGroupsPaged(page,pageSize)
    }

    override fun initData() {
        super.initData()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), pageName = CipherStrings.decodeText(""))
        )
        EventBus.getDefault().register(this)
        presenter = HomePresenter()
        presenter?.attach(this)
    }

    /**
     * Appends a WallPaperBean(4) to the end of each group's non-null list before the groups are
     * shown.
     */
    override fun showTagGroups(showList: ArrayList<TagGroupBean>) {

        showList.forEach {
            it.list?.add(WallPaperBean(4))
        }

        // 刷新时整体刷新
        if (page == 1) {
            srl?.finishRefresh() // 在加载完成后，需要手动调用该方法结束刷新和加载
            // Page 1 replaces all adapter data, and only here is the placeholder inserted, so
            // later pages never get one.
            adapter.setNewInstance(insertAdPlaceholder(showList))
        } else {
            adapter.addData(showList)
        }

        // 判断当前是否还有更多数据
        if (showList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            // 标记没有加载更多数据
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initView() {
        super.initView()

        // 设置下拉刷新
        val header = ClassicsHeader(this)
        srl.setRefreshHeader(header)

        // 这个头部是为了实现 recycleView 下移
        val rvHeader = View(this)
        adapter.addHeaderView(rvHeader)

        rcvList4Tag.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rcvList4Tag.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun onLoadFailed(code: Int) {
        // 刷新失败也需要结束
        srl?.finishRefresh()
    }

    override fun showSelectedTagGroups(list: ArrayList<TagGroupBean>) {
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    override fun bindListeners() {
        super.bindListeners()

        // 返回
        imgBack.setOnClickListener {
            onBackPressed()
        }

        // 刷新
        srl.setOnRefreshListener { reloadData() }

        // 加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Goes straight to the presenter with the current page and does not reset it, unlike a
            // refresh.
            presenter?.loadTagGroupsPaged(page,pageSize)
        }

        // This lambda's adapter parameter is headerAdapter, not the activity's adapter field, so
        // position indexes the header's tag list.
        headerAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TagGroupBean
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    bean.name.toString()
                )
            )
            // Passes the tag group's id and name as extras to the tag-filtered list screen.
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(CipherStrings.decodeText(""), bean.id)
            intent.putExtra(CipherStrings.decodeText(""), bean.name)
            startActivity(intent)
        }

        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Sends a tracking event each time scrolling comes to rest, not for every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), pageName = CipherStrings.decodeText(""))
                    )
                }
            }
        })
    }

}
