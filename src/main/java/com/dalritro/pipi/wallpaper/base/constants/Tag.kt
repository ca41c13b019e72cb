package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AppConfig3
import unnamed.CipherStrings

/**
 * 全局日志工具类
 *
 * 该类封装了 Android 的 Log 功能，并结合自定义配置提供了一套便捷的日志输出方式。
 * 支持以多种标签或短名称形式打印日志，并可选择是否同时通过 Toast 显示提示信息。
 */
object Tag {

    /** 默认的日志标签 */
    private val defaultTag: String = CipherStrings.decodeText("")

    /** 备用的日志标签 */
    private val defaultLogTag: String = CipherStrings.decodeText("")

    /** 简短的日志标签 */
    private val shortLogTag: String = CipherStrings.decodeText("")

    private val reserveTag: String = CipherStrings.decodeText("")

    /**
     * 使用短标签记录日志
     *
     * @param msg 要输出的日志内容
     * @param toast 是否同时弹出 Toast 提示，默认为 false
     */
    fun logShort(msg: String, toast: Boolean = false) {
        logAndToast(msg, shortLogTag, toast)
    }

    /**
     * 使用默认标签记录日志
     *
     * @param msg 要输出的日志内容
     * @param toast 是否同时弹出 Toast 提示，默认为 false
     */
    fun logAndToast(msg: String, tag: String = defaultTag, toast: Boolean = false) {
        // 只有在开启日志时才输出日志
        if (AppConfig3.isLogEnabled) {
            // 调用系统日志方法
            Log.i(tag, msg)
            // 如果需要，则显示短时长的 Toast 提示
            if (toast) ToastUtils.showShort(msg)
        }
    }

    /** 使用默认标签记录日志 */
    fun log(msg: String) = logAndToast(msg)

    /**
     * 使用其他标签记录日志
     *
     * @param msg 要输出的日志内容
     * @param toast 是否同时弹出 Toast 提示，默认为 false
     */
    fun logWithTag(msg: String, tag: String = defaultLogTag, toast: Boolean = false) {
        logAndToast(msg, tag, toast)
    }
}
