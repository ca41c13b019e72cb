/*
 * Mutable record of one wallpaper entry that also serves as a list item. The constructor's type
 * becomes itemType for multi-type lists. The id, the VIP feature value and the author photo go out
 * through the base type's exec* properties. The image groups, the float list and the text fields
 * default to null, so readers must check them before use.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.CipherStrings

@Keep
class GravityBean(
    var type: Int = 0
) : BaseBean() , MultiItemEntity {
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
    /**
     * Only this class can assign the value. Outside code reads it here or through execVipFeatures,
     * and it starts at 0.
     */
    var vipFeatures: Int = 0
        private set


    /**
     * The multi-item adapter library reads this to choose a view type, so the type passed to the
     * constructor decides which layout the entry gets.
     */
    override val itemType : Int
        get() = type

    /**
     * Gives the integer id as text; for example, id 42 becomes "42".
     */
    override val execId : String
        get() = id.toString()

    override val execVipFeatures : Int
        get() = vipFeatures

    /**
     * This bean returns null here, so it never supplies an author photo.
     */
    override val execAuthorPhoto: AuthorBean ?
        get() = null

    /**
     * Puts a decoded label before each field and ends with ")". Lists print through
     * ArrayList.toString, so an xlist holding 1.0 and 2.5 shows as [1.0, 2.5], and a null list
     * shows as null.
     */
    override fun toString(): String {
        return StringBuilder()
            .append(CipherStrings.decodeText(""))
            .append(type)
            .append(CipherStrings.decodeText(""))
            .append(id)
            .append(CipherStrings.decodeText(""))
            .append(depth)
            .append(CipherStrings.decodeText(""))
            .append(downloadCount)
            .append(CipherStrings.decodeText(""))
            .append(likeCount)
            .append(CipherStrings.decodeText(""))
            .append(previewImage)
            .append(CipherStrings.decodeText(""))
            .append(size)
            .append(CipherStrings.decodeText(""))
            .append(wallpaperName)
            .append(CipherStrings.decodeText(""))
            .append(imageGroup)
            .append(CipherStrings.decodeText(""))
            .append(maskAble)
            .append(CipherStrings.decodeText(""))
            .append(sourceType)
            .append(CipherStrings.decodeText(""))
            .append(xlist)
            .append(CipherStrings.decodeText(""))
            .append(fm)
            .append(CipherStrings.decodeText(""))
            .append(mb)
            .append(CipherStrings.decodeText(""))
            .append(vipFeatures)
            .append(")")
            .toString()
    }
}
