package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A widget placed on the desktop (table DesktopAppWidgetPo of AppWidgetDatabase): the system's app widget id,
 * the id of the saved widget configuration (WidgetConfigEntity) it shows, and when it was last saved.
 */
@Entity(tableName = "DesktopAppWidgetPo")
data class WidgetRequest(
    @PrimaryKey @ColumnInfo(name = "id") var widgetId: Int = 0,
    @ColumnInfo(name = "myWidgetId") var configId: Int = 0,
    @ColumnInfo(name = "updateTime") var updateTime: Long = 0L
) {
    /** The app widget id, which the renderers are built for. */
    val context: Int get() = widgetId
}
