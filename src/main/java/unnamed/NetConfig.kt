/*
 * Holds the request settings as immutable values built through Builder. build() both returns the
 * new config and overwrites the shared current, so the most recent build is the one every later
 * baseUrl() call sees.
 */
package unnamed

/**
 * 网络配置：接口版本、基础地址、渠道与密钥，由 MainApplication.initHttpConfig 构建。
 * 代码里的基础地址为空时，取设置 pipi.api.url（系统属性）或 PIPI_API_URL（环境变量）。
 */
class NetConfig private constructor(
    val version: Int,
    val baseUrl: String,
    val appKey: String,
    val channel: String,
    val secret: String
) {

    class Builder {
        /**
         * Defaults are version 1 and empty strings, so a base address that is never set falls
         * through to the fallbacks in baseUrl().
         */
        private var version = 1
        private var baseUrl = ""
        private var appKey = ""
        private var channel = ""
        private var secret = ""

        fun setVersion(version: Int) = apply { this.version = version }
        fun setBaseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }
        fun setAppKey(appKey: String) = apply { this.appKey = appKey }
        fun setChannel(channel: String) = apply { this.channel = channel }
        fun setSecret(secret: String) = apply { this.secret = secret }

        fun build(): NetConfig = NetConfig(version, baseUrl, appKey, channel, secret).also { current = it }
    }

    companion object {
        const val BASE_URL_PROPERTY = "pipi.api.url"
        const val BASE_URL_ENV = "PIPI_API_URL"

        /** 最近一次构建的配置 */
        @JvmStatic
        var current: NetConfig? = null
            private set

        /** 接口基础地址：配置中的地址，为空时取设置；都没有时为空串 */
        @JvmStatic
        fun baseUrl(): String {
            val configured = current?.baseUrl.orEmpty()
            // Trailing slashes are stripped so that callers can append a path starting with '/'; a
            // value ending in "/" plus "/api/x" would otherwise give "//api/x".
            if (configured.isNotEmpty()) return configured.trimEnd('/')
            // The system property wins over the environment variable; with neither set, callers
            // that concatenate the result end up with only their path.
            return (System.getProperty(BASE_URL_PROPERTY) ?: System.getenv(BASE_URL_ENV) ?: "").trimEnd('/')
        }
    }
}
