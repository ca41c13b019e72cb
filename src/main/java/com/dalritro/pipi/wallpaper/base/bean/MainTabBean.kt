package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.CipherStrings

@Keep
class MainTabBean {
    //控制首次进入主界面的tab装填
    //true 显示自定义的tab状态   false 显示原生的状态
    var naturalStatus: Boolean = true

    //true 显示原生控件
    //false 所有控件显示自定义的tab中的属性
    var controlAppStyle: Boolean = true

    var tabList: ArrayList<MainTab>? = null

    override fun toString(): String {
        return "${CipherStrings.decodeText("")}${tabList})"
    }
}
