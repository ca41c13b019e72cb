/*
 * Room DAO over the DesktopAppWidgetPo table that reads, deletes and time-stamps WidgetRequest
 * rows. saveWidgetConfig writes the config through the widget config DAO and then refreshes
 * updateTime. Lookups by a list of ids match the myWidgetId column, while observeWidget and
 * getWidget match the id column.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class AppWidgetDao : BaseDao<WidgetRequest>() {
    /**
     * Room wraps this method in one transaction, so the config write and the time stamp commit or
     * roll back together.
     */
    @Transaction
    open fun saveWidgetConfig(widgetId: Int, config: String) {
        AppWidgetDatabase.getInstance().widgetConfigDao().updateNameById(widgetId, config)
        updateWidgetTime(widgetId)
    }

    @Query("select * from DesktopAppWidgetPo where myWidgetId in (:ids)")
    abstract fun getWidgetsByIds(ids: List<Int>): List<WidgetRequest>

    @Query("select * from DesktopAppWidgetPo")
    abstract fun getAllWidgets(): List<WidgetRequest>

    /**
     * When no time is passed, the current wall-clock millis are used. A myWidgetId that matches no
     * row leaves the table unchanged.
     */
    @Query("update DesktopAppWidgetPo set updateTime=:updateTime where myWidgetId=:myWidgetId")
    abstract fun updateWidgetTime(myWidgetId: Int, updateTime: Long = System.currentTimeMillis())


    @Delete
    abstract fun deleteWidget(widget: WidgetRequest)

    /**
     * The key here is the id column, not myWidgetId.
     */
    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun observeWidget(appWidgetId: Int): LiveData<WidgetRequest?>

    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun getWidget(appWidgetId: Int): WidgetRequest?

}
