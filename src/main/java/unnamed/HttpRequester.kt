/*
 * Routes each call through one private post helper. The helper sends params to a path under the
 * service name, turns the JSON reply into a typed result, and hands it to the caller's callback.
 * Several public methods share a path and a parser and differ only in the params the caller
 * builds. requestAbConfig skips the helper and gets the raw JSON.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

/**
 * 会员商品、订单、挽留与 AB 配置的接口，经 PageActionSender 同一客户端发出，
 * 结果交给 PetResultCallback（成功给 data，失败给整个应答）
 */
class HttpRequester : BaseApiClient() {

    /**
     * An empty NetConfig.baseUrl falls back to the base client's URL.
     */
    override fun getBaseUrl(): String = NetConfig.baseUrl().ifEmpty { super.getBaseUrl() }

    override fun getServiceName(): String = "/api"

    private fun <T> post(path: String, params: JSONObject, callback: PetResultCallback<T, Any?>, parse: (JSONObject) -> T) {
        sendRequest(AbCallback.Builder(buildUrlFromPath(path), params, object : AbCallback.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null reply is parsed as an empty object: for ::data that yields a null result,
                // while ::products throws on the missing array.
                val result = try {
                    parse(json ?: JSONObject())
                } catch (e: RuntimeException) {
                    callback.onFailure(json)
                    return
                }
                callback.onSuccess(result)
            }

            override fun onFailure(json: JSONObject?) = callback.onFailure(json)
        }))
    }

    private fun data(json: JSONObject): Any? = json.opt(AbCallback.DATA)

    private fun products(json: JSONObject): ArrayList<VipProductBean> =
        GsonUtils.fromJson(json.optJSONArray(AbCallback.DATA)!!.toString(), GsonUtils.getListType(VipProductBean::class.java))

    fun getProductList(params: JSONObject, callback: PetResultCallback<ArrayList<VipProductBean>, Any?>) =
        post("/products/list", params, callback, ::products)

    fun getProductListByGroup(params: JSONObject, callback: PetResultCallback<ArrayList<VipProductBean>, Any?>) =
        post("/products/list", params, callback, ::products)

    fun checkOrder(params: JSONObject, callback: PetResultCallback<Any?, Any?>) = post("/order/check", params, callback, ::data)
    fun checkAutoRenewal(params: JSONObject, callback: PetResultCallback<Any?, Any?>) = post("/order/check", params, callback, ::data)
    fun queryAutoRenewal(params: JSONObject, callback: PetResultCallback<Any?, Any?>) = post("/order/check", params, callback, ::data)
    fun getDetainInfo(params: JSONObject, callback: PetResultCallback<Any?, Any?>) = post("/config/detain", params, callback, ::data)
    fun reportEvent(params: JSONObject, callback: PetResultCallback<Any?, Any?>) = post("/report/event", params, callback, ::data)
    fun reportPurchase(params: JSONObject, callback: PetResultCallback<Any?, Any?>) = post("/report/purchase", params, callback, ::data)
    fun reportOrder(params: JSONObject, callback: PetResultCallback<Any?, Any?>) = post("/report/order", params, callback, ::data)

    fun requestAbConfig(params: JSONObject, callback: AbCallback.JsonCallback) =
        sendRequest(AbCallback.Builder(buildUrlFromPath("/config/ab"), params, callback))
}
