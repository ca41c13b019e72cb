/*
 * Every call goes through a Result that keeps either the success or the failure JSON, and waits
 * until one of them is set. The tests cover an inner-ad config parsed into its bean, an unknown id
 * coming back as failure, a stopped server reaching the failure callback, and an order that makes
 * the user VIP only once it is paid. userInfo fetches the user state the way the launcher does and
 * returns what AppManager kept.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** PageActionSender (BaseApiClient: RequestFactory builds and signs, AbCallback sends) against the replacement backend. */
@RunWith(FreshProcessRunner::class)
class PageActionSenderTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /**
     * Holds whichever of the two callbacks ran; the other stays null.
     */
    private class Result : AbCallback.JsonCallback {
        var success: JSONObject? = null
        var failure: JSONObject? = null
        override fun onSuccess(json: JSONObject?) { success = json }
        override fun onFail(json: JSONObject?) { failure = json }
    }

    private fun call(send: (AbCallback.JsonCallback) -> Unit): Result {
        val result = Result()
        send(result)
        // Waits until either callback has stored its JSON.
        server.await { result.success != null || result.failure != null }
        return result
    }

    @Test
    fun theLaunchersInnerAdConfigIsParsedIntoItsBean() {
        val json = call { PageActionSender().sendNamedInnerAd(it) }.success!!
        // The DATA field is read as a string and parsed with Gson into the bean.
        val bean = GsonUtils.fromJson(json.optString(AbCallback.DATA), InnerAdConfigBean::class.java)
        assertEquals(5, bean.slideInterval)
        assertEquals(2, bean.showInterval)
        assertEquals(1, bean.showNewUserGift)
    }

    @Test
    fun anUnknownIdComesBackAsFailure() {
        val result = call { PageActionSender().sendJson(JSONObject().put("id", 999), it) }
        assertNull(result.success)
        // Id 999 is unknown to the backend and comes back through onFail with code 404.
        assertEquals(404, result.failure!!.getInt(AbCallback.CODE))
    }

    @Test
    fun serverDownReachesTheCallersFailureCallback() {
        server.stop()
        val result = call { PageActionSender().sendNamedSS(it) }
        assertNull(result.success)
        // With the server stopped, the failure JSON carries code -1.
        assertEquals(-1, result.failure!!.getInt(AbCallback.CODE))
    }

    /** The user's state as the launcher's user-info step keeps it (AppManager.addIntCallback). */
    private fun userInfo(): DevicesUserInfo {
        var code: Int? = null
        // The callback receives the response code of the user-info fetch; the stored
        // DevicesUserInfo is read only after it reports 200.
        AppManager.addIntCallback { code = it }
        server.await { code != null }
        assertEquals(200, code)
        return AppManager.getDevicesUserInfo()!!
    }

    @Test
    fun anOrderStaysUnpaidUntilPaidAndThenTheUserIsVip() {
        assertEquals(0, userInfo().vip)
        assertFalse(AppManager.isVipUser())
        val sender = PageActionSender()
        // Posts JSON to a URL through sendRequest and waits for the result.
        fun post(url: String, params: JSONObject) = call { sender.sendRequest(AbCallback.Builder(url, params, it)) }
        // buildUrlFromPath turns an API path into a full URL for the sender.
        val orderNo = post(sender.buildUrlFromPath("/order/create"), JSONObject().put("productId", "p1"))
            .success!!.getJSONObject(AbCallback.DATA).getString("orderNo")
        val check = JSONObject().put("orderNo", orderNo)

        // An unpaid order's check comes back through onFail with the message "unpaid".
        assertEquals("unpaid", post(sender.buildUrlFromPath("/order/check"), check).failure!!.getString(AbCallback.MSG))
        // The pay call is built from the backend's base URL directly rather than with
        // buildUrlFromPath, and it marks the order as paid.
        post(server.backend.baseUrl() + "/admin/order/pay", check)
        assertEquals("paid", post(sender.buildUrlFromPath("/order/check"), check).success!!.getString(AbCallback.MSG))
        // Fetching the user info again after payment shows vip 1, which AppManager then reads as a
        // basic VIP.
        assertEquals(1, userInfo().vip)
        assertTrue(AppManager.isBasicVip())
    }
}
