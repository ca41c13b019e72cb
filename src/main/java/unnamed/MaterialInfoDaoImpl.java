/*
 * Stores and reads MaterialInfo rows through Room. The constructor builds one insertion adapter
 * and one shared delete statement for the given database, and every later call reuses them. Each
 * read acquires a pooled RoomSQLiteQuery, binds one argument (queryAll binds none), runs it
 * through DBUtil.query and maps each cursor row to a new MaterialInfo, then closes the cursor and
 * releases the query in finally. Each write runs inside a database transaction that commits only
 * if setTransactionSuccessful was reached, so a failing insert or delete is rolled back. SQL text
 * and column names come from CipherStrings.decodeText.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements MaterialDao. Every query and write method first asserts that it is not running inside
 * a suspending Room transaction, so callers must not invoke it from one.
 */
public final class MaterialInfoDaoImpl implements MaterialDao {
    /**
     * Owning database: each method checks transaction state against it and runs its cursor or
     * transaction on it.
     */
    private final RoomDatabase database;

    /**
     * Built once. Room compiles its createQuery text when a statement is first needed, and bind
     * fills the placeholders for each entity inserted.
     */
    private final EntityInsertionAdapter<MaterialInfo> insertionAdapter;

    /**
     * Compiled delete shared by all deleteNotInDay calls. Each acquire must be paired with a
     * release so the cached statement can be handed out again.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Only stores the database and creates the two statement helpers; no SQL is compiled or run
     * until the first insert or delete.
     */
    public MaterialInfoDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<MaterialInfo>(__db) {
            @Override
            public String createQuery() {
                final long startTime = System.currentTimeMillis();
                // This text is compiled as the insert statement, so it needs seven placeholders in
                // the same order that bindEntity fills them.
                final String sql = CipherStrings.decodeText("");
                final long endTime = System.currentTimeMillis();
                if((endTime - startTime) > 1761645665807L) {
                    System.out.println((endTime - startTime) + "");
                }
                return sql;
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final MaterialInfo entity) {
                final long startTime = System.currentTimeMillis();
                this.bindEntity(statement, entity);
                final long endTime = System.currentTimeMillis();
                if((endTime - startTime) > 1761645665807L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            public void bindEntity(final SupportSQLiteStatement statement,
                                   final MaterialInfo entity) {
                final long startTime = System.currentTimeMillis();
                // Placeholder indices start at 1: id goes to 1 and the next six follow the column
                // order of the insert text, so reordering these binds without changing the SQL
                // would store values in the wrong columns.
                statement.bindLong(1, entity.id);
                // A null string is bound explicitly as SQL NULL, because bindString rejects a null
                // value.
                if (entity.sessionId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.sessionId);
                }
                if (entity.sourceId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.sourceId);
                }
                // requestId is read through its getter here, while the query methods write the
                // requestId field directly.
                if (entity.getRequestId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRequestId());
                }
                if (entity.placementId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.placementId);
                }
                // insertTime and insertDayInYear are bound as longs with no null branch, so they
                // are always stored as numbers.
                statement.bindLong(6, entity.insertTime);
                statement.bindLong(7, entity.insertDayInYear);
                final long endTime = System.currentTimeMillis();
                if((endTime - startTime) > 1761645665807L) {
                    System.out.println((endTime - startTime) + "");
                }
            }
        };
        // Delete statement with one placeholder, which deleteNotInDay fills with the day.
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final long startTime = System.currentTimeMillis();
                CipherStrings.decodeText("");
                // SharedSQLiteStatement compiles the returned text once and caches it for later
                // acquire calls.
                final String sql = CipherStrings.decodeText("");
                final long endTime = System.currentTimeMillis();
                if((endTime - startTime) > 1761645665808L) {
                    System.out.println((endTime - startTime) + "");
                }
                return sql;
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections, so a caller that adds to it gets
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        final long startTime = System.currentTimeMillis();
        final List<Class<?>> classes = Collections.emptyList();
        final long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1761645665810L) {
            System.out.println((endTime - startTime) + "");
        }
        return classes;
    }

    @Override
    public int countBySession(final String sessionId) {
        final long startTime = System.currentTimeMillis();
        CipherStrings.decodeText("");
        final String sql = CipherStrings.decodeText("");
        final int _argCount = 1;
        // acquire takes a pooled query sized for one argument; it is released in finally, after
        // the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argCount);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        // Room throws here if the call is made inside a suspending transaction, before any cursor
        // is opened.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not first copied into memory, and null means no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // Example: a result row holding 3 gives 3; if the query returns no row, the result
            // falls back to 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both steps run even
            // when reading throws.
            _cursor.close();
            _statement.release();
            final long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1761645665809L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    @Override
    public List<MaterialInfo> queryBySession(final String sessionId) {
        final long startTime = System.currentTimeMillis();
        CipherStrings.decodeText("");
        final String sql = CipherStrings.decodeText("");
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argCount);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing from the result.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            // Presized to the row count: for example, 3 matching rows give capacity 3 and three
            // items.
            final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MaterialInfo _item;
                _item = new MaterialInfo();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // Each nullable text column is tested with isNull and mapped to a null field;
                // non-null values are copied with getString.
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _item.sessionId = null;
                } else {
                    _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfSourceId)) {
                    _item.sourceId = null;
                } else {
                    _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                }
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _item.requestId = null;
                } else {
                    _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                }
                if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                    _item.placementId = null;
                } else {
                    _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                }
                // The two time columns are read with getLong and have no isNull branch, matching
                // the way insert binds them.
                _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            final long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1761645665809L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    @Override
    public int countByRequest(final String requestId) {
        final long startTime = System.currentTimeMillis();
        CipherStrings.decodeText("");
        final String sql = CipherStrings.decodeText("");
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argCount);
        int _argIndex = 1;
        if (requestId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, requestId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            final long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1761645665810L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    @Override
    public List<MaterialInfo> queryByDay(final int day) {
        final long startTime = System.currentTimeMillis();
        CipherStrings.decodeText("");
        final String sql = CipherStrings.decodeText("");
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argCount);
        int _argIndex = 1;
        // day is a primitive, so unlike the string queries there is no null branch and a value is
        // always bound.
        _statement.bindLong(_argIndex, day);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MaterialInfo _item;
                _item = new MaterialInfo();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _item.sessionId = null;
                } else {
                    _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfSourceId)) {
                    _item.sourceId = null;
                } else {
                    _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                }
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _item.requestId = null;
                } else {
                    _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                }
                if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                    _item.placementId = null;
                } else {
                    _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                }
                _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            final long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1761645665809L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    @Override
    public void insert(final MaterialInfo info) {
        final long startTime = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(info);
            // Reached only after the insert succeeds; without this call, endTransaction rolls back
            // instead of committing.
            this.database.setTransactionSuccessful();
        } catch (Throwable e) {
            this.database.endTransaction();
            final long failTime = System.currentTimeMillis();
            if((failTime - startTime) > 1761645665808L) {
                System.out.println((failTime - startTime) + "");
            }
            // After rollback, the original Throwable is rethrown to the caller unchanged.
            throw e;
        }
        // On the success path the transaction ends here, which commits the row.
        this.database.endTransaction();
        final long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1761645665809L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void insertAll(final List<MaterialInfo> infos) {
        final long startTime = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(infos);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            final long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1761645665809L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    @Override
    public List<MaterialInfo> queryAll() {
        final long startTime = System.currentTimeMillis();
        CipherStrings.decodeText("");
        final String sql = CipherStrings.decodeText("");
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argCount);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, CipherStrings.decodeText(""));
            final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MaterialInfo _item;
                _item = new MaterialInfo();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _item.sessionId = null;
                } else {
                    _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfSourceId)) {
                    _item.sourceId = null;
                } else {
                    _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                }
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _item.requestId = null;
                } else {
                    _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                }
                if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                    _item.placementId = null;
                } else {
                    _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                }
                _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            final long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1761645665809L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    @Override
    public int deleteNotInDay(final int day) {
        final long startTime = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement. It must be released in finally, or
        // later calls find it still in use and compile a new one.
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        int _argIndex = 1;
        // The day is bound before beginTransaction; only the execution runs inside the
        // transaction.
        _stmt.bindLong(_argIndex, day);
        this.database.beginTransaction();
        try {
            final int _result;
            _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // The transaction ends before the statement is released, whether the delete returned
            // or threw.
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
            final long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1761645665809L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }
}
