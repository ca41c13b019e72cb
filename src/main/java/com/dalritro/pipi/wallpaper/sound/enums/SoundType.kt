/*
 * Both lookups compare the given string with the constant names exactly and case-sensitively, and
 * return null for null or unknown input. For example, fromValue("alarm") gives alarm, while
 * fromValue("Alarm") gives null.
 */
package com.dalritro.pipi.wallpaper.sound.enums

/**
 * 铃声可设置的类型，常量名即服务端下发的类型值（SoundBean.types），typeName 为显示的类型名
 */
enum class SoundType {
    ringtone,
    alarm,
    charging,
    chargeDisconnect,
    wechat,
    qq;

    val typeName: String get() = name

    companion object {
        fun fromValue(value: String?): SoundType? = values().firstOrNull { it.name == value }

        fun fromName(name: String?): SoundType? = values().firstOrNull { it.name == name }
    }
}
