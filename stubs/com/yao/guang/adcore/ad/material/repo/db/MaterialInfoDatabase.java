// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the Room database of the ad material shown.
package com.yao.guang.adcore.ad.material.repo.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.MaterialDao;

@Database(entities = MaterialInfo.class, version = 1, exportSchema = false)
public abstract class MaterialInfoDatabase extends RoomDatabase {
    public abstract MaterialDao dao();
}
