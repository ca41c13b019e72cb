/*
 * execute enqueues the request on the shared client. Both the network-failure path and the
 * response path build a JSONObject and hand it to deliver, which posts to the main thread and
 * calls the builder's callback. A result succeeds only when the HTTP status is 2xx and the body's
 * code is 200. Of the builder, execute uses only the callback; the request itself comes in
 * ready-made.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * 发送 OkHttp 请求，把应答（{code, msg, data}）在主线程交给 JsonCallback：
 * code 为 200 时 onSuccess，其余（含网络错误、非 JSON 应答）onFailure
 */
class AbCallback(private val builder: Builder) {

    fun execute(request: Request) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure becomes code -1 with the exception's text as msg, for example
                // {"code":-1,"msg":"java.net.SocketTimeoutException: timeout"}.
                deliver(false, error(-1, e.toString()))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response once the body is read, and a null body is treated as
                // empty text.
                val text = response.use { it.body?.string().orEmpty() }
                val json = try {
                    JSONObject(text)
                } catch (e: JSONException) {
                    // A body that is not a JSON object fails with the HTTP status as code and the
                    // raw text as msg, so an HTML error page behind a 502 gives code 502.
                    deliver(false, error(response.code, text))
                    return
                }
                // Both checks must hold. HTTP 500 with code 200, or HTTP 200 with code 0, goes to
                // onFailure carrying the server's JSON as it came.
                deliver(response.isSuccessful && json.optInt(CODE) == SUCCESS, json)
            }
        })
    }

    private fun deliver(success: Boolean, json: JSONObject) {
        // Without a callback the result is dropped and nothing is posted.
        val callback = builder.getCallback() ?: return
        // OkHttp calls back on its own threads, so the callback is moved to the main thread.
        mainHandler.post {
            if (success) callback.onSuccess(json) else callback.onFailure(json)
        }
    }

    /**
     * Builds the {code, msg} shape the server uses, so callers read local failures the same way as
     * server ones.
     */
    private fun error(code: Int, msg: String) = JSONObject().put(CODE, code).put(MSG, msg)

    /**
     * 一次请求的地址、参数、回调和请求工厂参数
     */
    class Builder(
        private val url: String?,
        private val params: JSONObject?,
        private val callback: JsonCallback?,
        private val factoryArgs: String? = null
    ) {
        // Starts false, and only setFlagged changes it.
        private var flagged = false

        fun getUrl(): String? = url
        fun getParams(): JSONObject? = params
        fun getCallback(): JsonCallback? = callback
        fun getFactoryArgs(): String? = factoryArgs
        fun isFlagged(): Boolean = flagged
        fun setFlagged(flagged: Boolean) {
            this.flagged = flagged
        }
    }

    /**
     * 请求结果回调。各调用方用不同的名字接收同一个结果：
     * 成功 onSuccess → onDataLoaded → onUnlockResult，失败 onFailure → onFail → onError → onLoadFailed
     */
    interface JsonCallback {
        /**
         * Each default hands the result on to the next name. Overriding any name stops the chain
         * there, and an implementer that overrides only the last name, onUnlockResult or
         * onLoadFailed, still receives results sent to onSuccess or onFailure.
         */
        fun onSuccess(json: JSONObject?) = onDataLoaded(json)
        fun onDataLoaded(json: JSONObject?) = onUnlockResult(json)
        fun onUnlockResult(json: JSONObject?) {}
        fun onFailure(json: JSONObject?) = onFail(json)
        fun onFail(json: JSONObject?) = onError(json)
        fun onError(json: JSONObject?) = onLoadFailed(json)
        fun onLoadFailed(json: JSONObject?) {}
    }

    companion object {
        const val CODE = "code"
        const val MSG = "msg"
        const val DATA = "data"
        const val SUCCESS = 200

        /**
         * Created on first use and bound to the main looper.
         */
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * One client shared by every request, with 15-second connect and read timeouts. JvmStatic
         * exposes it to Java as a static getter.
         */
        @JvmStatic
        val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        }
    }
}
