/*
 * Outer adapter for the day list. It picks the day layout for type 0 and the current-day layout
 * for type 1. Each row hosts a nested RecommendDetailedAdapter holding that day's wallpapers.
 * Clicking a wallpaper sends an analytics event, opens the detail screen with the whole day's list
 * and the clicked position, and reports the wallpaper's id. Implementing LoadMoreModule provides
 * the loadMoreModule that DayRecommendActivity uses for paging.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DetailListSource

class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(), LoadMoreModule {

    init {
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        // Items whose type is neither 0 nor 1 are not bound.
        when(item.type) {
            0 -> bindDayItem(holder, item)
            1 -> bindCurrentDayItem(holder, item)
        }
    }

    private fun bindDayItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
        // Year and month are shown together, joined by a dot.
        val yymm = "${item.yyyyStr}.${item.mmStr}"
        holder.itemView.findViewById<TextView>(R.id.tvYYMM).text = yymm
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes
        val rv = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailList(rv, item)
    }

    private fun bindCurrentDayItem(holder: BaseViewHolder, data: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.ddCur).text = data.ddStr
        holder.itemView.findViewById<TextView>(R.id.mmCur).text = data.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = data.tagDes
        val rv = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailList(rv, data)
    }

    private fun setupDetailList(rv: RecyclerView, item: DayRecommendDetailsBean) {
        // Nested list inside an item; scrolling is left to the outer list
        rv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }

        // A new adapter and click listener are created on every bind, so a recycled row always
        // shows the current item's wallpapers.
        val detailedAdapter = RecommendDetailedAdapter().also(rv::setAdapter)
        detailedAdapter.setList(item.wallpaperList)
        detailedAdapter.setOnItemClickListener { adapter, _, position ->
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            val list = adapter.data as ArrayList<WallPaperBean>
            // The detail screen gets the full day's list plus the clicked position, so it opens at
            // that wallpaper.
            DetailPresenter.start(context, DetailListSource(list, position), pageTag = PageTag.DAY_RECOMMEND)
            // Reports the clicked wallpaper's id, taken from the same list and position passed to
            // the detail screen.
            WallPaperModuleHelper.reportSetWallpaper(4, list[position].id)
        }
    }
}
