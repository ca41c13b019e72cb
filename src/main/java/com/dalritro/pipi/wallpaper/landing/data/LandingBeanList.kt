/*
 * Serializable holder for a list of LandingBean items and a position. The list can be read and
 * written through the listData property or through the explicit getListData and setListData
 * methods.
 */
package com.dalritro.pipi.wallpaper.landing.data

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

import java.io.Serializable
import java.util.ArrayList

@Keep
class LandingBeanList : Serializable {

    private var list: ArrayList<LandingBean>? = null
    var position = 0
        /**
         * The accessors are renamed so they do not clash on the JVM with the explicit setPosition
         * method below.
         */
        @JvmName("positionValue") get
        @JvmName("updatePosition") set

    /** 列表数据，供以属性形式读写的调用方 */
    var listData: List<LandingBean>?
        @JvmName("listDataValue") get() = list
        @JvmName("updateListData") set(value) {
            // Copies the incoming list, so later changes to the caller's list do not reach this
            // holder. setListData below keeps the caller's reference instead.
            list = value?.let { ArrayList(it) }
        }

    fun getListData(): ArrayList<LandingBean>? {
        return list
    }

    fun setListData(list: ArrayList<LandingBean>) {
        this.list = list
    }

    fun setPosition(position: Int) {
        this.position = position
    }
}
