/*
 * Extends Readable and Getter with writing, directly or through a callable setter.
 */
package unnamed

interface Property<V> : Readable<V>, Getter<V> {

    fun set(value: V)

    val setter: Setter<V>

    interface Setter<V> : Getter.Setter<V>, (V) -> Unit

}
