package unnamed

/**
 * Property2 that also exposes a setter combining Property2.Setter with Callback2 of Unit.
 */
interface PropertyHolder<V> : Property2<V> {

    val setter: PropertySetter<V>

    interface PropertySetter<V> : Property2.Setter<V>, Callback2<Unit>
}
