/*
 * Iterates unsigned values from first to last by a signed step; last must be reachable from first
 * in whole steps.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.3")
class LongRangeIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val finalElement: ULong = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * A negative step converts to a large unsigned value whose wrapping addition moves next
     * downward.
     */
    private val step: ULong = step.toULong()
    private var next: ULong = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): ULong {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
