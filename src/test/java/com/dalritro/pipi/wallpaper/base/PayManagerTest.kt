package com.dalritro.pipi.wallpaper.base

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import unnamed.AppConfig
import unnamed.InnerBuyManager
import unnamed.PayArgs
import unnamed.PetResultCallback
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** J28: the VIP products come from the server; buying one through the billing stand-in leaves the user unpaid. */
@RunWith(FreshProcessRunner::class)
class PayManagerTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** With the SDK started, a purchase goes through its purchase service (InnerBuyManager) and ends in the caller's failure. */
    @Test
    fun withTheSdkStartedAPurchaseGoesThroughItsPurchaseServiceAndFails() {
        var products: List<VipProductBean>? = null
        PayManager.getVipProductList { products = it }
        server.await { products != null }
        assertEquals(listOf("p1", "p2"), products!!.map { it.showGoodsId })

        assertTrue(AppConfig.getInnerBuy() is InnerBuyManager)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        var paid = false
        var failure: Int? = null
        // a one-off product (the renewing kind is named by a hidden string, which is "" like an unset property)
        val product = products!![0].apply { commodityProperty = "once" }
        PayManager.startPay(PayArgs(activity, product).apply {
            payType = PayType.WX
            autoRenew = false
            callback = object : PetResultCallback<Int, Int> {
                override fun onSuccess(result: Int) { paid = true }
                override fun onFailure(error: Int) { failure = error }
            }
        })
        server.await { failure != null }
        assertEquals(3, failure)
        assertFalse(paid)
        assertFalse(AppManager.isVipUser())
    }
}
