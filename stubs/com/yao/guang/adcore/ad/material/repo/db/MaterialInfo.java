// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): a record of the ad material shown in a session and scene, a Room entity.
package com.yao.guang.adcore.ad.material.repo.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

@Entity(tableName = "table_material_info")
public class MaterialInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "session_id")
    public String sessionId;
    @ColumnInfo(name = "source_id")
    public String sourceId;
    @ColumnInfo(name = "request_id")
    public String requestId;
    @ColumnInfo(name = "placement_id")
    public String placementId;
    @ColumnInfo(name = "insert_time")
    public long insertTime;
    @ColumnInfo(name = "insert_day_in_year")
    public long insertDayInYear;

    public static MaterialInfo createInstance(String session, String swipeId, String posId) {
        return createInstance(session, swipeId, posId, System.currentTimeMillis());
    }

    /** The material of ad position posId shown in session for scene swipeId, at time (milliseconds). */
    public static MaterialInfo createInstance(String session, String swipeId, String posId, long time) {
        MaterialInfo info = new MaterialInfo();
        info.sessionId = session;
        info.requestId = swipeId;
        info.placementId = posId;
        info.insertTime = time;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        info.insertDayInYear = calendar.get(Calendar.DAY_OF_YEAR);
        return info;
    }

    /** The key of a session's material in a scene. */
    public static String getSessionId(String swipeId, String session) {
        return swipeId + "_" + session;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUniqueId() {
        return getSessionId(requestId, sessionId);
    }
}
