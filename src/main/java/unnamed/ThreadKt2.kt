@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

/**
 * Returns the value of this thread-local, creating and storing it with [default] when it is not set yet.
 */
@InlineOnly
private inline fun <T : Any> ThreadLocal<T>.getOrSetDefault(default: () -> T): T {
    return get() ?: default().also { set(it) }
}

/**
 * Creates a thread that runs the specified [block] of code.
 *
 * If [start] is `true` (default), the thread is immediately started.
 */
fun thread(
    start: Boolean = true,
    isDaemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    val thread = object : Thread() {
        public override fun run() {
            block()
        }
    }
    if (isDaemon)
        thread.setDaemon(true)
    if (priority > 0)
        thread.priority = priority
    if (name != null)
        thread.name = name
    if (contextClassLoader != null)
        thread.setContextClassLoader(contextClassLoader)
    if (start)
        thread.start()
    return thread
}
