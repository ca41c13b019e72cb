package unnamed

import androidx.annotation.Keep

/**
 * 开通会员弹窗的展示记录：当天（date）还可弹出的次数，以及记录时是否为首日用户，本地保存
 */
@Keep
class VipPopRecord(
    var count: Int = 0,
    var date: String = "",
    var firstDay: Boolean = false
)
