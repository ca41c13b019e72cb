/*
 * Puts the remaining days of the year into the robot layout's day label before the base class
 * turns it into a bitmap.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/** The super widget of RobotWidgetDetailView: the days left in the year. */
class SuperRobotWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    SuperTemplateWidget(widgetId, widgetInfo, R.layout.view_super_widget_robot_46_1) {

    override fun bindView(view: View) {
        // Throws if the layout lacks tvLeftDay.
        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysOfYear().toString()
    }
}
