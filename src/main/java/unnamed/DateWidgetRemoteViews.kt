/*
 * Shows the current day number in a RemoteViews layout refreshed at the interval given by day.
 * updateContent refreshes CalendarHelper and writes its day number text; bindClickListeners
 * colours the three text views from widget.textColor, loads coverUrl into imgSet and attaches the
 * click intent there.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(this.context.packageName, R.layout.layout_rv_code_2210)
    }
    
    override fun getRefreshMinutes() = day
    
    override fun updateContent() {
        // apply returns CalendarHelper itself, so now is the helper with its time just refreshed.
        val now = CalendarHelper.apply { refresh() }
        remoteViews.setTextViewText(R.id.day, now.dayNumberText())
    }

    override fun bindClickListeners() {
        // 统一设置颜色
        setTextColorFromString(R.id.day, widget.textColor)
        setTextColorFromString(R.id.tv1, widget.textColor)
        setTextColorFromString(R.id.tv2, widget.textColor)
        
        // 统一设置背景图
        loadImageInto(widget.coverUrl, R.id.imgSet)
        
        // 统一设置点击事件
        val pendingIntent = createPendingIntent(getHeightCells(), getWidthCells())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getWidthCells(): Int = 2
    override fun getHeightCells(): Int = 2
}
