/*
 * Fills the caihui layout with the share of the year still ahead, as a progress bar and a percent
 * label.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

/** The super widget of CaihuiDetailView: the part of the year left, in percent. */
class SuperCaihuiWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    SuperTemplateWidget(widgetId, widgetInfo, R.layout.view_super_widget_caihui_46_1) {

    override fun bindView(view: View) {
        val daysOfYear = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
        // Days left over the year's actual length (365 or 366), times 100, truncated: 100 of 365
        // gives 27.39, shown as 27%.
        val arc = (MyAppWidgetHelper.getRemainingDaysOfYear().toFloat() / daysOfYear * 100).toInt()
        view.findViewById<ProgressBar>(R.id.tvProgress).progress = arc
        view.findViewById<TextView>(R.id.tvProgressText).text = "$arc%"
    }
}
