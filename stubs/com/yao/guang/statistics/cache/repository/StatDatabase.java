// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the Room database of statistics events waiting to be sent.
package com.yao.guang.statistics.cache.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.StatDao;

@Database(entities = Stat.class, version = 1, exportSchema = false)
public abstract class StatDatabase extends RoomDatabase {
    public abstract StatDao statDao();
}
