/*
 * Room data access for the statistics event table, which tracks uploads with two flags: is_upload
 * marks rows taken for an upload and uploaded marks rows confirmed as sent.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.List;

@Dao
public interface StatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Stat item);
    @Query("SELECT count(*) From  table_stat_event WHERE is_upload = 0")
    int countUnuploaded();

    /**
     * Hands out at most 200 rows not yet taken, so each batch stays bounded.
     */
    @Query("SELECT * FROM table_stat_event WHERE is_upload = 0 LIMIT 200")
    List<Stat> getPendingStats();

    @Query("UPDATE table_stat_event SET is_upload = 1 WHERE session_id IN (:stats)")
    void markAsUploading(List<String> stats);

    @Query("UPDATE table_stat_event SET uploaded = 1 WHERE session_id IN (:stats)")
    void markUploaded(List<String> stats);

    /**
     * Returns every row that was taken but not confirmed to the pending pool.
     */
    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE is_upload = 1 AND uploaded = 0")
    void resetAllUploading();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Stat> items);

    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE session_id IN (:stats) AND is_upload = 1 AND uploaded = 0")
    void resetUploadFlags(List<String> stats);

    /**
     * Deletes only confirmed rows; rows that are pending or taken stay.
     */
    @Query("DELETE FROM table_stat_event WHERE uploaded = 1")
    void deleteUploaded();
}
