/*
 * One horizontal page of a theme's wallpapers. The owner must call setTabIndex, setThemeBean and
 * setOnSelectCallback before initView, because the list is filtered from those values only once. A
 * tap stores the position in the adapter, redraws every row so only that row is highlighted, and
 * passes the tapped item to the callback. clearSelection lets the owner unhighlight this page when
 * the other page is used.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.Callback3

/**
 * 主题详情页的一页壁纸：第 0 页为主题的动态壁纸（wpType 0），第 1 页为静态壁纸；点选一张回调给详情页预览
 */
class ThemeBgItemFragment : BaseFragment() {

    /**
     * Only 0 versus anything else matters. 0 shows the wallpapers with wpType 0, and any other
     * value shows the rest.
     */
    private var tabIndex = 0
    private var themeBean: ThemeBean? = null
    private var onSelect: Callback3<ThemeWallpaperBean>? = null
    private val adapter = Adapter()

    override fun getLayoutId() = R.layout.fragment_theme_bg_item

    fun setTabIndex(index: Int) {
        tabIndex = index
    }

    fun setThemeBean(bean: ThemeBean) {
        themeBean = bean
    }

    fun setOnSelectCallback(callback: Callback3<ThemeWallpaperBean>) {
        onSelect = callback
    }

    /** 取消本页的选中状态（另一页选中了壁纸） */
    fun clearSelection() {
        // -1 matches no layoutPosition, so after the full refresh no row has the highlight
        // background.
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcvThemeBgItem).let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        // The filter keeps an item when "wpType is 0" and "tab is 0" are both true or both false.
        // With tab 0, items with wpType 0 stay. With tab 1, items with wpType 1 or 2 stay. A null
        // theme or null wps gives an empty list.
        adapter.setList(themeBean?.wps?.filter { (it.wpType == 0) == (tabIndex == 0) } ?: emptyList())
    }

    override fun bindListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            // A full refresh is needed because the old and the new selected rows both change
            // background.
            adapter.notifyDataSetChanged()
            // The position indexes the filtered list, so the callback gets the item shown in that
            // row.
            onSelect?.call(adapter.getItem(position))
        }
    }

    class Adapter : BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg_wallpaper) {
        /**
         * The index of the highlighted row, or -1 for none.
         */
        var selectedPosition = -1

        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            // Uses the cover image when there is one and falls back to the wallpaper URL itself.
            Glide.with(context).load(item.coverUrl ?: item.wpUrl).into(holder.getView<ImageView>(R.id.imgThemeBgCover))
            // Resource 0 clears the background, so recycled rows drop an old highlight.
            holder.itemView.setBackgroundResource(
                if (holder.layoutPosition == selectedPosition) R.drawable.bg_transparent_c12_s2_ff28d4cf else 0
            )
        }
    }
}
