/*
 * An XPopup attach popup showing the category list in a five-column grid. Choosing a tab reports
 * its index to onSelectListener and dismisses the popup, as does the close icon. Setup runs in
 * onCreate, so tabs and position set before the popup is shown take effect there, and afterwards
 * setPositionAndRefresh moves the highlight.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class HomeCategoryPop(mContext: Context) : AttachPopupView(mContext) {

    var position = 0
    var mContext: Context = mContext
    private var adapter: Adapter? = null
    private val tabs: ArrayList<CategoryBean> = ArrayList()
    var onSelectListener: CategorySelectListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.listHomeCategoryPop).layoutManager = GridLayoutManager(context, 5)
        adapter = Adapter(tabs)
        // Before onCreate the adapter is null, so setPositionAndRefresh only records position,
        // which is applied here.
        adapter?.setSelectedPosition(position)
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter
        adapter?.addChildClickViewIds(com.sybenor.glbz.R.id.tvHomeCategoryListItem)
        // The lambda's position parameter shadows the field, so it is the tapped item's index, not
        // the stored selection.
        adapter?.setOnItemClickListener { adapter, view, position ->
            onSelectListener?.onCategorySelected(position)
            dismiss()
        }
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            dismiss()
        }
    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        this.tabs.clear()
        this.tabs.addAll(data)
    }


    fun withOnSelectListener(ns: CategorySelectListener): HomeCategoryPop {
        this.onSelectListener = ns
        return this
    }

    fun setPositionAndRefresh(pos: Int): HomeCategoryPop {
        this.position = pos
        adapter?.setSelectedPosition(pos)
        adapter?.notifyDataSetChanged()
        return this
    }
}
