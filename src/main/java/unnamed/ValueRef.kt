package unnamed

/**
 * Readable and writable value reference that also declares compareAndSet from an expected value to
 * an updated one.
 */
interface ValueRef<T> : ReadOnlyValue<T>, WritableValue<T> {

    override var value: T


    fun compareAndSet(expect: T, update: T): Boolean
}
