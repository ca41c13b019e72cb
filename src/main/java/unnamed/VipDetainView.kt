/*
 * One-method callback asking the launch page to close, with a type code.
 */
package unnamed

/** 启动会员页：挽留流程结束后关闭页面 */
interface VipDetainView {
    fun closeActivity(type: Int)
}
