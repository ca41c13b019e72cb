/*
 * Maps each widget-adding source to its request code; des is the constant's name.
 */
package com.dalritro.pipi.wallpaper.widget

/**
 * 添加桌面小组件的请求来源：code 为添加成功回调广播中携带的请求码，des 为上报的来源
 */
enum class AddWidgetRequestCode(val code: Int) {
    PUSH(1),
    QUICK_ENTRY(2),
    WEEK(3),
    ICON(4);

    val des: String get() = name
}
