/*
 * Holds three symbol sentinels for null, uninitialized and done states, plus no-op marker
 * functions returning Unit.
 */
package unnamed

public object Markers {
    @JvmField
    val NULL = Symbol("NULL")

    @JvmField
    val UNINITIALIZED = Symbol("UNINITIALIZED")

    @JvmField
    val DONE = Symbol("DONE")

    fun markNull() = Unit

    fun markDone() = Unit

    fun markUninitialized() = Unit
}
