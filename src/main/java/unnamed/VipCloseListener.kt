package unnamed

/**
 * 会员购买页的关闭：type 为关闭原因（0 为开通成功）
 */
interface VipCloseListener {
    fun closeActivity(type: Int)
}
