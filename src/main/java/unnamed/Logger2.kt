/*
 * Kotlin object that logs at DEBUG through AdLogger; instance returns the object itself for
 * Java-style access.
 */
package unnamed

import android.util.Log

/**
 * 小组件与二维码页面的调试日志，开关跟随 AdLogger；可直接调用，也可经 instance 调用。
 */
object Logger2 {

    val instance: Logger2
        get() = this

    fun log(tag: String?, msg: String?) {
        AdLogger.log(tag, msg, Log.DEBUG)
    }
}
