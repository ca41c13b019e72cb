/*
 * Shows a horizontal strip of 3D gravity wallpapers the user has set, loaded as page 1 of size 3
 * through MinePresenter. An empty result or a failed load shows an empty layout. Tapping any item
 * opens HasSetHistoryActivity. A HasSetRefreshEvent posted on EventBus repeats the request, so the
 * strip follows changes made elsewhere. The subscription lasts from initData until onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HasSet3DListView
import unnamed.HasSetRefreshEvent
import unnamed.MinePresenter
import unnamed.CipherStrings

class Item4MineHasSet3DFragment :
    BaseFragment(), HasSet3DListView {

    private val presenter: MinePresenter by lazy {
        MinePresenter(
            this
        )
    }

    /**
     * Lazy, so it exists whenever initView or bindListeners first reaches it.
     */
    val adapter: HasSet3DListAdapter by lazy { HasSet3DListAdapter() }

    var position: Int = 0

    fun withPosition(position: Int): Item4MineHasSet3DFragment {
        this.position = position
        return this
    }

    override fun getLayoutId(): Int = R.layout.fragment_item_4_mine_has_set

    override fun initView() {
        super.initView()
        // Sets up the list only while the fragment is attached to a context.
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
                LinearLayoutManager(
                    it,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // The tapped item is ignored. Every click opens the same history screen with the extra set
        // to 3.
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(
                Intent(
                    requireContext(),
                    HasSetHistoryActivity::class.java
                ).apply {
                    putExtra(CipherStrings.decodeText(""), 3)
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // Always requests the first page of three items, so a reload replaces the strip rather
        // than extending it.
        presenter.requestGravityList(1, 3)
    }

    override fun onWallpapersLoaded(list: ArrayList<GravityBean>) {
        // An empty list leaves the existing data in place and only attaches the empty layout.
        if (list.size != 0) {
            adapter.setNewData(list)
        } else {
            showEmptyView()
        }
    }

    override fun onLoadFailed(type: Int) {
        showEmptyView()
    }

    private fun showEmptyView() {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(view)
    }

    /**
     * Runs on the main thread and simply reloads the strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HasSetRefreshEvent) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
