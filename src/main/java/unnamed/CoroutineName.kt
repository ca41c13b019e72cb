package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * User-specified name of coroutine.
 */
data class CoroutineName(
    /**
     * User-defined coroutine name.
     */
    val name: String
) : BaseContextElement(CoroutineName) {
    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    companion object Key : CoroutineContext.Key<CoroutineName>

    /**
     * Returns a string representation of the object. Includes the name of the coroutine.
     */
    override fun toString(): String = "CoroutineName($name)"
}
