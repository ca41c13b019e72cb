/*
 * A result callback whose onResult ignores every string it receives.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback2

/**
 * 空的结果回调
 */
class EmptyResultCallback : ResultCallback2<String> {
    override fun onResult(str: String) {
    }
}
