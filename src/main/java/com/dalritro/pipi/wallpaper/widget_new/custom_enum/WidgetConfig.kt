package com.dalritro.pipi.wallpaper.widget_new.custom_enum

import androidx.annotation.Keep

/**
 * 小组件的一项配置
 */
@Keep
class WidgetConfig
