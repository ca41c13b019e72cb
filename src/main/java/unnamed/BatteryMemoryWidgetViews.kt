/*
 * Fills a 2x2 widget with battery and memory percentages, each shown as a text label and a
 * progress bar. The widget asks for a refresh every ten minutes. createRemoteViews supplies the
 * layout. updateContent reads CalendarHelper and writes into the inherited remoteViews.
 * bindClickListeners attaches a tap intent built from the widget's cell size.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 内存电量
 */
class BatteryMemoryWidgetViews constructor(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getHeightCells(): Int {
        return 2
    }

    override fun getWidthCells(): Int {
        return 2
    }

    override fun getRefreshMinutes(): Int {
        // Ten units of BaseRemoteViews.minute.
        return 10 * BaseRemoteViews.minute
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)
    }

    override fun updateContent() {
        Tag.logAndToast(
            CipherStrings.decodeText("") +
                CalendarHelper.getBatteryPercent(context) + CipherStrings.decodeText("") +
                CalendarHelper.getMemoryPercent()
        )
        // Scales the raw percent to roughly 30 + 0.7 × percent, truncated toward zero, so 0% fills
        // 30 of 100 and 100% fills the whole bar.
        val batteryPercent =
            ((CalendarHelper.getBatteryPercent(context) * 0.7 / 100 + 0.3) * 100).toInt()
        // Scales memory to roughly 40 + 0.7 × percent, truncated, so 0% already fills 40 of the
        // bar.
        val memoryPercent =
            ((CalendarHelper.getMemoryPercent() * 0.7 / 100 + 0.4) * 100).toInt()
        // The label shows the unscaled percent; only the progress bars use the scaled values.
        remoteViews.setTextViewText(
            R.id.widgetElectricityTextView,
            "" + CalendarHelper.getBatteryPercent(context).toString() + "%"
        )
        remoteViews.setProgressBar(
            R.id.widgetElectricityProgressBar,
            100,
            batteryPercent,
            false
        )
        remoteViews.setTextViewText(
            R.id.widgetMemoryTextView,
            "" + CalendarHelper.getMemoryPercent().toString() + "%"
        )
        remoteViews.setProgressBar(R.id.widgetMemoryProgressBar, 100, memoryPercent, false)
    }

    override fun bindClickListeners() {
        // Passes 2 and 2 as the size.
        val pendingIntent = createPendingIntent(getHeightCells(), getWidthCells())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }
}
