/*
 * Each test sends through OrderManager and waits with server.await until the callback has stored
 * its result. The first test creates an order for a product and then checks its status; the second
 * stops the server and expects a failure.
 */
package unnamed

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The SDK's order service: OrderManager sends with Volley (OrderRequest, on the app's one queue) to the replacement backend. */
@RunWith(FreshProcessRunner::class)
class OrderManagerTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /**
     * Keeps the callback's success flag, code and data.
     */
    private class Result(val success: Boolean, val code: String?, val data: JSONObject?)

    /**
     * Runs the send with a callback that stores its result, then blocks until the callback has
     * run.
     */
    private fun call(send: (OrderService.Callback) -> Unit): Result {
        var result: Result? = null
        // The third callback argument is not needed here and is ignored.
        send(OrderService.Callback { success, code, _, data -> result = Result(success, code, data) })
        server.await { result != null }
        return result!!
    }

    @Test
    fun anOrderForAProductIsCreatedAndStaysUnpaid() {
        val created = call { OrderManager.getInstance().requestOrder("p2", it) }
        assertTrue(created.success)
        // The backend prices product "p2" at 48, and the order number for the status check below
        // comes from the same data.
        assertEquals(48, created.data!!.getInt("price"))
        val orderNo = created.data.getString("orderNo")

        val checked = call { OrderManager.getInstance().fetchOrderStatus(orderNo, "", it) }
        assertFalse(checked.success)
        // An order that has not been paid is reported as a failure with code "402".
        assertEquals("402", checked.code)
    }

    @Test
    fun serverDownReachesTheCallersCallbackAsAFailure() {
        server.stop()
        // The failure has to reach the callback; otherwise the wait in call would never end.
        assertFalse(call { OrderManager.getInstance().requestOrder("p1", it) }.success)
    }
}
