/*
 * onOpen and close only forward 1 or 0 to onResult, so every outcome is handled there.
 */
package unnamed

/**
 * 支付失败挽留弹窗的回调：结果 1 为继续支付，0 为关闭
 */
fun interface PayCallback2 {
    fun onResult(type: Int)

    fun onOpen() = onResult(1)

    fun close() = onResult(0)
}
