/*
 * Both functions return an immutable one-element list; singleList is only an alias of
 * singletonList.
 */
package unnamed

import java.util.Collections

/** One-element lists of the edit providers' preview sizes. */
object CollectionUtils {
    fun <T> singletonList(item: T): List<T> = Collections.singletonList(item)

    fun <T> singleList(item: T): List<T> = singletonList(item)
}
