/*
 * Keeps WidgetConfigEntity rows in a Room database: it inserts, updates, renames and deletes rows,
 * and looks them up by id, name, category, a list of keys, or all at once. The constructor builds
 * four statement helpers tied to one RoomDatabase. Each write runs its statement inside a
 * transaction that is marked successful only after the statement returns, so a write that throws
 * is rolled back. Each read acquires a pooled RoomSQLiteQuery, binds its arguments and opens a
 * cursor. It maps each row's seven columns by name into a new entity, then closes the cursor and
 * releases the query in a finally block. Every public method first checks that the caller is not
 * inside a suspending transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract ItemDao. Every call goes through the RoomDatabase given to the
 * constructor, and no entity is kept between calls.
 */
public final class ItemDaoImpl extends ItemDao {
   /**
    * Database that every call runs against; it also owns the transactions that the write methods
    * begin and end.
    */
   private final RoomDatabase __db;
   /**
    * Used only by insert. It binds the seven entity fields in the order id, code, name, category,
    * config, vipStatus, status.
    */
   private final EntityInsertionAdapter<WidgetConfigEntity> __insertionAdapterOfWidgetConfigEntity;
   /**
    * Used only by updateAll. It binds the same seven fields, then the id again as an eighth
    * argument.
    */
   private final EntityDeletionOrUpdateAdapter<WidgetConfigEntity> __updateAdapterOfWidgetConfigEntity;
   /**
    * Compiled statement reused across updateNameById calls. Each acquire must be paired with a
    * release so that the next caller can reuse it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateNameById;
   /**
    * Same acquire and release rule as the field above, for deleteById.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteById;

   /**
    * Builds the helpers once. Room asks for their query text only when a statement is compiled on
    * first use, so the constructor itself does not touch the database.
    */
   public ItemDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfWidgetConfigEntity = new EntityInsertionAdapter<WidgetConfigEntity>(__db) {
         @Override
         public String createQuery() {
            // Query text for the insert. Its placeholders must line up with the seven positions
            // bound below.
            return CipherStrings.decodeText("");
         }

         // Room calls this for each entity before executing the statement. Positions are 1-based,
         // as in SQLite.
         @Override
         public void bind(SupportSQLiteStatement statement, WidgetConfigEntity value) {
            // The id, vipStatus and status are bound as longs with no null check. Only the four
            // string fields can become SQL NULL.
            statement.bindLong(1, value.getId());
            // Each string field is checked first, because bindString rejects null. A null field is
            // stored as SQL NULL instead.
            if (value.getCode() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getCode());
            }

            if (value.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, value.getName());
            }

