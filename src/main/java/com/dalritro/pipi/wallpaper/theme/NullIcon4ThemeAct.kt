/*
 * An activity with no content that finishes itself during creation, so opening it shows nothing
 * and returns at once.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle

/**
 * 主题图标快捷方式所属的空白页面（ShortcutInfo.setActivity），被打开时直接关闭
 */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
