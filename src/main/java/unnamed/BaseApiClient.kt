/*
 * Builds request URLs from an environment-selected base, a service or function name, a path and a
 * timestamp query parameter, and sends requests described by an AbCallback.Builder.
 * buildUrlFromPath passes getServiceName to buildFunUrl, which adds getBaseUrl and hands off to
 * buildUrl; subclasses supply the service name and may override the base. Sending reads url and
 * params from the builder, lets a RequestFactory built from the builder's factory args create the
 * request, and runs it through an AbCallback wrapping that same builder.
 */
package unnamed

/**
 * API 客户端基类：负责 URL 拼接和请求发送
 */
abstract class BaseApiClient {

    // URL 组成结构常量
    companion object {
        /**
         * Appended to every built URL with System.currentTimeMillis(), so calls made in different
         * milliseconds yield different URLs.
         */
        private const val CACHE_BUSTER_PARAM = "rd="
        private const val SEPARATOR_QUESTION = "?"
        private const val SEPARATOR_AMPERSAND = "&"
    }

    /**
     * 基础 URL，按当前运行环境选择
     */
    open fun getBaseUrl(): String {
        // Only 0 and 2 get their own host; any other value, including unknown ones, falls to the
        // else host.
        return when (AppConfig3.getEnvironment()) {
            0 -> "https://test-api.sample.example"
            2 -> "https://web.sample.example"
            else -> "https://api.sample.example"
        }
    }

    /**
     * 子类提供服务名称
     */
    abstract fun getServiceName(): String

    /**
     * 构建完整 URL：拼接为 baseUrl + funcName + path + 时间戳参数
     */
    private fun buildUrl(baseUrl: String, funcName: String, path: String): String {
        // Parts are joined with no separator inserted, so baseUrl, funcName and path must carry
        // their own slashes.
        val urlBuilder = StringBuilder()
        urlBuilder.append(baseUrl)
        urlBuilder.append(funcName)
        urlBuilder.append(path)
        // The search covers the whole joined string, so a '?' in any part switches to '&'; path
        // "/list" gives "…/list?rd=<millis>", while "/list?id=3" gives "…/list?id=3&rd=<millis>".
        if (urlBuilder.indexOf(SEPARATOR_QUESTION) == -1) {
            urlBuilder.append(SEPARATOR_QUESTION)
        } else {
            urlBuilder.append(SEPARATOR_AMPERSAND)
        }
        urlBuilder.append(CACHE_BUSTER_PARAM).append(System.currentTimeMillis())
        return urlBuilder.toString()
    }

    /**
     * 使用默认基础 URL 构建 URL
     */
    fun buildFunUrl(funName: String, path: String): String {
        // getBaseUrl is read on every call, so an environment change applies to the next URL
        // built.
        return buildUrl(getBaseUrl(), funName, path)
    }

    /**
     * 使用默认服务名称前缀构建 URL
     */
    fun buildUrlFromPath(path: String): String {
        // The service name fills the function-name segment directly before path.
        return buildFunUrl(getServiceName(), path)
    }

    /**
     * 发送普通请求
     */
    fun sendRequest(netRequestBuilder: AbCallback.Builder) {
        val url = netRequestBuilder.getUrl()
        val params = netRequestBuilder.getParams()
        // If url or params is null the request is dropped silently: no request or AbCallback is
        // created.
        if (url != null && params != null) {
            val factory = RequestFactory(netRequestBuilder.getFactoryArgs())
            val request = factory.buildRequest(url, params)
            val callback = AbCallback(netRequestBuilder)
            callback.execute(request)
        }
    }

    /**
     * 发送带标记的请求（flagged requests）
     */
    fun sendRequestFlagged(netRequestBuilder: AbCallback.Builder, flag: Boolean) {
        val url = netRequestBuilder.getUrl()
        val params = netRequestBuilder.getParams()
        if (url != null && params != null) {
            val factory = RequestFactory(netRequestBuilder.getFactoryArgs())
            val request = factory.buildFlaggedRequest(url, params, flag)
            // The flag is stored on the builder before the builder is handed to AbCallback, so it
            // carries the same flag passed to buildFlaggedRequest.
            netRequestBuilder.setFlagged(flag)
            val callback = AbCallback(netRequestBuilder)
            callback.execute(request)
        }
    }
}
