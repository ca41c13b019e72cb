// Stands in for drake Net 3.6 (not served by any registry): where requests go (host, for paths that are not whole
// URLs), the OkHttp client (served) that sends them and the converter used when a request sets none.
package com.drake.net

import com.drake.net.convert.NetConverter
import okhttp3.OkHttpClient

object NetConfig {
    var host: String = ""
    var okHttpClient: OkHttpClient = OkHttpClient()
    var converter: NetConverter = NetConverter.DEFAULT

    /**
     * The library's initialize also takes a Context.
     */
    @JvmOverloads
    fun initialize(host: String = "", config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        okHttpClient = OkHttpClient.Builder().apply(config).build()
    }
}
