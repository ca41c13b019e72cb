/*
 * One-method callback asking the page to close, with a type code.
 */
package unnamed

/** 会员页：支付流程结束后关闭页面 */
interface VipCloseListener {
    fun closeActivity(type: Int)
}
