/*
 * Binds the marquee layout through a StatusWidgetBinder created anew each time the widget is
 * drawn.
 */
package unnamed

import android.view.View
import com.sybenor.glbz.R

/** The super widget of MarqueeDetailView: steps, battery, storage and the month's progress. */
class SuperMarqueeWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    SuperTemplateWidget(widgetId, widgetInfo, R.layout.view_super_widget_marquee_46_1) {

    override fun bindView(view: View) {
        StatusWidgetBinder().refreshWidget(view)
    }
}
