/*
 * Asks WidgetManager to refresh only the placed widgets whose remote views are WeekRemoteViews.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

/** Redraws the placed week widgets once new week content has come (they read OperationScheduler.timeWidgetsInfo). */
object TimeWidgetsUpdater {
    fun update(info: TimeWidgetsInfo) {
        WidgetManager.refreshWidgets { it is WeekRemoteViews }
    }
}
