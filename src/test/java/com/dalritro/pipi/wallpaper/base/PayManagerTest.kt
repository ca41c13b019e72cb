/*
 * Drives the VIP purchase flow under Robolectric against a replacement backend, and checks that a
 * purchase never makes the user VIP. A helper opens the purchase page the way the navigator does
 * and waits for its products to load. The first two tests then tap through that page. The third
 * test skips the page and calls PayManager directly with its own callback. The rule's await is the
 * shared way to wait for asynchronous loads. Each test runs in a fresh process, so static state
 * read through PayManager and AppManager starts anew for every test.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfig
import unnamed.InnerBuyManager
import unnamed.PayArgs
import unnamed.PetResultCallback
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner
import unnamed.ShadowBlankColor
import unnamed.VipNavigator

/** J28: the VIP products come from the server; buying one through the billing stand-in leaves the user unpaid. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class PayManagerTest {

    /**
     * Serves the backend the app talks to; its await polls a condition until it holds, which is
     * how every test here waits for network loads and callbacks.
     */
    @get:Rule
    val server = ReplacementBackendRule()

    /** The purchase page as a new user is sent to it (VipNavigator), its products loaded. */
    private fun openPurchasePage(): GrantVipAct {
        // A plain activity that is only the caller whose started intent gets captured.
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The navigator leaves its intent on the caller's shadow rather than showing a page, so
        // the next line takes that intent and builds a real GrantVipAct from it.
        VipNavigator.navigateToVip(caller, EventHelper())
        val page = Robolectric.buildActivity(GrantVipAct::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Products arrive asynchronously; returning earlier would let callers index an empty
        // adapter.
        server.await { page.adapter.data.isNotEmpty() }
        return page
    }

    /** A new user is sent to the purchase page; it lists the products, and buying one ends unpaid. */
    @Test
    fun thePurchasePageListsTheProductsAndABuyStaysUnpaid() {
        val page = openPurchasePage()
        // The order comes from the backend, and the second test relies on it, since it selects
        // index 1 (Year) as the renewing product.
        assertEquals(listOf("Month", "Year"), page.adapter.data.map { it.showGoodsName })

        page.findViewById<View>(R.id.tvVipGrant).performClick()
        // the billing stand-in answers unpaid: the page offers the failed payment's dialog
        server.await { ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) is PayFailedDialog }
        // The user stays non-VIP because the purchase never reported success.
        assertFalse(AppManager.isVipUser())
    }

    /**
     * The renewing product (Year) is signed through the purchase service, as its sign type says (WeChat here, Alipay
     * not being found): no "unsupported" toast; the sign asks for WeChat under a hidden name and ends unpaid.
     */
    @Test
    fun theRenewingProductGoesToItsSignAndStaysUnpaid() {
        val page = openPurchasePage()
        val products = page.findViewById<RecyclerView>(R.id.listVip)
        products.scrollToPosition(1)
        // Measuring and laying out give the list a size so it creates view holders; without this,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        products.measure(0, 0)
        products.layout(0, 0, 1080, 1920)
        products.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The tap moved selectedIndex to 1, so this checks that PayManager classes the selected
        // product as auto-renewing before the buy button is pressed.
        assertTrue(PayManager.isAutoRenewProduct(page.adapter.data[page.adapter.selectedIndex]))

        page.findViewById<View>(R.id.tvVipGrant).performClick()
        // No single condition marks the end of the sign request, so the main looper is idled 50
        // times with 10 ms sleeps (about half a second) to let background callbacks reach it.
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals(0, ShadowToast.shownToastCount())
        // A false flag shows the sign flow finished and released its in-progress state instead of
        // being left pending.
        assertFalse(PayManager.isPayInProgress())
        assertFalse(AppManager.isVipUser())
    }

    /** With the SDK started, a purchase goes through its purchase service (InnerBuyManager) and ends in the caller's failure. */
    @Test
    fun withTheSdkStartedAPurchaseGoesThroughItsPurchaseServiceAndFails() {
        var products: List<VipProductBean>? = null
        // The list comes back through a callback, so products stays null until it runs and the
        // await below has something to poll.
        PayManager.getVipProductList { products = it }
        server.await { products != null }
        assertEquals(listOf("p1", "p2"), products!!.map { it.showGoodsId })

        assertTrue(AppConfig.getInnerBuy() is InnerBuyManager)

        // Only created, not fully set up: the activity just supplies the context that PayArgs
        // carries.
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
        // Only the failure path is awaited; a success would leave failure null and make the await
        // time out rather than pass.
        server.await { failure != null }
        // Pins the exact code the purchase service passes to onFailure for this purchase.
        assertEquals(3, failure)
        assertFalse(paid)
        assertFalse(AppManager.isVipUser())
    }
}
