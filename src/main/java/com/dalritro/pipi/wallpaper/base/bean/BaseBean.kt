/*
 * Shared base for the multi-layout items of wallpaper lists and category details. Subclasses
 * inherit paging, label and statistics fields, most of them nullable strings that default to
 * empty. Because the class is Serializable, any field a subclass adds must also be serializable.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper

import java.io.Serializable

import unnamed.ExecBean

/**
 * 壁纸列表 品类详情 的多布局 基类Bean
 */
@Keep
abstract class BaseBean : Serializable, ExecBean {

    /**
     * 0，非轮播图，1轮播图显示壁纸详情页，2显示图片比例选择弹窗，3显示网页
     */
    var wallpaperType: Int = 0

    /**
     * 壁纸列表中，列表分页参数，默认是-1
     */
    var pageNo: Int = -1

    /**
     * 壁纸曝光次数
     */
    var wallpaperExposure: String? = ""

    /**
     * 列表-壁纸意向率百分比0.2356形式 ，外层需要乘100
     */
    var wallpaperIntentionPercent: String? = ""

    /**
     * 壁纸大类别标签
     */
    var primaryLabel: String? = ""

    /**
     *  壁纸小类别标签
     */
    var secondaryLabel: String? = ""

    /**
     * 获取总站点壁纸 预览次数
     */
    var totalWpShowCntStd: String? = ""

    /**
     * 获取总站点壁纸 设置成功率
     */
    var totalSetWpInteRate: String? = ""

    /**
     * Starts as BeanType.NONE, so an item that was never assigned a type can still be told apart.
     */
    var beanType: BeanType = BeanType.NONE

    /**
     * Stays ListAdType.NULL unless a cover ad type is assigned.
     */
    var coverAdType: ListDataHelper.ListAdType = ListDataHelper.ListAdType.NULL

    /**
     * 品类页 头部分类EffectBean特有属性effectCode
     */
    var effectCode: String? = ""

}
