/*
 * Builds an HTTP client with 30-second timeouts and the configured interceptors, wraps it in a
 * service factory, and adapts wrapped calls through it.
 */
package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class ApiClient private constructor(config: HttpConfig) {

    private val api: ServiceFactory

    init {
        val client = OkHttpClient.Builder().run {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // Interceptors are added in list order; a null list adds none.
            config.interceptors?.forEach {
                addInterceptor(it)
            }
            build()
        }

        // A null baseUrl throws NullPointerException during construction; a null serviceType falls
        // back to Platform.default().
        api = ServiceFactory.Builder()
            .client(client)
            .baseUrl(
                config.baseUrl ?: throw NullPointerException(
                    CipherStrings.decodeText("")
                )
            )
            .create(config.serviceType ?: Platform.default())
            .addConverterFactory(JsonConverterFactory())
            .build()
    }


    fun <T> execute(service: Call2<T>): T = api.adapt(CallWrapper.wrap(service))

    companion object Builder {
        fun build(config: HttpConfig.() -> Unit) = ApiClient(HttpConfig.build(config))
    }
}
