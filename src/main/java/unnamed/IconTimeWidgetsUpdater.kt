/*
 * Asks WidgetManager to redraw only the widgets whose views are IconRemoteViews, leaving other
 * widget types untouched.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews

/** Redraws the placed icon widgets once new icon content has come (they read OperationScheduler.iconTimeWidgetsInfo). */
object IconTimeWidgetsUpdater {
    fun update(info: TimeWidgetsInfo) {
        WidgetManager.refreshWidgets { it is IconRemoteViews }
    }
}
