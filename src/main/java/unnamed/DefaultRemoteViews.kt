/*
 * Builds the icon-layout remote views. updateContent sets the name, blank when it is null.
 * bindClickListeners loads the cover and wires the root tap to a pending intent built from the
 * cell counts. getRefreshMinutes returns the base class's day value.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * The views of a widget code that has no views of its own (RemoteViewsFactory's fallback): the widget's cover
 * and name, sized by its columns and rows; a tap opens the widget's page.
 */
open class DefaultRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)

    override fun getRefreshMinutes(): Int = day

    override fun updateContent() {
        remoteViews.setTextViewText(R.id.tvName, widget.name ?: "")
    }

    override fun bindClickListeners() {
        loadImageInto(widget.coverUrl, R.id.imgIcon)
        remoteViews.setOnClickPendingIntent(R.id.llRootView, createPendingIntent(getHeightCells(), getWidthCells()))
    }

    /**
     * Rows and columns fall back to 2 when the widget gives 0 or less, so rowNum 0 with colNum 3
     * yields 2 rows by 3 columns.
     */
    override fun getHeightCells(): Int = if (widget.rowNum > 0) widget.rowNum else 2

    override fun getWidthCells(): Int = if (widget.colNum > 0) widget.colNum else 2
}
