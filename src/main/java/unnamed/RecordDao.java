/*
 * Room data access for WidgetRequest rows, each holding a widget id, a config id and an update
 * time. Writes go through prebuilt insertion, deletion and update adapters or a shared update
 * statement. Each write is wrapped in a transaction that commits only if its body returns without
 * throwing. Reads bind parameters into a pooled RoomSQLiteQuery, map cursor rows to new
 * WidgetRequest objects, and close and release everything in finally. observeWidget hands its
 * query to the invalidation tracker as LiveData. saveWidgetConfig runs the superclass
 * implementation inside a transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

public final class RecordDao extends AppWidgetDao {
    /**
     * Database shared by every adapter, statement and query below, and used to open each write
     * transaction.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<WidgetRequest> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<WidgetRequest> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<WidgetRequest> updateAdapter;
    private final SharedSQLiteStatement updateTimestampStatement;

    public RecordDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<WidgetRequest>(database) {
            @Override
            public String createQuery() {
                return CipherStrings.decodeText("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRequest record) {
                // Bind positions are 1-based and must follow the placeholder order of the
                // statement: widget id, config id, then update time.
                statement.bindLong(1, record.getWidgetId());
                statement.bindLong(2, record.getConfigId());
                statement.bindLong(3, record.getUpdateTime());
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<WidgetRequest>(database) {
            @Override
            public String createQuery() {
                return CipherStrings.decodeText("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRequest record) {
                // Only the widget id is bound, so this statement depends on the record solely
                // through that id.
                statement.bindLong(1, record.getWidgetId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetRequest>(database) {
            @Override
            public String createQuery() {
                return CipherStrings.decodeText("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRequest record) {
                // All three fields are bound, then the widget id again at position 4, giving the
                // statement four parameters in this order.
                statement.bindLong(1, record.getWidgetId());
                statement.bindLong(2, record.getConfigId());
                statement.bindLong(3, record.getUpdateTime());
                statement.bindLong(4, record.getWidgetId());
            }
        };
        // Reusable statement for updateWidgetTime, where parameter 1 is bound to the timestamp and
        // parameter 2 to the widget id.
        updateTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                CipherStrings.decodeText("");
                return CipherStrings.decodeText("");
            }
        };
    }

    /**
     * Static accessor that lets the Callable inside observeWidget reach its enclosing DAO's
     * database.
     */
    public static RoomDatabase getDatabase(RecordDao dao) {
        return dao.database;
    }

    /**
     * Bridge into the private superUpdateInTransaction, which is how saveWidgetConfig runs the
     * superclass version of itself.
     */
    public static void callSuperUpdateInTransaction(RecordDao dao, int id, String text) {
        dao.superUpdateInTransaction(id, text);
    }

    @Override
    public List<WidgetRequest> getWidgetsByIds(List<Integer> ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(CipherStrings.decodeText(""));
        builder.append(CipherStrings.decodeText(""));
        builder.append(CipherStrings.decodeText(""));
        int size = ids.size();
        // Adds one placeholder per id, and the bind count passed to acquire matches it. For
        // example, ids [3, null, 7] give three placeholders, bound as 3, NULL and 7.
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(CipherStrings.decodeText(""))
                .toString(), size + 0);
        int index = 1;
        for (Integer id : ids) {
            // Null entries are bound as SQL NULL; unboxing them instead would throw
            // NullPointerException.
            if (id == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, id.intValue());
            }
            index++;
        }
        // Room throws IllegalStateException here if a suspending transaction is in progress on
        // this database.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<WidgetRequest> records;
        try {
            // Column lookups throw IllegalArgumentException if the result lacks a column, before
            // any row is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            int valueColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            // The list is presized to the row count. An empty result gives an empty list, never
            // null.
            records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idColumn);
                int value = cursor.getInt(valueColumn);
                long timestamp = cursor.getLong(timestampColumn);
                records.add(new WidgetRequest(id, value, timestamp));
            }
        } finally {
            // The cursor is closed and the query returned to Room's pool even if mapping throws.
            cursor.close();
            query.release();
        }
        return records;
    }

    @Override
    public List<WidgetRequest> getAllWidgets() {
        CipherStrings.decodeText("");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(CipherStrings.decodeText(""),
                0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<WidgetRequest> records;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            int valueColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            records = new ArrayList<>(cursor.getCount());
            // Same mapping as getWidgetsByIds: each row becomes one WidgetRequest, in cursor
            // order.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idColumn);
                int value = cursor.getInt(valueColumn);
                long timestamp = cursor.getLong(timestampColumn);
                records.add(new WidgetRequest(id, value, timestamp));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return records;
    }

    @Override
    public void updateWidgetTime(int id, long timestamp) {
        database.assertNotSuspendingTransaction();
        // The statement is borrowed here and handed back in finally, after the transaction ends,
        // even if the update throws.
        SupportSQLiteStatement statement = updateTimestampStatement.acquire();
        statement.bindLong(1, timestamp);
        statement.bindLong(2, id);
        database.beginTransaction();
        try {
            // The changed-row count is discarded, so an id that matches nothing passes without
            // error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTimestampStatement.release(statement);
        }
    }

    @Override
    public long insert(WidgetRequest record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long insertAndReturnId;
        try {
            // Returns the row id SQLite assigns. If insertion throws, endTransaction runs without
            // setTransactionSuccessful and rolls back.
            insertAndReturnId = insertionAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return insertAndReturnId;
    }

    @Override
    public void saveWidgetConfig(int id, String text) {
        // The superclass body and everything it calls share this single transaction and commit or
        // roll back together.
        database.beginTransaction();
        try {
            callSuperUpdateInTransaction(this, id, text);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteWidget(WidgetRequest record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the delete bound from this record; the affected-row count is discarded.
            deletionAdapter.handle(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<WidgetRequest> observeWidget(int id) {
        CipherStrings.decodeText("");
        // Acquired once and reused on every rerun of call. call closes only its cursor, and the
        // query is released when the Callable is finalized.
        RoomSQLiteQuery liveQuery = RoomSQLiteQuery.acquire(CipherStrings.decodeText(""),
                1);
        liveQuery.bindLong(1, id);
        // The tracker reruns call when the listed table changes while the LiveData is observed.
        // false means the query is not wrapped in a transaction.
        return database.getInvalidationTracker()
                .createLiveData(new String[]{CipherStrings.decodeText("")}, false,
                new Callable<WidgetRequest>() {
            @Override
            public void finalize() {
                liveQuery.release();
            }

            @Override
            public WidgetRequest call() throws Exception {
                RoomDatabase roomDatabase = RecordDao.getDatabase(RecordDao.this);
                RoomSQLiteQuery query = liveQuery;
                WidgetRequest record = null;
                Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                            CipherStrings.decodeText(""));
                    int valueColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                            CipherStrings.decodeText(""));
                    int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                            CipherStrings.decodeText(""));
                    // Only the first row is mapped. If no row matches, null is returned and the
                    // LiveData emits null.
                    if (cursor.moveToFirst()) {
                        int recordId = cursor.getInt(idColumn);
                        int value = cursor.getInt(valueColumn);
                        long timestamp = cursor.getLong(timestampColumn);
                        record = new WidgetRequest(recordId, value, timestamp);
                    }
                } finally {
                    cursor.close();
                }
                return record;
            }
        });
    }

    @Override
    public int update(WidgetRequest... records) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int count;
        try {
            // Total rows changed across all records, each bound through the update adapter. An
            // empty array returns 0.
            count = updateAdapter.handleMultiple(records) + 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    @Override
    public WidgetRequest getWidget(int id) {
        CipherStrings.decodeText("");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(CipherStrings.decodeText(""),
                1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = database;
        WidgetRequest record = null;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            int valueColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    CipherStrings.decodeText(""));
            // Same first-row-or-null rule as observeWidget, but run once on the calling thread,
            // with the query released afterwards.
            if (cursor.moveToFirst()) {
                int recordId = cursor.getInt(idColumn);
                int value = cursor.getInt(valueColumn);
                long timestamp = cursor.getLong(timestampColumn);
                record = new WidgetRequest(recordId, value, timestamp);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return record;
    }

    /**
     * Calls the inherited saveWidgetConfig directly, bypassing this class's transactional
     * override.
     */
    private void superUpdateInTransaction(int id, String text) {
        super.saveWidgetConfig(id, text);
    }
}
