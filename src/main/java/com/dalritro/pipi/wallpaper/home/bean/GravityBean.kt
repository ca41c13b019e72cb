package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.AudioItemType
import unnamed.CipherStrings

@Keep
class GravityBean(
    var type: Int = 0
) : BaseBean() , AudioItemType {
    var id = 0
    var depth = 0
    var downloadCount = 0
    var likeCount = 0
    var previewImage: String? = null
    var size: Long = 0
    var wallpaperName:String? = null
    var imageGroup:ArrayList<GravityGroup>? = null
    var maskAble= false
    var sourceType = 0
    var xlist:ArrayList<Float>? = null
    var fm = true
    var mb = false
    var vipFeatures: Int = 0
        private set


    override val itemType : Int
        get() = type

    override val execId : String
        get() = id.toString()

    override val execVipFeatures : Int
        get() = vipFeatures

    override val execAuthorPhoto: AuthorBean ?
        get() = null

    override fun toString(): String {
        return StringBuilder()
            .append(CipherStrings.decode(""))
            .append(type)
            .append(CipherStrings.decode(""))
            .append(id)
            .append(CipherStrings.decode(""))
            .append(depth)
            .append(CipherStrings.decode(""))
            .append(downloadCount)
            .append(CipherStrings.decode(""))
            .append(likeCount)
            .append(CipherStrings.decode(""))
            .append(previewImage)
            .append(CipherStrings.decode(""))
            .append(size)
            .append(CipherStrings.decode(""))
            .append(wallpaperName)
            .append(CipherStrings.decode(""))
            .append(imageGroup)
            .append(CipherStrings.decode(""))
            .append(maskAble)
            .append(CipherStrings.decode(""))
            .append(sourceType)
            .append(CipherStrings.decode(""))
            .append(xlist)
            .append(CipherStrings.decode(""))
            .append(fm)
            .append(CipherStrings.decode(""))
            .append(mb)
            .append(CipherStrings.decode(""))
            .append(vipFeatures)
            .append(")")
            .toString()
    }
}
