package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.AudioItemType
import unnamed.StringDecoder

@Keep
class WallPaperBean(var type: Int = 0) : BaseBean(), AudioItemType {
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

    fun getCoverUrl(): String {
        return imageGroup?.let {
            if (it.size >= 1) {
                it[0]?.imgUrl ?: ""
            } else ""
        } ?: ""
    }

    fun getBgUrl(): String {
        return imageGroup?.let {
            if (it.size >= 2) {
                it[1]?.imgUrl ?: ""
            } else ""
        } ?: ""
    }

    var imgUrls: ArrayList<String>? = ArrayList()

    override fun getItemType(): Int {
        return type
    }

    var vipFeatures = 0

    var downloadNum: Int = 0

    var wallpaperImg: String = ""

    var previewImage: String? = ""

    var videoUrl: String? = ""

    var downloadUrl: String? = ""

    var videoImg: String? = ""

    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return author
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    var wds: java.util.ArrayList<KeyWordsBean> = java.util.ArrayList()

    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + pageNo +
                StringDecoder.decode("") + videoUrl +
                StringDecoder.decode("") + downloadUrl +
                StringDecoder.decode("") + collectNum +
                StringDecoder.decode("") + collectNumStr +
                StringDecoder.decode("") + designer +
                StringDecoder.decode("") + likeNum +
                StringDecoder.decode("") + likeNumStr +
                StringDecoder.decode("") + tags +
                StringDecoder.decode("") + downloadNum +
                StringDecoder.decode("") + wallpaperImg +
                StringDecoder.decode("") + likeStatus +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + categoryId +
                StringDecoder.decode("") + collectStatus +
                StringDecoder.decode("") + imageGroup +
                StringDecoder.decode("") + videoSize +
                StringDecoder.decode("") + reSizeImg +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + author +
                StringDecoder.decode("") + wallpaperExposure +
                StringDecoder.decode("") + wallpaperIntentionPercent +
                StringDecoder.decode("") + imgUrls +
                StringDecoder.decode("") + tagDes +
                StringDecoder.decode("") + tagName +
                StringDecoder.decode("") + tagDayStr +
                StringDecoder.decode("") + rowDoc +
                StringDecoder.decode("") + week +
                StringDecoder.decode("") + getItemType() + ")"
    }
}
