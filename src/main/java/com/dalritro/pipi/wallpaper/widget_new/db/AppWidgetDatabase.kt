/*
 * Room database that stores widget config and widget request rows, with one DAO accessor for each.
 * It is shared as a single process-wide instance that is built lazily on first use.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.AppWidgetDao
import unnamed.CipherStrings
import unnamed.ItemDao
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

@Database(
    entities = [WidgetConfigEntity::class, WidgetRequest::class],
    version = 1,
    exportSchema = true
)
abstract class AppWidgetDatabase : RoomDatabase() {

    abstract fun widgetConfigDao(): ItemDao
    abstract fun widgetDao():AppWidgetDao

    companion object {
        /**
         * Built once under a lock from the application context. If the version changes without a
         * migration, all tables are dropped and recreated. Queries are allowed on the main thread,
         * so DAO calls from UI code do not throw.
         */
        val INSTANCE: AppWidgetDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                MainApplication.getCurrentApp(),
                AppWidgetDatabase::class.java,
                CipherStrings.decodeText("")
            )
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }

        @JvmStatic
        fun getInstance(): AppWidgetDatabase = INSTANCE
    }
}
