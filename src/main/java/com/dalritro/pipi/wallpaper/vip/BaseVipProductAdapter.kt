/*
 * Picks which VIP product starts selected in a product list adapter. selectAndInvoke takes the raw
 * list and drops auto-renew products when the user is logged in. It then computes the default
 * index through selectDefaultIndex and its channel lookups, hands the list to the adapter, and
 * reports the selected bean to the caller. selectedIndex is public mutable state that subclasses
 * and callers can read. It is set before setNewInstance, so rows bound after the list change see
 * the new value.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

abstract class BaseVipProductAdapter(layoutResId: Int) :
    BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutResId) {
    /**
     * Index into the adapter's current data; starts at 0 and is overwritten on every
     * selectAndInvoke call.
     */
    var selectedIndex: Int = 0

    /** 从原始列表选中默认项并更新列表，同时立即以回调的形式返回选中的 bean（若有） */
    fun selectAndInvoke(
        rawList: ArrayList<VipProductBean>,
        payType: PayType,
        callback: (VipProductBean) -> Unit,
    ) {
        // 已登录时过滤掉自动续费商品
        var list = rawList
        if (AppManager.isLoggedIn()) {
            // Filtering builds a new ArrayList, so rawList stays unchanged here; when not logged
            // in, rawList itself is handed to setNewInstance.
            list = ArrayList(list.filter { !PayManager.isAutoRenewProduct(it) })
        }
        selectedIndex = selectDefaultIndex(list)
        setNewInstance(list)
        // selectDefaultIndex returns 0 even for an empty list, so this range check is what keeps
        // the callback from running with no data.
        if (selectedIndex in 0 until data.size) {
            callback(data[selectedIndex])
        }
    }

    /** 选择默认索引：支付宝可用时优先首个自动续费，其次支付宝(ALI)，再次微信(WX)；否则只找微信(WX)；都没有默认第一项 */
    private fun selectDefaultIndex(
        list: ArrayList<VipProductBean>,
    ): Int {
        // Example: with Ali installed and products [WX only, ALI only, auto-renew], the auto-renew
        // product at index 2 wins; without Ali installed the same list gives index 0 from the WX
        // lookup.
        return if (PayManager.isAliInstalled()) {
            val firstAuto = indexOfFirstOwned(list)
            if (firstAuto != -1) {
                firstAuto
            } else {
                val ali = indexOfAliChannel(list)
                if (ali != -1) {
                    ali
                } else {
                    val wx = indexOfWxChannel(list)
                    if (wx != -1) wx else 0
                }
            }
        } else {
            val wx = indexOfWxChannel(list)
            if (wx != -1) wx else 0
        }
    }

    /** 查找第一个自动续费商品 */
    private fun indexOfFirstOwned(list: ArrayList<VipProductBean>): Int {
        // The return inside the lambda leaves the whole function with the first matching index; -1
        // only when nothing matched.
        list.forEachIndexed { index, bean ->
            if (PayManager.isAutoRenewProduct(bean)) return index
        }
        return -1
    }

    /** 查找支持支付宝(ALI)支付的首个商品 */
    private fun indexOfAliChannel(list: ArrayList<VipProductBean>): Int =
        indexOfPayChannel(list, PayType.ALI)

    /** 查找支持微信(WX)支付的首个商品 */
    private fun indexOfWxChannel(list: ArrayList<VipProductBean>): Int =
        indexOfPayChannel(list, PayType.WX)

    /** 通用查找：支持指定支付渠道的首个商品 */
    private fun indexOfPayChannel(
        list: ArrayList<VipProductBean>,
        type: PayType,
    ): Int {
        list.forEachIndexed { index, bean ->
            val hasChannel = bean.payChannel?.any { it.channelCode == type.code } == true
            if (hasChannel) return index
        }
        return -1
    }
}
