package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.AudioItemType
import unnamed.CipherStrings

@Keep
class LandingBean(
    var type: Int = 0
) : BaseBean() , AudioItemType {
    var auhor: String? = null
    var downloadCount = 0
    var elementGroup: ArrayList<LandingElementGroupBean> = ArrayList()
    var id = 0
    var likeCount = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size = 0
    var vipFeatures: Int = 0
    var wallpaperName: String? = null
    var userMake = false
    var make = false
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
            .append(auhor)
            .append(CipherStrings.decode(""))
            .append(downloadCount)
            .append(CipherStrings.decode(""))
            .append(elementGroup)
            .append(CipherStrings.decode(""))
            .append(id)
            .append(CipherStrings.decode(""))
            .append(likeCount)
            .append(CipherStrings.decode(""))
            .append(previewImage)
            .append(CipherStrings.decode(""))
            .append(sourceImage)
            .append(CipherStrings.decode(""))
            .append(size)
            .append(CipherStrings.decode(""))
            .append(vipFeatures)
            .append(CipherStrings.decode(""))
            .append(wallpaperName)
            .append(CipherStrings.decode(""))
            .append(userMake)
            .append(CipherStrings.decode(""))
            .append(make)
            .append(")")
            .toString()
    }

}
