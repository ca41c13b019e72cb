package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Creates a context element for [ThreadLocal] using the specified [value] for this thread local.
 * If value is not specified, then [ThreadLocal.get] call is used to populate the context element.
 */
public fun <T> ThreadLocal<T>.asContextElement(value: T = get()): ThreadContextElement<T> =
    ThreadLocalElement(value, this)

/**
 * Ensures that the given [ThreadLocal] is present in the context or fails with [IllegalStateException].
 */
@Suppress("NOTHING_TO_INLINE")
public suspend inline fun ThreadLocal<*>.ensurePresent() {
    if (coroutineContext[ThreadLocalKey(this)] == null) error("ThreadLocal $this is missing from context $coroutineContext")
}

/**
 * Returns `true` if this [ThreadLocal] is present in the current coroutine's context.
 */
@Suppress("NOTHING_TO_INLINE")
public suspend inline fun ThreadLocal<*>.isPresent(): Boolean = coroutineContext[ThreadLocalKey(this)] != null
