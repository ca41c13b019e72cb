/*
 * Mutable holder for the four temporary credential parts; each field stays null until the config
 * is filled.
 */
package com.dalritro.pipi.wallpaper.make.util.oss

import androidx.annotation.Keep

/**
 * 上传素材用的对象存储临时凭证
 */
@Keep
class StsConfigBean {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var endpoint: String? = null
}
