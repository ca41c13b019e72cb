package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

object ColorTextBinder {

    fun applyColor(view: TextView, bean: ColorBean, onDisabled: () -> Unit) {
        if (bean.disable) {
            onDisabled.invoke()
        } else {
            view.setTextColor(bean.color)
        }
    }
}
