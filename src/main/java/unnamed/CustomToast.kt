/*
 * Shows a short toast centred on screen; each show call inflates the layout [layoutId] again as
 * the toast's view.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast

/**
 * 自定义布局的 Toast：居中显示给定的布局。
 */
class CustomToast(private val context: Context, private val layoutId: Int) {

    fun show() {
        val toast = Toast(context.applicationContext)
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        @Suppress("DEPRECATION")
        toast.view = LayoutInflater.from(context).inflate(layoutId, null)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
