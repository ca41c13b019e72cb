/*
 * Shows a 2x2 widget with CalendarHelper's day text, coloured with the widget's text colour and
 * backed by its cover image. updateContent refreshes the calendar before reading it.
 * bindClickListeners applies the colours and image before attaching the tap intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayCodeRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun updateContent() {
        val calendar = CalendarHelper
        calendar.refresh()
        remoteViews.setTextViewText(R.id.day, calendar.dayText)
    }

    override fun createRemoteViews(): RemoteViews {

        return RemoteViews(context.packageName, R.layout.layout_rv_code_226)
    }

    /**
     * Returns the base class's day value as the refresh period in minutes.
     */
    override fun getRefreshMinutes(): Int {
        return day
    }

    /**
     * Styling is applied here as well as the click intent, so colours and the cover follow
     * whenever listeners are bound.
     */
    override fun bindClickListeners() {
        setTextColorFromString(R.id.tv1,widget.textColor)
        setTextColorFromString(R.id.tv2,widget.textColor)
        setTextColorFromString(R.id.day,widget.textColor)
        loadImageInto(widget.coverUrl,R.id.imgSet)

        val intent = createPendingIntent(
            getHeightCells(),
            getWidthCells()
        )
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    override fun getWidthCells(): Int {
        return 2
    }

    override fun getHeightCells(): Int {
        return 2
    }
}
