/*
 * A full-size overlay view that shows category tabs in a four-column grid and hides itself when a
 * tab, the close icon or its own background is tapped. Its layout is inflated and the list wired
 * up in a post callback, so tabs and position set before that callback runs are used when the
 * adapter is built. After that, setPositionAndRefresh moves the highlight and redraws.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    var position: Int = 0
    private var adapter: Adapter? = null
    private val tabs: ArrayList<CategoryBean> = ArrayList()
    var onSelectListener: CategorySelectListener? = null

    init {
        // Deferring to post keeps adapter null until the message queue runs this block, so a
        // setPositionAndRefresh call before then only stores position, which setupList reads
        // later.
        post {
            inflateLayout()
            setupList()
            setupDismissOnClick()
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_home_category_pop_list, this)
    }

    private fun setupList() {
        findViewById<RecyclerView>(R.id.listHomeCategoryPop)
            .layoutManager = GridLayoutManager(context, 4)
        adapter = Adapter(tabs)
        adapter?.setSelectedPosition(position)

        findViewById<RecyclerView>(R.id.listHomeCategoryPop)
            .adapter = adapter

        adapter?.addChildClickViewIds(com.sybenor.glbz.R.id.tvHomeCategoryListItem)

        // pos is the tapped item's adapter index, passed to the listener before the overlay hides
        // itself.
        adapter?.setOnItemClickListener { _, _, pos ->
            onSelectListener?.onCategorySelected(pos)
            visibility = GONE
        }
        findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            visibility = GONE
        }
    }

    private fun setupDismissOnClick() {
        // Taps on the overlay outside the list and close icon dismiss it.
        setOnClickListener { visibility = GONE }
    }

    /**
     * This only replaces the stored items and calls no notify method, so call it before the list
     * is set up or refresh the adapter afterwards.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    fun withOnSelectListener(ns: CategorySelectListener):  CategoryPopLayout {
        this.onSelectListener = ns
        return this
    }

    fun setPositionAndRefresh(pos: Int):  CategoryPopLayout {
        this.position = pos
        adapter?.setSelectedPosition(pos)
        adapter?.notifyDataSetChanged()
        return this
    }
}
