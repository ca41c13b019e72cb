/*
 * Sends an empty JSON object to the user/material path and hands the reply to the caller's
 * callback.
 */
package unnamed

import org.json.JSONObject

/**
 * 取用户素材（归因得到的落地内容）的接口，应答的 data 交给回调
 */
class TaskRunner2 : BaseApiClient() {

    /**
     * Falls back to the base client's address when NetConfig returns an empty one.
     */
    override fun getBaseUrl(): String = NetConfig.baseUrl().ifEmpty { super.getBaseUrl() }

    override fun getServiceName(): String = "/api"

    fun execute(callback: AbCallback.JsonCallback) {
        sendRequest(AbCallback.Builder(buildUrlFromPath("/user/material"), JSONObject(), callback))
    }
}
