/*
 * Room generates the bodies; insert returns the new row id and update returns how many rows
 * changed.
 */
package unnamed

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * The writes every Room DAO of the app shares: insert (replacing a row with the same key) and update.
 */
abstract class BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: T): Long

    @Update
    abstract fun update(vararg items: T): Int
}
