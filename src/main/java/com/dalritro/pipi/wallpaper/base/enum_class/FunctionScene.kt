package com.dalritro.pipi.wallpaper.base.enum_class

/**
 * 功能场景，code 为打点方式（EventHelper.actionType）
 */
enum class FunctionScene(val code: Int) {
    SET_MULTICLASS_WALLPAPER(1)
}
