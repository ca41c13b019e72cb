/*
 * onConvert reads the whole body once. It returns the body raw for String requests, and otherwise
 * checks the envelope's code before parsing data with one shared Gson.
 */
package com.pipi.wallpaper.networkv2

import com.drake.net.convert.NetConverter
import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONObject

/**
 * Reads the app's API answers for drake Net: the JSON envelope {code, msg, data}, where code 200 carries the answer
 * in data, read with Gson into the type the request asks for (the beans name their fields with Gson's
 * SerializedName); any other code fails the request with msg. A request for String gets the body as it is.
 */
class SerializationConverter : NetConverter {

    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: Type, response: Response): R? {
        // A null body fails the request with an IOException naming the URL. The body can be read
        // only once, so this string is used for every later step.
        val body = response.body?.string() ?: throw IOException("empty answer from ${response.request.url}")
        // A String request skips the envelope check entirely, so even an answer with a failing
        // code comes back as text.
        if (succeed == String::class.java) return body as R
        val envelope = JSONObject(body)
        // A missing or non-numeric code reads as -1 and fails. For example {"msg":"x"} throws
        // "answer -1 from <url>: x".
        val code = envelope.optInt("code", -1)
        if (code != 200) throw IOException("answer $code from ${response.request.url}: ${envelope.optString("msg")}")
        val data = envelope.opt("data")
        // A missing or JSON-null data gives a null result instead of a failure.
        if (data == null || data == JSONObject.NULL) return null
        // data is turned back into JSON text and parsed into succeed, so an object {"id":1}
        // becomes the requested bean and an array becomes a list type.
        return gson.fromJson<R>(data.toString(), succeed)
    }

    private companion object {
        /**
         * A single Gson is shared by all requests.
         */
        val gson = Gson()
    }
}
