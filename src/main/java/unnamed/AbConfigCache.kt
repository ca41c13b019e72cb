/*
 * Caches A/B experiment config entries by code and answers lookups for them. requestConfig runs a
 * three-state cycle: from DEFAULT it queues the callback, sends one remote request and moves to
 * LOADING. While LOADING, callbacks are only queued; once LOADED, they are answered at once from
 * the map. Both the success and error handlers set LOADED and flush the queue through
 * dispatchPending, so queued callers get an answer even when the fetch fails. load and reload
 * reset the state to DEFAULT, which forces a new fetch.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ab.LoadState
import com.dalritro.pipi.wallpaper.base.ab.bean.ListGroupingConfigInfo
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

/**
 * @Description AB实验配置获取(工具类)
 */
object AbConfigCache {

    val tag = AbConfigCache::class.java.simpleName

    /**
     * 当前ab配置的加载状态
     */
    private var loadState = LoadState.DEFAULT

    /**
     * A callback waiting for loading to finish, with the code whose value it will receive.
     */
    class PendingRequest(var code: Int, var callback: ConfigCallback)

    /**
     * Each successful response overwrites entries by code and never clears the map, so codes
     * missing from a later response keep their earlier values.
     */
    private val configMap: MutableMap<Int, ListGroupingConfigInfo> = HashMap()

    private val pendingRequests = ArrayList<PendingRequest>()

    /**
     *加载结束时分发等待请求
     */
    private fun dispatchPending() {
        /**
         * Each queued request gets the value for its own code, read after the map has been
         * updated; clearing afterwards ensures each request is answered only once.
         */
        pendingRequests.forEach { request ->
            request.callback?.onConfig(request.code, getAbValue(request.code))
        }
        pendingRequests.clear()
    }

    /**
     * 返回ab配置
     */
    fun getAbValue(code: Int): String? {
        // An unknown code yields an empty string, while a known code yields its abValue, which may
        // itself be null.
        return (if (configMap[code] == null) {
            ""
        } else {
            configMap[code]?.abValue
        })
    }

    /**
     *重新刷新配置
     */
    fun reload() {
        loadState = LoadState.DEFAULT
        // Code 0 with a null callback queues nothing, so this only triggers a fresh fetch.
        requestConfig(0, null)
    }

    /**
     * 加载配置
     * @param callback ConfigCallback 配置回调
     */
    fun load(callback: ConfigCallback?) {
        loadState = LoadState.DEFAULT
        // Unlike reload, the callback is queued and later answered with the value for code 0.
        requestConfig(0, callback)
    }

    /**
     *拉取AB配置
     *@param code Int 配置code
     *@param callback ConfigCallback 配置回调
     *@return Unit
     */
    fun requestConfig(code: Int, callback: ConfigCallback?) {
        // The when has no else, so a LOADED state with a null callback does nothing.
        when {
            loadState == LoadState.LOADING -> {
                if (callback != null) {
                    pendingRequests.add(
                        PendingRequest(
                            code,
                            callback
                        )
                    )
                }
            }
            loadState == LoadState.DEFAULT -> {
                if (callback != null) {
                    pendingRequests.add(
                        PendingRequest(
                            code,
                            callback
                        )
                    )
                }
                PageActionSender().sendNamedF(object : AbCallback.JsonCallback {

                    override fun onSuccess(jsonObject: JSONObject?) {
                        // LOADED is set before dispatching, so a callback that calls requestConfig
                        // again is answered directly rather than appended to the queue being
                        // iterated.
                        loadState = LoadState.LOADED
                        // A null response leaves array null, so the map keeps its previous
                        // contents.
                        val array = jsonObject?.let {
                            val list: ArrayList<ListGroupingConfigInfo> = GsonUtils.fromJson(
                                it.optString(CipherStrings.decodeText("")),
                                GsonUtils.getListType(ListGroupingConfigInfo::class.java)
                            )
                            list
                        }

                        //缓存配置
                        array?.forEach { configInfo ->
                            configMap[configInfo.code] = configInfo
                        }

                        //分发缓存请求
                        dispatchPending()
                    }

                    override fun onError(jsonObject: JSONObject?) {
                        loadState = LoadState.LOADED
                        //分发缓存请求
                        dispatchPending()

                    }
                })
                // From here on, further calls are queued until one of the handlers above runs.
                loadState = LoadState.LOADING
            }
            //已经数据缓存处理
            loadState == LoadState.LOADED && callback != null -> callback.onConfig(
                code,
                getAbValue(code)
            )
        }

    }

}
