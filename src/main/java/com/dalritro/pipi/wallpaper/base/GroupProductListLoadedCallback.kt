/*
 * A function over a product list that ignores the list and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import java.util.ArrayList

object GroupProductListLoadedCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(p1: ArrayList<VipProductBean>) {
    }
}
