/*
 * Holds one AB experiment record filled from the server's list; abValue re-parses configData as
 * JSON on every read and returns one string field, defaulting to empty.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.CipherStrings

@Keep
class PiPiABBean {
    var id = 0
    var code = ""
    var desc = ""
    var prdId = ""
    var prdSeries = 0

    var status = 0

    /**
     * ab 配置，字符串JSON结构
     */
    var configData = ""

    /**
     * 获取当前abbean 存在 abValue
     */
    val abValue: String
        get() = JSONObject(configData).optString(CipherStrings.decodeText(""), "")
}
