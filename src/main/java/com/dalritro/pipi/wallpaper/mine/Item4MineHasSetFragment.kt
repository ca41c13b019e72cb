/*
 * Shows one horizontal list of wallpapers in a "mine" screen and opens HasSetHistoryActivity when
 * any item is tapped. The fragment's position selects what MinePresenter loads. A PositionEvent
 * with the same targetPosition triggers a reload. The presenter reports back through the
 * WallPaperListView methods: a non-empty list fills the adapter, while an empty list or a failure
 * shows a placeholder view.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CipherStrings
import unnamed.MinePresenter
import unnamed.PositionEvent
import unnamed.WallPaperListView

class Item4MineHasSetFragment: BaseFragment(), WallPaperListView {
    /**
     * Caches views by id for findView; onDestroyView clears it so views from a destroyed layout
     * are not returned.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Should be set through withPosition before the fragment loads, since it filters events and is
     * passed to the presenter.
     */
    var position = 0
    private val minePresenter by lazy { MinePresenter(this) }
    val adapter by lazy { HasSetListAdapter() }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(rc: PositionEvent) {
        // Fragments with other positions ignore the event, so only the matching one reloads.
        if (rc.targetPosition == position) {
            loadData()
        }
    }

    override fun initData() {
        super.initData()
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun showWallPaperList(data: ArrayList<WallPaperBean>) {
        if (data.isNotEmpty()) {
            adapter.setList(data)
        } else {
            showEmptyView()
        }
    }

    fun withPosition(position: Int): Item4MineHasSetFragment {
        this.position = position
        return this
    }

    override fun loadData() {
        super.loadData()
        minePresenter.loadHasSet(1, 3, position)
    }

    override fun initView() {
        super.initView()
        // If the fragment has no context, setup is skipped and the list gets no layout manager or
        // adapter.
        context?.apply {
            (findView(R.id.rcvList) as RecyclerView).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            (findView(R.id.rcvList) as RecyclerView).adapter = adapter
        }
    }

    override fun onLoadFailed(pageNo: Int) {
        showEmptyView()
    }

    private fun showEmptyView() {
        val noDataView = LayoutInflater.from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(noDataView)
    }

    override fun bindListeners() {
        super.bindListeners()
        // Here position is the tapped row, which shadows the fragment's position property.
        adapter.setOnItemClickListener { adapter, _, position ->
            onItemClick(this@Item4MineHasSetFragment, adapter, position)
        }
    }

    private fun onItemClick(
        fragment: Item4MineHasSetFragment,
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        // The extra holds the fragment's position, not the tapped row's index.
        fragment.startActivity(Intent(fragment.requireContext(), HasSetHistoryActivity::class.java).apply {
            putExtra(CipherStrings.decodeText(""), fragment.position)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun findView(id: Int): View? {
        // A null lookup is not cached, so a missing id or an uncreated view is looked up again on
        // each call.
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }


}
