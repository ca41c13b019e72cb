/*
 * Any duration other than Toast.LENGTH_LONG, unknown values included, gives a short toast through
 * ToastUtils.
 */
package unnamed

import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils

/**
 * 提示文字：show 可指定时长（Toast.LENGTH_SHORT / LENGTH_LONG），showToast 为短提示
 */
object ToastHelper {
    fun show(message: String, duration: Int = Toast.LENGTH_SHORT) {
        if (duration == Toast.LENGTH_LONG) ToastUtils.showLong(message) else ToastUtils.showShort(message)
    }

    fun showToast(message: String) = show(message)
}
