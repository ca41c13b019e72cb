package unnamed

/**
 * 开通会员弹窗的当日剩余弹出次数（存为 json）：count 剩余次数，date 记录日期，firstDay 记录时是否新用户
 */
class VipPopRecord(var count: Int, var date: String, var firstDay: Boolean)
