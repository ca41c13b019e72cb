/*
 * Declares a property read with two receivers, callable as a two-argument function whose getter
 * takes both receivers.
 */
package unnamed

/**  Property with 2 receivers */
interface BiProperty<D, E, V> : Property<V>, Function2<D, E, V> {
    fun get(receiver1: D, receiver2: E): V

    @SinceKotlin("1.1")
    fun getDelegate(receiver1: D, receiver2: E): Any?



    override val getter: Getter<D, E, V>

    interface Getter<D, E, out V>: Property.Getter<V>, Function2<D, E, V>
}
