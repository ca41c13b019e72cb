/*
 * Shows one of the user's wallpaper lists as a three-column grid of covers, paging through
 * MinePresenter 18 items at a time and asking for the list by its PostType listName. The type code
 * arrives in the Intent and selects the list in initData. When an item is tapped, the code is
 * passed on unchanged to MultiWallpaperDetailAct together with the item as JSON. The only paging
 * state is page: onWallpapersLoaded fills or extends the grid and then advances it, and the
 * load-more listener calls loadData again with whatever page is now current.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.MinePresenter
import unnamed.WallpaperListView

/**
 * 轮播壁纸的选择页：按类型（收藏 / 下载 / 设置过）列出用户的视频壁纸，点开 MultiWallpaperDetailAct 加入轮播列表
 */
class MulticlassWallpaperListAct : BaseActivity(), WallpaperListView {

    /** code 为页面间传递的类型，listName 为用户名单的名字，也用于上报 */
    enum class PostType(val code: Int, val listName: String) {
        COL(1, "collect"),
        DOWNLOAD(2, "download"),
        HISTORY(3, "set")
    }

    private val adapter = ListAdapter()
    private val presenter = MinePresenter(this)
    private var postType = PostType.COL
    private var page = 1

    override fun getLayoutId() = R.layout.activity_multiclass_wallpaper_list

    override fun initData() {
        val code = intent.getIntExtra(typeKey, PostType.COL.code)
        // An unknown or missing code falls back to COL, e.g. a code of 7 gives the collect list,
        // so listName is always one of the three names.
        postType = PostType.values().firstOrNull { it.code == code } ?: PostType.COL
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rcvMulticlassList).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
    }

    override fun bindListeners() {
        findViewById<View>(R.id.imgMulticlassListBack).setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, MultiWallpaperDetailAct::class.java)
            // The item travels as JSON text, and the type code goes under typeKey, the same key
            // initData reads.
            intent.putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(adapter.getItem(position)))
            intent.putExtra(typeKey, postType.code)
            startActivity(intent)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        // Requests the page held in page, which only a successful load advances, so calling this
        // again after a failure asks for the same page.
        presenter.fetchWallpapers(page, postType.listName, PAGE_SIZE, 1)
    }

    override fun onWallpapersLoaded(list: ArrayList<WallPaperBean>) {
        if (page == 1) adapter.setList(list) else adapter.addData(list)
        // A page shorter than PAGE_SIZE ends loading: 18 items keep load-more open, while 5 items
        // call loadMoreEnd so the listener no longer fires.
        page++
        if (list.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
    }

    override fun onLoadFailed(code: Int) {
        // The page counter is left unchanged, so the next load-more asks for the same page again.
        adapter.loadMoreModule.loadMoreComplete()
    }

    class ListAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_wallpaper_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            Glide.with(context).load(item.getCoverUrl()).into(holder.getView<ImageView>(R.id.imgMulticlassListCover))
        }
    }

    companion object {
        private const val PAGE_SIZE = 18

        const val typeKey = "multiclass_post_type"

        fun getPostTypeKey() = typeKey

        /**
         * An unknown code yields an empty string rather than null.
         */
        fun getPostTypeName(code: Int): String = PostType.values().firstOrNull { it.code == code }?.listName ?: ""
    }
}
