package unnamed

import backend.ReplacementBackend
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The app's own OkHttp client against the replacement backend on loopback: the steps of BaseApiClient.sendRequest
 * (RequestFactory builds and signs, AbCallback sends and answers on the main thread) on PageActionSender's paths,
 * until BaseApiClient (and so PageActionSender) compiles.
 */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PageActionSenderTest {

    private lateinit var backend: ReplacementBackend
    private var running = false

    @Before
    fun start() {
        val data = listOf(File("../stubs/backend/data"), File("stubs/backend/data")).first { it.isDirectory }
        backend = ReplacementBackend(data).start(0)
        running = true
        System.setProperty(NetConfig.BASE_URL_PROPERTY, backend.baseUrl())
    }

    @After
    fun stop() {
        if (running) backend.stop()
        System.clearProperty(NetConfig.BASE_URL_PROPERTY)
    }

    private class Result : AbCallback.JsonCallback {
        var success: JSONObject? = null
        var failure: JSONObject? = null
        override fun onSuccess(json: JSONObject?) { success = json }
        override fun onFail(json: JSONObject?) { failure = json }
    }

    private fun send(path: String, params: JSONObject, callback: AbCallback.JsonCallback) =
        post(NetConfig.baseUrl() + "/api" + path, params, callback)

    private fun post(url: String, params: JSONObject, callback: AbCallback.JsonCallback) =
        AbCallback(AbCallback.Builder(url, params, callback)).execute(RequestFactory().buildRequest(url, params))

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue("no answer in time", done())
    }

    @Test
    fun theLaunchersInnerAdConfigIsParsedIntoItsBean() {
        val result = Result()
        send("/config/innerAd", JSONObject(), result)
        await { result.success != null || result.failure != null }
        val bean = GsonUtils.fromJson(result.success!!.optString(AbCallback.DATA), InnerAdConfigBean::class.java)
        assertEquals(5, bean.slideInterval)
        assertEquals(2, bean.showInterval)
        assertEquals(1, bean.showNewUserGift)
    }

    @Test
    fun aPageOfACategoryIsComputedFromTheData() {
        val result = Result()
        send("/wallpapers/list", JSONObject().put("categoryId", 2).put("page", 1).put("pageSize", 2), result)
        await { result.success != null || result.failure != null }
        val json = result.success!!
        val page = json.getJSONArray(AbCallback.DATA)
        assertEquals(listOf("Puppy", "Owl"), (0 until page.length()).map { page.getJSONObject(it).getString("wallpaperName") })
        assertTrue(page.getJSONObject(0).getJSONArray("imageGroup").getJSONObject(0).getString("imgUrl").startsWith(backend.baseUrl()))
        assertEquals(4, json.getInt("total"))
        assertFalse(json.getBoolean("hasMore"))
    }

    @Test
    fun anUnknownIdComesBackAsFailure() {
        val result = Result()
        send("/widgets/detail", JSONObject().put("id", 999), result)
        await { result.success != null || result.failure != null }
        assertNull(result.success)
        assertEquals(404, result.failure!!.getInt(AbCallback.CODE))
    }

    @Test
    fun serverDownReachesTheCallersFailureCallback() {
        backend.stop()
        running = false
        val result = Result()
        send("/config/adSwitch", JSONObject(), result)
        await { result.success != null || result.failure != null }
        assertNull(result.success)
        assertEquals(-1, result.failure!!.getInt(AbCallback.CODE))
    }

    @Test
    fun anOrderStaysUnpaidUntilPaid() {
        fun call(url: String, params: JSONObject): Result {
            val result = Result()
            post(url, params, result)
            await { result.success != null || result.failure != null }
            return result
        }
        val orderNo = call(NetConfig.baseUrl() + "/api/order/create", JSONObject().put("productId", "p1"))
            .success!!.getJSONObject(AbCallback.DATA).getString("orderNo")
        val check = JSONObject().put("orderNo", orderNo)

        assertEquals("unpaid", call(NetConfig.baseUrl() + "/api/order/check", check).failure!!.getString(AbCallback.MSG))
        call(backend.baseUrl() + "/admin/order/pay", check)
        assertEquals("paid", call(NetConfig.baseUrl() + "/api/order/check", check).success!!.getString(AbCallback.MSG))
    }
}
