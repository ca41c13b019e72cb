/*
 * Mutable record of one landing wallpaper that also serves as a multi-type list item, in the same
 * shape as GravityBean. The constructor's type drives itemType. The id, the VIP value and a null
 * author photo go out through the base type's exec* properties. Unlike GravityBean, it holds
 * groups of elements and a source image, and its element-group list has a non-null type.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.CipherStrings

@Keep
class LandingBean(
    var type: Int = 0
) : BaseBean() , MultiItemEntity {
    var auhor: String? = null
    var downloadCount = 0
    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check.
     */
    var elementGroup: ArrayList<LandingElementGroupBean> = ArrayList()
    var id = 0
    var likeCount = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size = 0
    var vipFeatures: Int = 0
    var wallpaperName: String? = null
    var userMake = false
    /**
     * Only this class can assign make. Outside code can only read it, and it starts false.
     */
    var make = false
        private set

    override val itemType : Int
        get() = type

    /**
     * Gives the id as text; for example, 7 becomes "7".
     */
    override val execId : String
        get() = id.toString()

    override val execVipFeatures : Int
        get() = vipFeatures

    /**
     * Always null for this bean, so no author photo is offered.
     */
    override val execAuthorPhoto: AuthorBean ?
        get() = null

    /**
     * Puts a decoded label before each field and ends with ")". elementGroup prints through
     * ArrayList.toString, so an empty list shows as [].
     */
    override fun toString(): String {
        return StringBuilder()
            .append(CipherStrings.decodeText(""))
            .append(type)
            .append(CipherStrings.decodeText(""))
            .append(auhor)
            .append(CipherStrings.decodeText(""))
            .append(downloadCount)
            .append(CipherStrings.decodeText(""))
            .append(elementGroup)
            .append(CipherStrings.decodeText(""))
            .append(id)
            .append(CipherStrings.decodeText(""))
            .append(likeCount)
            .append(CipherStrings.decodeText(""))
            .append(previewImage)
            .append(CipherStrings.decodeText(""))
            .append(sourceImage)
            .append(CipherStrings.decodeText(""))
            .append(size)
            .append(CipherStrings.decodeText(""))
            .append(vipFeatures)
            .append(CipherStrings.decodeText(""))
            .append(wallpaperName)
            .append(CipherStrings.decodeText(""))
            .append(userMake)
            .append(CipherStrings.decodeText(""))
            .append(make)
            .append(")")
            .toString()
    }

}
