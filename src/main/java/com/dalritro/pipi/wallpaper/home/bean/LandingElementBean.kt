package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 互动壁纸的一个元素（服务端数据，页面只用到它的类型）
 */
@Keep
class LandingElementBean : Serializable
