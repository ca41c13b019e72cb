/*
 * Holds one banner entry's user name and avatar URL; toString joins decoded text pieces with both
 * fields.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep
import unnamed.CipherStrings

/**
 * des: vip页Banner的item实体类
 */
@Keep
class OpenVipBannerItemBean {
    var userName: String? = ""
    var userHeadUrl: String? = ""

    override fun toString(): String {
        return "${CipherStrings.decodeText("")}$userName${CipherStrings.decodeText("")}$userHeadUrl)"
    }
}
