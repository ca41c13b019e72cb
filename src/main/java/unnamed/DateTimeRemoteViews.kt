/*
 * Fills a 4x2 home-screen widget with the current date and time. Each update refreshes the shared
 * CalendarHelper first, then copies its fields into text views of the layout built by
 * createRemoteViews. A tap on the settings image fires the base class's pending intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    /**
     * refresh() must run before the reads below, or the texts show whatever CalendarHelper held
     * from its last refresh.
     */
    override fun updateContent() {
        val calendar = CalendarHelper
        calendar.refresh()

        remoteViews.setTextViewText(R.id.years, calendar.year)
        // Values are joined exactly as CalendarHelper supplies them: "3" and "7" give "3.7", and
        // the time below is joined with colons the same way.
        remoteViews.setTextViewText(
            R.id.month,
            calendar.month + "." + calendar.dayOfMonth
        )
        remoteViews.setTextViewText(
            R.id.hms,
            calendar.hour + ":" + calendar.minute + ":" + calendar.second
        )
        remoteViews.setTextViewText(R.id.week, calendar.week)


    }

    override fun createRemoteViews(): RemoteViews {
        val remoteViews = RemoteViews(
            context.packageName, R.layout.layout_widget_katongtiantianquan_42_1
        )
        return remoteViews;
    }

    override fun getRefreshMinutes(): Int {
        return minute
    }

    override fun bindClickListeners() {
        // Height is passed before width, so this call receives 2 and then 4.
        val intent = createPendingIntent(getHeightCells(),getWidthCells())

        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)

    }

    override fun getWidthCells(): Int {
        return 4
    }

    override fun getHeightCells(): Int {
        return 2
    }
}
