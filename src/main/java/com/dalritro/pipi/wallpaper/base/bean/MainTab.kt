package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/**
 * 主页的一个 Tab 配置（服务端数据，页面只用到它的类型）
 */
@Keep
class MainTab
