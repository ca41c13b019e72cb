/*
 * Puts the remaining days of the year into the yangyangyang layout's day label before the base
 * class draws it into the widget bitmap.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/** The super widget of YangyangyangDetailView: the days left in the year. */
class SuperYangyangyangWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    SuperTemplateWidget(widgetId, widgetInfo, R.layout.view_super_widget_yangyangyang_46_1) {

    override fun bindView(view: View) {
        // The layout must hold tvLeftDay, or binding throws.
        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysOfYear().toString()
    }
}
