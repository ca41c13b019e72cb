/*
 * Holds a located position with coordinates, region names and a source value, and builds a default
 * location. Two beans are equal when their latitude and longitude match.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.CipherStrings

/**
 * 位置对象
 */
@Keep
data class LocationBean(
    /**
     * 纬度
     */
    val latitude: Double,
    /**
     * 经度
     */
    val longitude: Double,
    /**
     * 国家
     */
    val country: String = CipherStrings.decodeText(""),
    /**
     * 省份
     */
    val province: String,
    /**
     * 城市
     */
    val city: String,
    /**
     * 区县
     */
    val district: String,
    /**
     * 定位来源
     */
    val source: Int = 0
) {

    /**
     * 城市与区县拼接
     */
    fun cityAndDistrict() = if (city == district) {
        // For example, city A with district A gives A, while city A with district B gives "A B".
        city
    } else "$city $district"

    /**
     * 只按经纬度判断是否相同
     */
    override fun equals(other: Any?): Boolean {
        // Returns false for null or for any value that is not a LocationBean. Names and source are
        // ignored, so equal coordinates with different cities still compare equal.
        val bean = other as? LocationBean ?: return false
        return bean.latitude == latitude && bean.longitude == longitude
    }

    /**
     * 工厂方法
     */
    companion object {
        fun defaultLocation(): LocationBean = createDefault()

        /**
         * Country and source keep their constructor defaults.
         */
        fun createDefault() = LocationBean(
            0.0, 104.066541,
            province = CipherStrings.decodeText(""),
            city = CipherStrings.decodeText(""),
            district = CipherStrings.decodeText("")
        )
    }
}
