package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * 首页的每日推荐（服务端数据，页面只用到它的类型）
 */
@Keep
class HomeDayRecommendBean
