// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): a statistics event waiting to be sent, a Room entity.
package com.yao.guang.statistics.cache.repository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "table_stat_event")
public class Stat {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "session_id")
    public String sessionId = "";
    @ColumnInfo(name = "event_name")
    public String eventName;
    public String content;
    @ColumnInfo(name = "stat_cache_time")
    public long statCacheTime;
    /** Taken for sending. */
    @ColumnInfo(name = "is_upload")
    public boolean uploadEnable;
    /** Sent. */
    @ColumnInfo(name = "uploaded")
    public boolean uploadSuccess;
}
