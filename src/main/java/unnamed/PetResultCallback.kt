/*
 * Only onSuccess must be implemented. onFailure falls through each failure name down to onError,
 * so overriding one of them catches failures reported through it and through every name before it.
 */
package unnamed

/**
 * 带结果的回调：成功给出结果，失败给出错误（失败时各调用方的名字 onFailure → onFail → onFailed → onError）
 */
interface PetResultCallback<T, E> {
    fun onSuccess(result: T)
    fun onFailure(error: E) = onFail(error)
    fun onFail(error: E) = onFailed(error)
    fun onFailed(error: E) = onError(error)
    fun onError(error: E) {}
}
