/*
 * A mutable wallpaper record that holds counts, flags, URLs, author and tag data, and serves as
 * one item of a multi-type list. itemType returns the constructor's type, so each item reports its
 * own view type. getCoverUrl and getBgUrl read the first and second entries of imageGroup. The
 * exec overrides expose id, author and vipFeatures under the names the parent types expect.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.CipherStrings

@Keep
class WallPaperBean(var type: Int = 0) : BaseBean(), MultiItemEntity {
    var likeStatus: Boolean = false
    var reSizeImg: String = ""

    var collectNumStr = ""

    var collectNum = 0

    var designer = ""

    var id = 0

    var isClick = false

    var isOccupy = false

    var likeNum = 0

    var likeNumStr = ""

    var tags: String? = ""

    var collectStatus: Boolean = false

    var wallpaperName = ""

    var categoryId = 0

    /**
     * The getters below use index 0 as the cover and index 1 as the background; other entries are
     * not read here.
     */
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()

    var videoSize = ""

    var author: AuthorBean? = null

    var userMakeWallpaper: Boolean = false

    var userMakeWallpaperId: String? = null

    var make: Boolean = false

    var localPathBean: LocalPathBean? = null

    var isSelect: Boolean = false

    var tagDes: String? = ""

    var tagName: String? = ""

    var tagDayStr: String? = ""

    var rowDoc: String? = ""

    var week: String? = ""

    var startPlayTime: Long = 0

    /**
     * Returns "" when imageGroup is null, empty, or its first entry or that entry's imgUrl is
     * null. For example, a one-element group with imgUrl "a.jpg" yields "a.jpg".
     */
    fun getCoverUrl(): String {
        return imageGroup?.let {
            if (it.size >= 1) {
                it[0]?.imgUrl ?: ""
            } else ""
        } ?: ""
    }

    /**
     * Needs at least two entries. A one-image group returns "" here even though getCoverUrl finds
     * a URL.
     */
    fun getBgUrl(): String {
        return imageGroup?.let {
            if (it.size >= 2) {
                it[1]?.imgUrl ?: ""
            } else ""
        } ?: ""
    }

    var imgUrls: ArrayList<String>? = ArrayList()

    /**
     * Reads the mutable type field on every call, so changing type after creation changes the
     * reported item type.
     */
    override val itemType: Int get() {
        return type
    }

    var vipFeatures = 0

    var downloadNum: Int = 0

    var wallpaperImg: String = ""

    var previewImage: String? = ""

    var videoUrl: String? = ""

    var downloadUrl: String? = ""

    var videoImg: String? = ""

    /**
     * Converts the numeric id, so an unset id of 0 becomes "0", never an empty string.
     */
    override val execId: String get() {
        return id.toString()
    }

    override val execAuthorPhoto: AuthorBean? get() {
        return author
    }

    override val execVipFeatures: Int get() {
        return vipFeatures
    }

    var wds: java.util.ArrayList<KeyWordsBean> = java.util.ArrayList()

    /**
     * Joins the fields in a fixed order with a decoded text before each one and closes with ")".
     */
    override fun toString(): String {
        return CipherStrings.decodeText("") + type +
                CipherStrings.decodeText("") + pageNo +
                CipherStrings.decodeText("") + videoUrl +
                CipherStrings.decodeText("") + downloadUrl +
                CipherStrings.decodeText("") + collectNum +
                CipherStrings.decodeText("") + collectNumStr +
                CipherStrings.decodeText("") + designer +
                CipherStrings.decodeText("") + likeNum +
                CipherStrings.decodeText("") + likeNumStr +
                CipherStrings.decodeText("") + tags +
                CipherStrings.decodeText("") + downloadNum +
                CipherStrings.decodeText("") + wallpaperImg +
                CipherStrings.decodeText("") + likeStatus +
                CipherStrings.decodeText("") + id +
                CipherStrings.decodeText("") + wallpaperName +
                CipherStrings.decodeText("") + categoryId +
                CipherStrings.decodeText("") + collectStatus +
                CipherStrings.decodeText("") + imageGroup +
                CipherStrings.decodeText("") + videoSize +
                CipherStrings.decodeText("") + reSizeImg +
                CipherStrings.decodeText("") + vipFeatures +
                CipherStrings.decodeText("") + author +
                CipherStrings.decodeText("") + wallpaperExposure +
                CipherStrings.decodeText("") + wallpaperIntentionPercent +
                CipherStrings.decodeText("") + imgUrls +
                CipherStrings.decodeText("") + tagDes +
                CipherStrings.decodeText("") + tagName +
                CipherStrings.decodeText("") + tagDayStr +
                CipherStrings.decodeText("") + rowDoc +
                CipherStrings.decodeText("") + week +
                CipherStrings.decodeText("") + itemType + ")"
    }
}
