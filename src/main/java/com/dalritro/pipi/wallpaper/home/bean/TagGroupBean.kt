/*
 * A row for a multi-type list whose itemType is the constructor's type. The default 0 makes a
 * topic row; passing 1 builds an ad-slot row whose id stays 0 and whose name and list stay null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 专题：id 为专题（标签）id，list 为专题下的壁纸；type 0 为专题，1 为广告位
 */
@Keep
class TagGroupBean(var type: Int = 0) : Serializable, MultiItemEntity {
    var id = 0
    var name: String? = null
    var list: ArrayList<WallPaperBean>? = null

    override val itemType: Int
        get() = type
}
