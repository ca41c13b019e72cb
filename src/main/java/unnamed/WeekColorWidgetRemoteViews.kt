/*
 * Shows year, month.day and hour:minute:second text above a row of weekday labels, where today's
 * label takes a highlight colour and the rest a normal colour. updateContent refreshes
 * CalendarHelper, writes the texts and then calls highlightToday; the refresh interval comes from
 * minute. A click on imgSet fires the intent built from 2 height and 4 width cells.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Calendar

class WeekColorWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun updateContent() {
        val now = CalendarHelper.apply { refresh() }
        // 统一设置文字
        remoteViews.setTextViewText(R.id.years, now.yearText())
        // Joins month and day with a dot, e.g. month text 3 and day text 14 give 3.14.
        remoteViews.setTextViewText(R.id.month, "${now.monthText()}.${now.dayText()}")
        remoteViews.setTextViewText(
            R.id.hms,
            "${now.hourText()}:${now.minuteText()}:${now.secondText()}",
        )
        highlightToday()
    }

    private fun highlightToday() {
        // Both colours are parsed on every update; Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        val highlightColor = Color.parseColor(CipherStrings.decodeText(""))
        val normalColor = Color.parseColor(CipherStrings.decodeText(""))

        // All seven labels are reset first, so today's label is the only one left in the highlight
        // colour.
        remoteViews.setTextColor(R.id.monday, normalColor)
        remoteViews.setTextColor(R.id.tuesday, normalColor)
        remoteViews.setTextColor(R.id.wednesday, normalColor)
        remoteViews.setTextColor(R.id.thursday, normalColor)
        remoteViews.setTextColor(R.id.friday, normalColor)
        remoteViews.setTextColor(R.id.saturday, normalColor)
        remoteViews.setTextColor(R.id.sunday, normalColor)
        // Matched against Calendar constants, where SUNDAY is 1 and SATURDAY is 7; e.g. a value of
        // 4 highlights wednesday, and a value outside 1 to 7 leaves every label normal.
        val currentWeekDay = CalendarHelper.weekday()
        when (currentWeekDay) {
            Calendar.MONDAY -> remoteViews.setTextColor(
                R.id.monday,
                highlightColor
            )

            Calendar.TUESDAY -> remoteViews.setTextColor(
                R.id.tuesday,
                highlightColor
            )

            Calendar.WEDNESDAY -> remoteViews.setTextColor(
                R.id.wednesday,
                highlightColor
            )

            Calendar.THURSDAY -> remoteViews.setTextColor(
                R.id.thursday,
                highlightColor
            )

            Calendar.FRIDAY -> remoteViews.setTextColor(
                R.id.friday,
                highlightColor
            )

            Calendar.SATURDAY -> remoteViews.setTextColor(
                R.id.saturday,
                highlightColor
            )

            Calendar.SUNDAY -> remoteViews.setTextColor(
                R.id.sunday,
                highlightColor
            )
        }
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(this.context.packageName, R.layout.layout_widget_katongdae_42_1)
    }

    override fun getRefreshMinutes() = minute

    override fun bindClickListeners() {
        // 统一设置点击事件
        val pendingIntent = createPendingIntent(getHeightCells(), getWidthCells())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getWidthCells(): Int = 4
    override fun getHeightCells(): Int = 2
}
