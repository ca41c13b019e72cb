/*
 * Holds one magic wallpaper entry for a multi-type list adapter. The `type` field supplies
 * `itemType`, which chooses the row layout. The exec* overrides give `BaseBean` consumers the id
 * as text, the vip level and no author photo.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.CipherStrings

@Keep
class MagicBean(var type: Int = 0) : BaseBean(), MultiItemEntity {
    var wallpaperName: String? = null
    var auhor: String? = null
    var downloadCount = 0
    var size = 0
    var likeCount = 0
    var id = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var vipFeatures = 0
    var userMake = false
    var make = false
    /**
     * Starts empty rather than null, so callers can iterate the elements without a null check.
     */
    var elementGroup: ArrayList<ElementBean> = ArrayList()
    /**
     * Worked out on every read, so id 42 gives "42", and a later change to `id` shows up here at
     * once.
     */
    override val execId: String
        get() = id.toString()

    override val itemType: Int
        get() = type
    /**
     * Always null: this entry has only the `auhor` name string and no photo object.
     */
    override val execAuthorPhoto: AuthorBean?
        get() = null
    override val execVipFeatures: Int
        get() = vipFeatures

    /**
     * Puts a decoded label before each field's value and ends with ")".
     */
    override fun toString(): String {
        return CipherStrings.decodeText("") + type +
                CipherStrings.decodeText("") + auhor +
                CipherStrings.decodeText("") + downloadCount +
                CipherStrings.decodeText("") + elementGroup +
                CipherStrings.decodeText("") + id +
                CipherStrings.decodeText("") + likeCount +
                CipherStrings.decodeText("") + previewImage +
                CipherStrings.decodeText("") + sourceImage +
                CipherStrings.decodeText("") + size +
                CipherStrings.decodeText("") + vipFeatures +
                CipherStrings.decodeText("") + wallpaperName +
                CipherStrings.decodeText("") + userMake +
                CipherStrings.decodeText("") + make +
                ")"
    }
}
