/*
 * Lazily builds one Room StatDatabase per process and exposes it and its DAO. The name is a fixed
 * prefix plus a rewritten process name, and the context comes from the registered AppConfig
 * service or, if none, from StatCacheManager.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.yao.guang.statistics.cache.StatCacheManager;
import com.yao.guang.statistics.cache.repository.StatDatabase;

public class StatDatabaseHolder {
    private final StatDatabase database;

    private static volatile StatDatabaseHolder instance;

    private StatDatabaseHolder() {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        Context context;
        if (config != null) {
            context = config.getContext();
        } else {
            context = StatCacheManager.getContext();
        }
        String processName = AppHelper.getProcessName(context);
        if (processName == null) {
            // Falls back to the package name when the process name cannot be found.
            processName = context.getPackageName();
        }
        // replaceAll treats its first argument as a regular expression, and the result becomes
        // part of the database name, giving each process its own database.
        processName = processName.replaceAll(CipherStrings.decodeText(""), CipherStrings.decodeText("")).replaceAll(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        database = Room.databaseBuilder(context, StatDatabase.class,
                CipherStrings.decodeText("") + processName
        ).build();
    }

	/**
	 * 懒加载单例，首次使用时创建数据库
	 */
	public static StatDatabase getDatabase() {
		// Double-checked locking on the volatile instance means the database is built only once.
		if (instance == null) {
			synchronized (StatDatabaseHolder.class) {
				if (instance == null) {
					instance = new StatDatabaseHolder();
				}
			}
		}

		return instance.database;
	}

	public static StatDao getDao() {
		// Goes through getDatabase, so the first DAO request also creates the database.
		return getDatabase().statDao();
	}
}
