// Stands in for drake Net 3.6 (not served by any registry): turns a response's body into the type a request asks
// for. DEFAULT gives the body as a String.
package com.drake.net.convert

import java.lang.reflect.Type
import okhttp3.Response

interface NetConverter {

    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object {
        @JvmField
        val DEFAULT = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, response: Response): R? {
                // The library's DEFAULT also gives a File or the Response itself.
                require(succeed == String::class.java) { "No converter set for $succeed" }
                return response.body?.string() as R?
            }
        }
    }
}
