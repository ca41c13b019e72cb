/*
 * List view whose size is the delegate's and whose elements come from the delegate at positions
 * given by mapIndex.
 */
package unnamed

internal open class ListDelegate<out T>(private val delegate: List<T>) : BaseList<T>() {
    override val size: Int
        get() = delegate.size

    override fun get(index: Int): T {
        return delegate[mapIndex(index)]
    }
}
