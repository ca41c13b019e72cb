/*
 * Hands a list to DetailActivity through a one-shot slot instead of the Intent. start stores the
 * list and its clamped position in pending, and only the remaining arguments go to
 * DetailActivity.start. The detail page claims the list by calling takeListSource, which clears
 * the slot, so a second call returns null until start runs again. category is global state that
 * every start replaces, even with null.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.content.Context
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.DetailListSource

/**
 * 打开壁纸详情页：列表和位置留给 DetailActivity 取走，其余（类型、来源页面、功能项、目标场景）随 Intent 带过去。
 * type 为 0 动态壁纸、1 静态壁纸，不给时取当前壁纸的类型；category 为列表所在的分类，详情页上报时读取
 */
object DetailPresenter {

    /** 从详情页要去完成的事：普通设置、设为充电动画、设为文字锁屏 */
    enum class TargetScene {
        COMMON, SET_CHARGE_ANIM, SET_TEXT_LOCK
    }

    /** 当前详情页的壁纸所在的分类 */
    var category: CategoryBean? = null

    /** 等待详情页取走的列表和位置 */
    private var pending: DetailListSource? = null

    fun start(
        context: Context,
        listSource: DetailListSource,
        type: Int? = null,
        pageTag: PageTag = PageTag.UNKNOWN,
        category: CategoryBean? = null,
        funcIndexes: IntArray? = null,
        targetScene: TargetScene = TargetScene.COMMON
    ) {
        // An empty list opens nothing and leaves both pending and category untouched.
        if (listSource.list.isEmpty()) return
        // Clamps the position into the list, e.g. 5 in a list of 3 becomes 2 and -1 becomes 0.
        val position = listSource.position.coerceIn(0, listSource.list.size - 1)
        pending = DetailListSource(listSource.list, position)
        this.category = category
        val detailType = type ?: listSource.list[position].wallpaperType
        DetailActivity.start(context, detailType, pageTag, funcIndexes, targetScene)
    }

    /** 详情页取走等待中的列表（只能取一次） */
    fun takeListSource(): DetailListSource? = pending.also { pending = null }
}
