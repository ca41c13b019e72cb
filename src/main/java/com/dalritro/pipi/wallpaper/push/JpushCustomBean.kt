/*
 * Holds the fields shared by custom push payloads that Gson fills from JSON; each field starts
 * with an empty default, so a key missing from the payload leaves a usable value. Serializable
 * lets an instance travel in an Intent or Bundle, and @Keep stops code shrinking from renaming the
 * fields that the JSON keys must match.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import unnamed.CipherStrings
import java.io.Serializable

/**
 * 基础实体类
 */
@Keep
open class JpushCustomBean : Serializable {
    /**
     * 消息列表id
     */
    var messageId: String = ""

    /**
     * 背景图
     */
    var backgroundImage: String = ""

    /**
     * 背景色
     */
    var backgroundColor: String = ""

    /**
     * 文案id
     */
    var copywritingId: String = ""

    /**
     * 图片地址列表
     */
    var imageArrList: ArrayList<String> = arrayListOf()

    /**
     * 跳转页面 0:默认 透传 1:首页 2:今日推荐预览页 3:壁纸详情 4:专题详情
     */
    var targetPage: Int = 0

    /**
     * Puts a label before each field and closes with a parenthesis; the image list prints through
     * ArrayList's own toString.
     */
    override fun toString(): String {
        return CipherStrings.decodeText("") + messageId +
                CipherStrings.decodeText("") + backgroundImage +
                CipherStrings.decodeText("") + backgroundColor +
                CipherStrings.decodeText("") + copywritingId +
                CipherStrings.decodeText("") + imageArrList +
                CipherStrings.decodeText("") + targetPage +
                ")"
    }
}
