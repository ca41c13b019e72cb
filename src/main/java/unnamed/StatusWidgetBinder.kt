/*
 * Fills a widget layout with live device figures: today's step count, battery and storage gauges
 * with sized number labels, and the days left in the month with a month progress bar. Every value
 * is fetched fresh on each refreshWidget call.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar

class StatusWidgetBinder {
    fun refreshWidget(widgetView: View) {
        widgetView.findViewById<TextView>(R.id.tvTodayStep).text =
            StepCounter.getTodaySteps().toString()
        val batteryProgress: SimpleSectorProgressBar = widgetView.findViewById<SimpleSectorProgressBar>(R.id.pbBattery)
        val batteryText = widgetView.findViewById<TextView>(R.id.tvBattery) as TextView
        val storageProgress: SimpleSectorProgressBar = widgetView.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
        val storageText = widgetView.findViewById<TextView>(R.id.tvStorage) as TextView
        val deviceStatus: StorageSettings = NewAppWidgetManager.getDeviceStatusFlow()
        // deviceStatus.pageIndex drives both the battery gauge and its label.
        batteryProgress.setProgress(deviceStatus.pageIndex.toFloat())
        // The number is drawn at 12sp, followed by the decoded suffix at 10sp.
        SpanUtils.with(batteryText).append(deviceStatus.pageIndex.toString())
            .setFontSize(12, true).append(CipherStrings.decodeText(""))
            .setFontSize(10, true).create()
        // Turns free space into a used percentage; for example, 25 available out of 100 total
        // gives 75.
        val usedPercent: Float = 100.0f - (deviceStatus.totalStorage.available * 100.0f / deviceStatus.totalStorage.total)
        storageProgress.setProgress(usedPercent)
        // toInt truncates, so 74.6 is shown as 74.
        SpanUtils.with(storageText).append(usedPercent.toInt().toString()).setFontSize(12, true)
            .append(CipherStrings.decodeText(""))
            .setFontSize(10, true).create()
        val daysText = widgetView.findViewById<TextView>(R.id.tvMonthLast) as TextView
        val monthProgress: SimpleHorizontalProgressBar = widgetView.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        val daysLabel = CipherStrings.decodeText("")
        daysText.text = daysLabel + ChatShareHelper.getDaysRemainingInMonth() + ""
        monthProgress.setProgress(ChatShareHelper.getMonthProgress())
    }
}
