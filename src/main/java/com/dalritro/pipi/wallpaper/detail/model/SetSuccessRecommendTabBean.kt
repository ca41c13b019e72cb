/*
 * A mutable holder for one tab whose two fields stay null until they are assigned.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/**
 * 设置成功后推荐弹窗的标签页：tabCode 为请求该页推荐内容的编码
 */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = null
    var tabName: String? = null
}
