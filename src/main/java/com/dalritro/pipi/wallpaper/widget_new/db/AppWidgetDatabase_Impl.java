/*
 * Builds the Room open helper for schema version 1 with two tables, WidgetConfigEntity and
 * DesktopAppWidgetPo, and creates the two DAOs lazily on their first request. Room calls
 * createOpenHelper and createInvalidationTracker while it sets up the database. The delegate
 * creates or drops the tables, and onOpen hands the open database to the base class and starts
 * change tracking. clearAllTables empties both tables and then compacts the file.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.AppWidgetDao;
import unnamed.ItemDao;
import unnamed.ItemDaoImpl;
import unnamed.RecordDao;

/**
 * The Room implementation of AppWidgetDatabase, in the style of the generated code: the tables of
 * WidgetConfigEntity and WidgetRequest (DesktopAppWidgetPo), and the DAOs ItemDaoImpl and RecordDao.
 */
public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
   /**
    * Written into Room's master table when the tables are created, and passed to RoomOpenHelper as
    * both the identity hash and the legacy hash. Room checks the stored value against it when the
    * database is opened.
    */
   private static final String IDENTITY_HASH = "3f6d4c1b8a2e9d7f5c0b1a2d3e4f5a6b";

   /**
    * Volatile, so a DAO published by one thread is seen fully built by others in the
    * double-checked getters below.
    */
   private volatile ItemDao _itemDao;

   private volatile AppWidgetDao _appWidgetDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // 1 is the schema version Room records for this database.
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Every column except the auto-incremented id must be supplied with a non-null value.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetConfigEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `config` TEXT NOT NULL, `vipStatus` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `DesktopAppWidgetPo` (`id` INTEGER NOT NULL, `myWidgetId` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            _db.execSQL(RoomMasterTable.CREATE_QUERY);
            _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `WidgetConfigEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `DesktopAppWidgetPo`");
         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // Stores the opened database on the base class before the tracker is set up on it.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, IDENTITY_HASH, IDENTITY_HASH);
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
      return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // These names must match the tables above, or changes to them would not notify observers.
      return new InvalidationTracker(this, "WidgetConfigEntity", "DesktopAppWidgetPo");
   }

   @Override
   public void clearAllTables() {
      // Rejected on the main thread unless the database allows main-thread queries.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // Both deletes commit together, or neither does if one of them throws.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `WidgetConfigEntity`");
         _db.execSQL("DELETE FROM `DesktopAppWidgetPo`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // Runs even if the deletes failed: a full WAL checkpoint, then VACUUM only when no outer
         // transaction is open, since SQLite refuses VACUUM inside one. Together they shrink the
         // file.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public ItemDao widgetConfigDao() {
      // Double-checked lazy creation: the first call builds ItemDaoImpl under the database lock,
      // and later calls return it without locking.
      if (_itemDao != null) {
         return _itemDao;
      } else {
         synchronized(this) {
            if (_itemDao == null) {
               _itemDao = new ItemDaoImpl(this);
            }
            return _itemDao;
         }
      }
   }

   @Override
   public AppWidgetDao widgetDao() {
      if (_appWidgetDao != null) {
         return _appWidgetDao;
      } else {
         synchronized(this) {
            if (_appWidgetDao == null) {
               // RecordDao serves as the AppWidgetDao and is built the same way.
               _appWidgetDao = new RecordDao(this);
            }
            return _appWidgetDao;
         }
      }
   }
}
