/*
 * Serializable so that GravityPreviewActivity.start can put it into an Intent extra; position
 * defaults to 0 and listData to null.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/**
 * 打开 3D 壁纸预览时的列表和当前位置
 */
@Keep
class GravityBeanList : Serializable {
    var position = 0
    var listData: List<GravityBean>? = null
}
