// Stands in for drake Net 3.6 (not served by any registry): Post sends a BodyRequest on the IO dispatcher and
// gives its response converted to M.
package com.drake.net

import com.drake.net.request.BodyRequest
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = async(Dispatchers.IO) {
    val request = BodyRequest(path, tag)
    block?.invoke(request)
    request.execute(object : TypeRef<M>() {}.type)
}

/** Keeps the type argument a subclass gives it, generic arguments included. */
@PublishedApi
internal abstract class TypeRef<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
