/*
 * Being a fun interface, it can be passed as a lambda for close.
 */
package unnamed

/**
 * 自动续费开通成功弹窗关闭时的回调
 */
fun interface AutoRenewalCallback {
    fun close()
}
