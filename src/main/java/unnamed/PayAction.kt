/*
 * Template for dialog setup in which every step defaults to nothing, so implementers override only
 * the steps they need and execute keeps the order.
 */
package unnamed

/**
 * 弹窗的初始化步骤：execute() 依次调用 initData → initView → initListeners → postData。
 */
interface PayAction {
    fun initData() {}

    fun initView() {}

    /** click and other listeners */
    fun initListeners() {}

    /** after the views are set up */
    fun postData() {}

    fun execute() {
        initData()
        initView()
        initListeners()
        postData()
    }
}
