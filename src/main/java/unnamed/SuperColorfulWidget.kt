/*
 * Puts the remaining days of the year into the colorful layout's day label before the base class
 * draws the view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/** The super widget of ColorfulDetailView: the days left in the year. */
class SuperColorfulWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    SuperTemplateWidget(widgetId, widgetInfo, R.layout.view_super_widget_colorful_46_1) {

    override fun bindView(view: View) {
        // The layout must hold tvLeftDay, or the assignment throws.
        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysOfYear().toString()
    }
}
