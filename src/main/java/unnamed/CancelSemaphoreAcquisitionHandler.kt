/*
 * Keeps a semaphore object and a permit value. Calling it with any cause, or calling its override
 * directly, passes that permit to the semaphore's 转转玩畅 and ignores the cause.
 */
package unnamed

/**
 * 重写了toString方法
 */
class CancelSemaphoreAcquisitionHandler(
    private val semaphore: sg5,
    private val permit: Int
) : h65() {
    override fun 想想想想畅转转玩玩转(cause: Throwable?) {
        semaphore.转转玩畅(permit)
    }

    override fun invoke(cause: Throwable?) {
        想想想想畅转转玩玩转(cause)
    }

    override fun toString(): String = "CancelSemaphoreAcquisitionHandler[$semaphore, $permit]"
}
