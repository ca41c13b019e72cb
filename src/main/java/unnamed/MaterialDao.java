/*
 * Room data access for table_material_info: inserts that overwrite conflicting rows, reads by day
 * of year, request or session, and a purge that keeps one day's rows.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

@Dao
public interface MaterialDao {

    /**
     * A row whose key conflicts with an existing one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MaterialInfo materialInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MaterialInfo> materialInfoList);

    @Query("SELECT * FROM table_material_info LIMIT 200")
    List<MaterialInfo> queryAll();

    @Query("SELECT * FROM table_material_info WHERE insert_day_in_year= :dayInYear")
    List<MaterialInfo> queryByDay(int dayInYear);

    @Query("SELECT count(*) From  table_material_info WHERE request_id = :requestId")
    int countByRequest(String requestId);

    /**
     * Capped at 200 rows while countBySession is not, so the count can exceed the returned list
     * size.
     */
    @Query("SELECT * FROM table_material_info WHERE session_id = :sessionId LIMIT 200")
    List<MaterialInfo> queryBySession(String sessionId);

    @Query("SELECT count(*) From  table_material_info WHERE session_id = :sessionId")
    int countBySession(String sessionId);

    /**
     * Returns the number of rows removed; passing 5 keeps only rows stored with day 5.
     */
    @Query("DELETE FROM table_material_info WHERE insert_day_in_year != :dayInYear")
    int deleteNotInDay(int dayInYear);

}
