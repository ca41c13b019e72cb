/*
 * A view callback with one extra signal beyond BaseCallback.
 */
package unnamed

/** 提交（关注、反馈）成功 */
interface FollowStateView : BaseCallback {
    fun onSubmitSuccess()
}
