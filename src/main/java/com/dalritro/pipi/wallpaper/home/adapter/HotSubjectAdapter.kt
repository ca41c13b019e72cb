/*
 * Lists hot tag groups as a multi-type list, where itemType 0 rows show a titled horizontal strip
 * of wallpapers and itemType 1 rows host an ad. convert dispatches on itemType. Tag rows build
 * their own inner adapter and handle its clicks. An inner itemType 0 entry is tracked and opens
 * the detail screen with the strip's type-0 pictures and the tapped position. An inner itemType 4
 * entry, or the more label, opens WallPaperListByTagActivity for the group. The Activity held here
 * is used only to request ads.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdContainer
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DetailListSource

class HotSubjectAdapter(var activity: Activity) :
    BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(null),
    LoadMoreModule {

    /**
     * Empties the container first so a recycled row drops its previous ad, then requests a
     * force-shown AdTag.AD_33017 ad into that container using the held activity.
     */
    private fun bindAdTag(
        baseViewHolder: BaseViewHolder,
        item: TagGroupBean
    ) {
        baseViewHolder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

        AdController.AdControllerBuilder(AdTag.AD_33017)
            .withForceShow()
            .withContainer(AdContainer().apply {
                attach(baseViewHolder.itemView.findViewById(R.id.flAd))
            })
            .build()
            .requestAd(activity)
    }

    init {
        // These type values must match the ones convert dispatches on.
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)

    }

    /** 设置item背景 */
    private fun setItemBackground(parent: View, position: Int) {
        // Cycles three backgrounds by layout position: positions 0 and 3 use the first, 1 and 4
        // the second, and 2 and 5 the third.
        val bgIndex = position % 3
        parent.setBackgroundResource(
            when (bgIndex) {
                0 -> R.drawable.bg_item_hot_subject_list
                1 -> R.drawable.bg_item_hot_subject_list_1
                else -> R.drawable.bg_item_hot_subject_list_2
            }
        )
    }

    private fun openTagList(item: TagGroupBean?) {
        // A null item opens nothing.
        item?.let {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            // The group's id and name travel as extras under keys produced by
            // CipherStrings.decodeText.
            intent.putExtra(CipherStrings.decodeText(""), it.id)
            intent.putExtra(CipherStrings.decodeText(""), it.name)
            context.startActivity(intent)


        }
    }

    private fun bindTagGroup(helper: BaseViewHolder, item: TagGroupBean) {
        setItemBackground(helper.itemView, helper.layoutPosition)
        helper.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name
        val dataList = item.list

        // A new layout manager and inner adapter are created on every bind, so the strip's scroll
        // position is not kept when the row is rebound.
        helper.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = HotItemListAdapter().apply {
        }
        helper.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = adapter
        adapter.setNewData(dataList)
        adapter.setOnItemClickListener { adapter, view, position ->
            val itemDataList = adapter.data as MutableList<WallPaperBean>
            val itemData = itemDataList[position]
            // Inner entries with an itemType other than 0 or 4 ignore clicks.
            if (itemData.itemType == 0) {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                val info = buildPageInfo(itemDataList, position)
                DetailPresenter.start(
                    context,
                    info,
                    pageTag = PageTag.SUBJECT
                )
            } else if (itemData.itemType == 4) {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        item.name.toString()
                    )
                )
                openTagList(item)
            }
        }

        helper.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            openTagList(item)
        }
    }


    private fun buildPageInfo(
        itemDataList: MutableList<WallPaperBean>, position: Int
    ): DetailListSource {
        // Keeps only entries whose type is 0 and finds the tapped entry's id among them. For
        // example, with [picture A, entry of type 1, picture B], tapping B at position 2 gives the
        // list [A, B] and index 1.
        val itemData = itemDataList[position]

        val picList = mutableListOf<WallPaperBean>()

        itemDataList.forEach {
            if (it.type == 0) {
                picList.add(it)
            }
        }

        // Stays 0 when the tapped id is absent from the filtered list.
        var index = 0
        picList.forEachIndexed { i, bean ->
            if (bean.id == itemData.id) {
                // With duplicate ids, the last match wins.
                index = i
            }
        }

        return DetailListSource(picList, index)
    }


    override fun convert(helper: BaseViewHolder, item: TagGroupBean) {
        // Rows with any itemType other than 0 or 1 are left unbound.
        when (item.itemType) {
            0 -> bindTagGroup(helper, item)
            1 -> bindAdTag(helper, item)
        }

    }

    /**
     * Same library default as the gravity adapter: it only attaches the load-more module.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }
}
