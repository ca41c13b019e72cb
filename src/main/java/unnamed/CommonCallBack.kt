/*
 * LoginCallback and VipCallback are type aliases, so one implementation serves login, the
 * membership purchase and any other CommonCallBack.
 */
package unnamed

/**
 * 一次操作（登录、开通会员）结束的回调：成功时带上结果（可能为空），失败时无参数
 */
interface CommonCallBack {
    fun onSuccess(data: Any?)

    fun onFailed()
}

/** 登录弹窗的结果回调，与 CommonCallBack 为同一个回调 */
typealias LoginCallback = CommonCallBack

/** 开通会员的结果回调，与 CommonCallBack 为同一个回调 */
typealias VipCallback = CommonCallBack
