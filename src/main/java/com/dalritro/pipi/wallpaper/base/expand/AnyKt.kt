/*
 * JSON and view helpers. The parse extensions read one string field of a JSONObject and turn it
 * into an object or a list with GsonUtils, while toJson2 and fromJson2 go through a single shared
 * Gson instance.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.CipherStrings

inline fun <reified T> JSONObject.parseObject(): T {
    return GsonUtils.fromJson(optString(CipherStrings.decodeText("")), T::class.java)
}

inline fun <reified T> JSONObject.parseList(): ArrayList<T> {
    return GsonUtils.fromJson(
        optString(CipherStrings.decodeText("")), GsonUtils.getListType(
            T::class.java
        )
    )
}

/**
 * Created on first use and then reused by every caller of gson.
 */
private val gsonDelegate by lazy {
    Gson()
}

val gson: Gson
    get() = gsonDelegate

@Suppress("unused")
fun toJson2(any: Any): String {
    return gson.toJson(any)
}

@Suppress("unused")
inline fun <reified T> fromJson2(json: String): T {
    // The anonymous subclass keeps the full generic type, so fromJson2<List<Foo>> still knows the
    // element type, which T::class.java alone would lose.
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson(json, type)
}

@Suppress("unused", "kotlin:S6611")
fun getPixelSize(context: Context, id: Int) = context.resources.getDimensionPixelSize(id)

/**
 * The extension and the plain function would both compile to getPixelSize(Context, int), so this
 * one gets a different JVM name.
 */
@JvmName("getPixelSizeOf")
fun Context.getPixelSize(id: Int) = getPixelSize(this, id)

@Suppress("unused")
fun Group.setGroupClickListener(listener: View.OnClickListener) {
    referencedIds.forEach {
        rootView.findViewById<View>(it).setOnClickListener(listener)
    }
}
