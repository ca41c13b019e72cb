/*
 * Names the two kinds of content the desktop island can show: the date or the charging state.
 */
package com.dalritro.pipi.wallpaper.desktop.enum_class

/**
 * 灵动岛显示的内容：日期 / 充电
 */
enum class DesktopIslandType {
    DATE,
    CHARGE
}
