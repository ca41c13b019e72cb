/*
 * Closed range over comparable bounds whose equality treats all empty ranges as equal, whatever
 * their bounds.
 */
package unnamed

open class ComparableRange<T : Comparable<T>>(
    override val start: T, override val endInclusive: T
) : ClosedRange<T> {

    override fun equals(other: Any?): Boolean {
        return other is ComparableRange<*> &&
                (isEmpty() && other.isEmpty() ||
                        start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, so this stays consistent with equals.
        return  if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String = "$start..$endInclusive"
}
