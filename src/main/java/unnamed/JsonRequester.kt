/*
 * Posts AB request params to /config/ab and hands the reply to the given callback.
 */
package unnamed

import org.json.JSONObject

/**
 * AB 实验分组码的请求（ABTestManager.fetchCodes）：经与 PageActionSender 相同的客户端发到 /config/ab，应答交给 JsonCallback
 */
class JsonRequester : BaseApiClient() {

    /**
     * An empty NetConfig base URL falls back to the parent's default.
     */
    override fun getBaseUrl(): String = NetConfig.baseUrl().ifEmpty { super.getBaseUrl() }

    override fun getServiceName(): String = "/api"

    fun post(params: JSONObject, callback: AbCallback.JsonCallback) =
        sendRequest(AbCallback.Builder(buildUrlFromPath("/config/ab"), params, callback))
}
