/*
 * Shows the followed subject groups in a paged vertical list, with pull-to-refresh and load-more.
 * currentPage is the shared cursor: refresh resets it to 1 and reloads, and load-more requests
 * whatever page it currently holds. The presenter's callback replaces the list on page 1 and
 * appends otherwise. It advances the page only when a full page of groups arrives. On failure it
 * finishes the refresh and either marks load-more as failed or clears the list.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AdLoadParams
import unnamed.CipherStrings
import unnamed.MinePresenter
import unnamed.SubjectView

class MyAttentionSubjectAct : BaseActivity(), SubjectView {
    private val minePresenter: MinePresenter by lazy { MinePresenter(this) }
    private val hotSubjectAdapter: HotSubjectAdapter by lazy { HotSubjectAdapter(this) }
    /**
     * Next page to request; only onDataLoaded advances it, and only after a full page.
     */
    var currentPage = 1
    /**
     * Counted in groups, not items; any reply with fewer groups ends load-more.
     */
    var pageSize = 4

    override fun getLayoutId(): Int = R.layout.activity_my_attention_subject

    override fun loadData() {
        super.loadData()
        minePresenter.fetchSubjects(currentPage, pageSize)
    }

    override fun initData() {
        super.initData()
    }

    override fun onDataLoaded(data: ArrayList<TagGroupBean>?) {
        // 每组末尾追加一个类型为 4 的条目
        data?.forEach {
            // Groups whose list is null get no extra entry.
            it.list?.add(WallPaperBean(4))
        }
        if (currentPage == 1) {
            stopRefreshing()
            hotSubjectAdapter.setNewInstance(data)
            // Only an empty non-null list shows the empty view; for null data the check is false.
            if (data?.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    CipherStrings.decodeText("")
                hotSubjectAdapter.setEmptyView(emptyView)
            }
        } else {
            data?.run { hotSubjectAdapter.addData(this) }
        }
        // With pageSize 4, a reply of 4 groups completes load-more and moves page 1 to 2; a reply
        // of 3 ends load-more and leaves the page unchanged.
        if ((data?.size ?: 0) >= pageSize) {
            hotSubjectAdapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.adapter = hotSubjectAdapter
        }
        hotSubjectAdapter.loadMoreModule.loadMoreView = AdLoadParams(this, CipherStrings.decodeText(""))
    }

    override fun onLoadFailed(code: Int) {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        // A failed load-more keeps the shown items; a failed first page clears the list.
        if (currentPage > 1) return hotSubjectAdapter.loadMoreModule.loadMoreFail()
        hotSubjectAdapter.setNewInstance(null)
    }

    private fun stopRefreshing() {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }

    private fun resetPageAndLoad() {
        currentPage = 1
        loadData()
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { resetPageAndLoad() }
        // This reuses the already advanced currentPage, so no increment happens here.
        hotSubjectAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }
}
