/*
 * Adds to Map a removal taking a key-typed argument and returning a value, plus conversion to a
 * plain Map.
 */
package unnamed

public interface ExtendedMap<K, V>:Map<K,V> {
    public fun removeEntry(removedValue: K): V
    public fun toMap(): Map<K,V>
}
