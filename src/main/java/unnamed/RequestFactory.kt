/*
 * Each build method starts a Request.Builder and passes it through headers, which adds
 * HeaderProvider's common headers and then the optional nonce. It then sets the method: GET for a
 * url alone, otherwise POST with a UTF-8 JSON body.
 */
package unnamed

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 构建 OkHttp 请求：公共请求头、随机串，JSON 请求体按需签名
 */
class RequestFactory(private val nonce: String? = null) {

    /** 带签名的 JSON POST 请求 */
    fun buildRequest(url: String, params: JSONObject): Request = buildFlaggedRequest(url, params, true)

    /** GET 请求 */
    fun buildRequest(url: String): Request = headers(Request.Builder().url(url)).get().build()

    /** JSON POST 请求，flag 为 true 时签名 */
    fun buildFlaggedRequest(url: String, params: JSONObject, flag: Boolean): Request {
        // Copies params by parsing its text again, so signing adds timestamp and sign to the copy
        // and leaves the caller's object unchanged.
        val body = JSONObject(params.toString())
        if (flag) RequestSigner.sign(body)
        return headers(Request.Builder().url(url))
            .post(body.toString().toRequestBody(JSON))
            .build()
    }

    private fun headers(builder: Request.Builder): Request.Builder {
        HeaderProvider.getHeaders()?.let { headers ->
            headers.keys().forEach { key ->
                if (key.isNotEmpty()) builder.header(key, headers.optString(key))
            }
        }
        // Set after the common headers, so it overrides a common header that is also named nonce.
        nonce?.let { builder.header(NONCE, it) }
        return builder
    }

    companion object {
        const val NONCE = "nonce"
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
