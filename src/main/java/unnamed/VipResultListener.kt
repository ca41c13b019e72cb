/*
 * Four callbacks, one per outcome of the VIP purchase dialog.
 */
package unnamed

/**
 * 开通会员弹窗的结果：开通成功、恢复购买、失败、取消
 */
interface VipResultListener {
    fun onSuccess()

    fun onRestore()

    fun onError()

    fun onCancel()
}
