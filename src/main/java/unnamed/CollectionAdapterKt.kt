/*
 * Turns iterables, arrays and sequences into a Collection, reusing an existing collection where it
 * can; with PlatformFlags.useLargeCollections on, any copy is a HashSet, so duplicate elements are
 * dropped.
 */
package unnamed

import java.util.ArrayList

public fun <T> Iterable<T>.asCollection(): Collection<T> {
    if (this is Set<*>) return this as Collection<T>
    (this as? Collection<T>)?.let { return if (it.isLargeArrayList()) this.toHashSet() else it }
    return if (PlatformFlags.useLargeCollections) this.toHashSet() else this.toList()
}

public fun <T> Iterable<T>.asCollectionWithHint(source: Iterable<T>): Collection<T> {
    if (this is Set<*>) return this as Collection<T>
    (this as? Collection<T>)?.let {
        // With the flag on, a five-element ArrayList is returned as is when source holds one
        // element, but is copied to a HashSet when source holds three.
        if (source is Collection<*> && source.size < 2) return it
        return if (it.isLargeArrayList()) this.toHashSet() else it
    }
    return if (PlatformFlags.useLargeCollections) this.toHashSet() else this.toList()
}

public fun <T> Array<T>.asCollectionFromArray(): Collection<T> = if (PlatformFlags.useLargeCollections) {
    this.toHashSet()
} else this.asList()

public fun <T> Sequence<T>.asCollectionFromSequence(): Collection<T> = if (PlatformFlags.useLargeCollections) {
    this.toHashSet()
} else this.toList()

private fun <T> Collection<T>.isLargeArrayList(): Boolean = PlatformFlags.useLargeCollections && size > 2 && this is ArrayList<*>
