/*
 * A single abstract method, called with the result of one operation.
 */
package unnamed

/**
 * 只带一个结果的回调
 */
interface ResultCallback2<T> {
    fun onResult(result: T)
}
