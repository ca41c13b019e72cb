package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 头像：previewImage 为头像图片，vipFeatures 为 1 时是会员头像
 */
@Keep
class AvatarBean : BaseBean() {
    var id = 0
    var previewImage: String? = null
    var vipFeatures = 0

    override val execId: String
        get() = id.toString()

    override val execVipFeatures: Int
        get() = vipFeatures
}
