package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

object ColorTextBinder {
    /** The binder itself, for the callers that reach it as ColorTextBinder.instance. */
    val instance: ColorTextBinder get() = this

    fun applyColor(view: TextView, bean: ColorBean, onDisabled: () -> Unit) {
        if (bean.disable) {
            onDisabled.invoke()
        } else {
            view.setTextColor(bean.color)
        }
    }
}
