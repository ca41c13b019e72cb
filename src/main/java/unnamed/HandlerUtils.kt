/*
 * Posts to one main-looper Handler, so tasks run later on the main thread even when posted from
 * it.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 在主线程执行任务。
 */
object HandlerUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        handler.post(task)
    }

    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }

    /**
     * Only pending posts of this same Runnable are removed; null is ignored.
     */
    fun removeCallbacks(task: Runnable?) {
        if (task != null) handler.removeCallbacks(task)
    }
}