            if (value.getCategory() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.getCategory());
            }

            if (value.getConfig() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value.getConfig());
            }

            // vipStatus and status take positions 6 and 7, after the four strings. Reordering
            // these binds without changing the query text would put the values in the wrong
            // columns.
            statement.bindLong(6, value.getVipStatus());
            statement.bindLong(7, value.getStatus());
         }
      };
      // Update adapter. Room's handleMultiple runs this statement once per entity and adds up the
      // row counts that each run reports.
      this.__updateAdapterOfWidgetConfigEntity = new EntityDeletionOrUpdateAdapter<WidgetConfigEntity>(__db) {
         @Override
         public String createQuery() {
            // Update query text. It must carry eight placeholders, the last of which receives the
            // id bound at position 8.
            return CipherStrings.decodeText("");
         }

         @Override
         public void bind(SupportSQLiteStatement statement, WidgetConfigEntity value) {
            // Positions 1 to 7 mirror the insert binding exactly, so both adapters write the same
            // column order.
            statement.bindLong(1, value.getId());
            if (value.getCode() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getCode());
            }

            if (value.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, value.getName());
            }

            if (value.getCategory() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.getCategory());
            }

            if (value.getConfig() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value.getConfig());
            }

            statement.bindLong(6, value.getVipStatus());
            statement.bindLong(7, value.getStatus());
            // The id is bound a second time, after all seven fields. For an entity whose id is 5,
            // positions 1 and 8 both receive 5.
            statement.bindLong(8, value.getId());
         }
      };
      // Statement for updateNameById, which binds the name at position 1 and the id at position 2.
      this.__preparedStmtOfUpdateNameById = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            CipherStrings.decodeText("");
            return CipherStrings.decodeText("");
         }
      };
      // Statement for deleteById, which binds only the id, at position 1.
      this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            CipherStrings.decodeText("");
            return CipherStrings.decodeText("");
         }
      };
   }

   /**
    * Inserts one entity in its own transaction and returns the row id from insertAndReturnId. If
    * the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back. The
    * exception then reaches the caller and no id is returned.
    */
   @Override
   public long insert(WidgetConfigEntity widget) {
      // Room's guard against running this blocking call inside a suspending transaction; it throws
      // instead of proceeding.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long _result;
      try {
         _result = this.__insertionAdapterOfWidgetConfigEntity.insertAndReturnId(widget);
         // Marking success must come after the insert returns, so that endTransaction commits only
         // a completed write.
         this.__db.setTransactionSuccessful();
      } finally {
         // Runs on both paths so the transaction never stays open. Without the success mark, it
         // rolls back.
         this.__db.endTransaction();
      }

      return _result;
   }

   /**
    * Updates each given entity in a single transaction and returns the total number of rows
    * changed. An empty array executes nothing and returns 0. If any update throws, every update in
    * this call is rolled back. Duplicates are each executed: the same entity passed twice, with
    * one matching row, counts 1 + 1 = 2.
    */
   @Override
   public int updateAll(WidgetConfigEntity... widgets) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      int _total;
      try {
         // Adding 0 leaves the sum from handleMultiple unchanged.
         _total = this.__updateAdapterOfWidgetConfigEntity.handleMultiple(widgets) + 0;
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _total;
   }

   /**
    * Binds the name, then the id, executes the shared statement inside a transaction and discards
    * the affected-row count. The caller cannot tell whether any row changed.
    */
   @Override
   public void updateNameById(int id, String name) {
      this.__db.assertNotSuspendingTransaction();
      // acquire hands back the shared compiled statement when no other caller holds it, and a new
      // one otherwise.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateNameById.acquire();
      // A null name is bound as SQL NULL rather than passed to bindString.
      if (name == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, name);
      }

      // The id goes to position 2, after the name, so the query text must place the name's
      // placeholder first.
      _stmt.bindLong(2, id);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // Release comes after endTransaction in the same finally, so the statement is returned
         // for reuse even when the update throws.
         this.__preparedStmtOfUpdateNameById.release(_stmt);
      }

   }

   /**
    * Binds the id, executes the shared statement in its own transaction and discards the row
    * count. The statement is released in finally whether or not the execution throws.
    */
   @Override
   public void deleteById(int id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
      // The single argument takes position 1; nothing else is bound on this statement.
      _stmt.bindLong(1, id);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteById.release(_stmt);
      }

   }

   /**
    * Returns at most one entity. The id is bound at position 1 and only the cursor's first row is
    * mapped, so extra rows are ignored and an empty result gives null.
    */
   @Override
   public WidgetConfigEntity findById(int id) {
      // Only the second string assigned is used as the query; the first is overwritten at once.
      String _sql = CipherStrings.decodeText("");
      _sql = CipherStrings.decodeText("");
      // Takes a pooled query object sized for one argument. The release in finally returns it to
      // the pool.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, id);
      this.__db.assertNotSuspendingTransaction();
      // No transaction is begun here. The false means the cursor is not copied into memory first,
      // and no cancellation signal is passed.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      WidgetConfigEntity _output;
      try {
         // Column indexes are looked up by name once, before any row is read. A missing column
         // throws here instead of producing a wrong index.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         WidgetConfigEntity _result;
         // moveToFirst returns false on an empty cursor, which selects the null result.
         if (_cursor.moveToFirst()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            // Values are passed in the same order that the insert adapter binds them: id, code,
            // name, category, config, vipStatus, status.
            _result = new WidgetConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
         } else {
            _result = null;
         }

         _output = _result;
      } finally {
         // Both calls run even when mapping throws, so neither the cursor nor the pooled query is
         // left open.
         _cursor.close();
         _statement.release();
      }

      return _output;
   }

   /**
    * Follows the same steps as findById with its own query text. The id is bound at position 1,
    * and the method returns the first row as an entity, or null when there are no rows.
    */
   @Override
   public WidgetConfigEntity findEntryById(int id) {
      String _sql = CipherStrings.decodeText("");
      _sql = CipherStrings.decodeText("");
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, id);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      WidgetConfigEntity _output;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         WidgetConfigEntity _result;
         if (_cursor.moveToFirst()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result = new WidgetConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
         } else {
            _result = null;
         }

         _output = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _output;
   }

   /**
    * Binds the name, or SQL NULL when the name is null, and returns only the first row as an
    * entity. An empty result gives null.
    */
   @Override
   public WidgetConfigEntity findFirstByName(String name) {
      String _sql = CipherStrings.decodeText("");
      _sql = CipherStrings.decodeText("");
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // Whether a NULL argument can match any row depends on how the query text compares it.
      if (name == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, name);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      WidgetConfigEntity _output;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         WidgetConfigEntity _result;
         if (_cursor.moveToFirst()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result = new WidgetConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
         } else {
            _result = null;
         }

         _output = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _output;
   }

   /**
    * Builds the query text at run time, because the number of placeholders equals keys.size(). For
    * the keys a, b and c, appendPlaceholders writes three placeholders and the query takes 3
    * arguments. The keys bind to positions 1, 2 and 3 in list order. Null keys bind as SQL NULL,
    * and a null list throws at keys.size().
    */
   @Override
   public List<WidgetConfigEntity> findByKeys(List<String> keys) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append(CipherStrings.decodeText(""));
      _stringBuilder.append(CipherStrings.decodeText(""));
      _stringBuilder.append(CipherStrings.decodeText(""));
      // For an empty list, no placeholders are written and no arguments are bound. What the query
      // then returns rests on the fixed text around them.
      int _inputSize = keys.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(CipherStrings.decodeText(""));
      String _sql = _stringBuilder.toString();
      // The 0 is the count of fixed arguments ahead of the list, so every argument here comes from
      // keys.
      int _argCount = 0 + _inputSize;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;

      // _argIndex starts at 1 and advances once per key, null or not, so positions stay aligned
      // with the placeholders. Duplicate keys each take their own position.
      for (String _item : keys) {
         if (_item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindString(_argIndex, _item);
         }

         ++_argIndex;
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<WidgetConfigEntity> _output;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         // getCount sizes the list up front. Each row then adds one entity in cursor order, so an
         // empty cursor yields an empty list, never null.
         List<WidgetConfigEntity> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            WidgetConfigEntity _item = new WidgetConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
            _result.add(_item);
         }

         _output = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _output;
   }

   /**
    * Runs a query with no arguments and maps every row to an entity in cursor order. No rows gives
    * an empty list, not null.
    */
   @Override
   public List<WidgetConfigEntity> getAll() {
      String _sql = CipherStrings.decodeText("");
      _sql = CipherStrings.decodeText("");
      // The argument count of 0 matches the fact that nothing is bound before the query runs.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<WidgetConfigEntity> _output;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         List<WidgetConfigEntity> _result = new ArrayList<>(_cursor.getCount());

         // A fresh cursor sits before the first row, so the first moveToNext lands on row one and
         // the loop ends after the last row.
         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            WidgetConfigEntity _item = new WidgetConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
            _result.add(_item);
         }

         _output = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _output;
   }

   /**
    * Works like findFirstByName but maps every row instead of only the first. An empty result
    * gives an empty list rather than null.
    */
   @Override
   public List<WidgetConfigEntity> findByName(String name) {
      String _sql = CipherStrings.decodeText("");
      _sql = CipherStrings.decodeText("");
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // The null branch keeps bindString from receiving null; the argument becomes SQL NULL.
      if (name == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, name);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<WidgetConfigEntity> _output;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         List<WidgetConfigEntity> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            WidgetConfigEntity _item = new WidgetConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
            _result.add(_item);
         }

         _output = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _output;
   }

   /**
    * Binds the category, or SQL NULL when it is null, and returns every row as an entity in cursor
    * order. The list is empty, never null, when nothing matches.
    */
   @Override
   public List<WidgetConfigEntity> findByCategory(String category) {
      String _sql = CipherStrings.decodeText("");
      _sql = CipherStrings.decodeText("");
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      if (category == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, category);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<WidgetConfigEntity> _output;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
         // Capacity comes from the cursor's row count, so the list does not grow while rows are
         // added.
         List<WidgetConfigEntity> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            WidgetConfigEntity _item = new WidgetConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
            _result.add(_item);
         }

         _output = _result;
      } finally {
         // Runs even if a column lookup or mapping throws, so the cursor and the pooled query are
         // freed on every path.
         _cursor.close();
         _statement.release();
      }

      return _output;
   }
}
