package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 3D 壁纸的一组图层（服务端数据，页面只用到它的类型）
 */
@Keep
class GravityGroup : Serializable
