/*
 * Binary min-heap of nodes kept in an array, where each node records its owning heap and current
 * index so it can be removed without searching. Public methods lock on the heap instance and
 * delegate to the unsynchronized addImpl and removeAtImpl, which keep the array and size
 * consistent by sifting up or down. The size field is volatile, so it can be read without the
 * lock, and peek returns the smallest node at slot 0.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
open class ThreadSafeHeap<T> where  T:HeapNode,T:Comparable<T> {
    private var array:Array<T?>? = null
    @Volatile
    private var _size:Int = 0

    val size: Int
        get() = _size

    private fun setSize(value: Int) {
        _size = value
    }

    /**
     * Moves the node at index down, swapping it with its smaller child until neither child is
     * smaller; the children of i sit at 2i + 1 and 2i + 2.
     */
    private fun siftDown(index: Int) {
        var i = index
        while (true) {
            val left = 2 * i + 1
            if (left >= size) break // done
            val a = array!!
            val right = left + 1
            var minIndex = left
            if (right < size && a[right]!!.compareTo(a[minIndex]!!) < 0) minIndex = right
            if (a[i]!!.compareTo(a[minIndex]!!) <= 0) break // done
            swap(i, minIndex)
            i = minIndex
        }
    }

    /**
     * Ensures that underlying array is big enough for `size = size + 1`.
     */
    private fun grow(): Array<T?> {
        var a = array
        if (a == null) {
            // The first allocation holds 4 slots, and a full array later doubles, so at size 4 it
            // grows to 8.
            a = arrayOfNulls<HeapNode>(4) as Array<T?>
            array = a
        } else if (size >= a.size) {
            a = a.copyOf(size * 2)
            array = a
        }
        return a
    }

    /**
     * Swapping also rewrites both nodes' index fields, so a node's index keeps matching its slot
     * for remove.
     */
    private fun swap(i: Int, j: Int) {
        val a = array!!
        val ai = a[i]!!
        val aj = a[j]!!
        a[i] = aj
        a[j] = ai
        ai.index = j
        aj.index = i
    }

    /**
     * Moves a node toward the root while its parent at (i - 1) / 2 compares greater; for i = 5 the
     * parent is 2.
     */
    private fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val a = array!!
            val parent = (i - 1) / 2
            if (a[parent]!!.compareTo(a[i]!!) <= 0) return // done
            swap(i, parent)
            i = parent
        }
    }
    @PublishedApi
    internal fun addImpl(node: T) {
        assert { node.heap == null }
        node.heap = this
        val a: Array<T?> = grow()
        val i = size
        setSize(i + 1)
        a[i] = node
        node.index = i
        siftUp(i)
    }
    @PublishedApi
    internal fun peek(): T? = array?.get(0)

    fun clear() = synchronized(this) {
        array?.fill(null)
        _size = 0
    }
    fun isEmpty() = size == 0

    /**
     * Removes the root only when the predicate accepts it, and returns null when the heap is empty
     * or the root is rejected.
     */
    fun removeFirstIf(predicate: (T) -> Boolean): T? = synchronized(this) {
        val first = peek() ?: return null
        if (predicate(first))
            removeAtImpl(0)
        else
            return null
    }

    /**
     * Removes value at the specified [index] from the heap.
     * This method does not use any synchronization and implements the classic sift-up and sift-down algorithm.
     */
    @PublishedApi
    internal fun removeAtImpl(index: Int): T {
        assert { size > 0 }
        val a = array!!
        setSize(size - 1)
        if (index < size) {
            swap(index, size)
            // For index 0 this yields 0, which is why the check below also tests index > 0.
            val parent = (index - 1) / 2 // actually parent or itself
            // The former last element moved into index may be smaller than its parent, needing a
            // sift up, or larger than its children, needing a sift down; removing index 3 from
            // size 5 moves slot 4 into slot 3.
            if (index > 0 && a[index]!!.compareTo(a[parent]!!) < 0) {
                swap(index, parent)
                siftUp(parent)
            } else {
                siftDown(index)
            }
        }
        // After the swap, the removed node sits in the old last slot, whose index equals the new
        // size.
        val result = a[size]!!
        assert { result.heap == this }
        result.heap = null
        result.index = -1
        a[size] = null // we don't need it anymore, kill reference
        return result
    }

    /**
     * The predicate sees the current root, or null when the heap is empty, and the add happens
     * under the same lock.
     */
    fun addLastIf(node: T, predicate: (T?) -> Boolean): Boolean = synchronized(this) {
        if (predicate(peek())) {
            addImpl(node)
            true
        } else
            false
    }

    fun peekSafe(): T? = synchronized(this) { peek() }

    fun removeFirst(): T? = synchronized(this) {
        if (size > 0) removeAtImpl(0) else null
    }

    /**
     * Scans in array order, not heap order, so the first match is not necessarily the smallest.
     */
    fun find(predicate: (T) -> Boolean): T? = synchronized(this) {
        val size = size
        val a = array
        repeat(size) { index ->
            val item = a!![index]!!
            if (predicate(item)) return item
        }
        return null
    }

    fun add(node: T) = synchronized(this) { addImpl(node) }

    fun remove(node: T): Boolean =
        synchronized(this) {
            // A node with no heap counts as absent; its stored index locates it without a search.
            if (node.heap == null) return false
            val index = node.index
            assert { index >= 0 }
            removeAtImpl(index)
            return true
        }
}
