/*
 * Wraps an ItemSequence so that its iterators yield source items only up to the first one the
 * predicate rejects. The rejected item and everything after it are never returned. Each iterator
 * reads at most one item ahead and caches it until next takes it.
 */
package unnamed

class FilteredSequence<T>(
    private val sequence: ItemSequence<T>,
    private val predicate: (T) -> Boolean
) : ItemSequence<T> {

    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            val sourceIterator: Iterator<T> = sequence.iterator()
            var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
            var nextItem: T? = null

            // Ends the iteration at the first item that fails the predicate
            private fun calcNext() {
                if (sourceIterator.hasNext()) {
                    val item = sourceIterator.next()
                    if (predicate(item)) {
                        nextState = 1
                        nextItem = item
                        return
                    }
                }
                // State 0 stays fixed, since hasNext and next only recompute at -1. Later source
                // items are never read once an item is rejected or the source ends.
                nextState = 0
            }

            override fun hasNext(): Boolean {
                if (nextState == -1)
                    calcNext()
                return nextState == 1
            }

            override fun next(): T {
                if (nextState == -1)
                    calcNext()
                if (nextState == 0)
                    throw NoSuchElementException()
                val answer = nextItem
                nextItem = null
                // Going back to -1 makes the following hasNext or next pull a fresh item. Without
                // this, the cached item would be returned again.
                nextState = -1
                return answer as T
            }
        }
    }
}
