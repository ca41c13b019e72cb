package unnamed

/**
 * 状态回调接口
 */
interface StateCallback {
    /**
     * 就绪回调
     */
    fun onReady()

    /**
     * 清除回调
     */
    fun onCleared()
}
