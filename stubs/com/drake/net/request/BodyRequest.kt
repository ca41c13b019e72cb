// Stands in for drake Net 3.6 (not served by any registry): a request with a JSON body, sent with OkHttp (served);
// a response that is not 2xx fails the request, one that is goes through the converter.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

open class BodyRequest(private val path: String, private val tag: Any? = null) {

    var converter: NetConverter = NetConfig.converter

    private var body = JSONObject()

    /** Sends [body] as the request's JSON object. */
    fun json(body: Map<String, Any?>) {
        this.body = JSONObject(body)
    }

    @PublishedApi
    internal fun <M> execute(type: Type): M {
        val url = if (path.startsWith("http://") || path.startsWith("https://")) path else NetConfig.host + path
        val request = Request.Builder().url(url).tag(tag)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        // The library hands each response to the converter, which raises its own exceptions for
        // 4xx and 5xx; here any non-2xx code throws IOException first.
        NetConfig.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from $url")
            @Suppress("UNCHECKED_CAST")
            return converter.onConvert<M>(type, response) as M
        }
    }
}
