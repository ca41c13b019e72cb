/*
 * An abstract activity that takes picture-selector results and forwards them to onResultReceived,
 * together with the stored request code and target class.
 */
package com.dalritro.pipi.wallpaper.make.util

import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 自定义的选择结果处理类
 */
abstract class OnResultCallbackListener<T> : BaseActivity(), com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia> {

    private var targetClass: Class<*>? = null
    private var requestCode = -1
    fun setTargetClass(target: Class<*>?) {
        this.targetClass = target
    }

    fun setRequestCode(code: Int) {
        this.requestCode = code
    }

    override fun onResult(list: ArrayList<LocalMedia>?) {
        if (list != null && list.size > 0) {
            // setTargetClass must have been called with a non-null class before this point, or the
            // !! assertion throws here.
            onResultReceived(requestCode, targetClass!!, list)
        } else {
            // A null or empty selection counts as a cancellation.
            onCancel()
        }
    }

    abstract fun onResultReceived(requestCode: Int, targetClass: Class<*>, list: ArrayList<LocalMedia>)

}
