/*
 * Both methods have empty defaults, so implementers override only the result they need.
 */
package unnamed

/**
 * AB 配置的回调：配置就绪时给出该编码的取值，失败时给出错误。
 */
interface ConfigCallback {
    fun onConfig(code: Int, value: String?) {}

    fun onError(code: Int, message: String?) {}
}
