/*
 * Records ad materials, each tied to a session, scene id and position id, in an in-memory map
 * keyed by unique id, and mirrors them into a per-process Room database. The add methods write to
 * the map first and queue the database insert on TaskRunner, so lookups see a new record at once.
 * hasMaterial reads only the map, so records saved by earlier runs count only after
 * loadTodayMaterials has copied the current day's rows back in. purgeStaleMaterials trims both the
 * map and the database to the current day of the year.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.room.Room;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;
import com.yao.guang.adcore.ad.material.repo.db.MaterialInfoDatabase;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialInfoCache {

    private static volatile MaterialInfoCache instance;

    private final MaterialInfoDatabase mDb;
    private final Map<String, MaterialInfo> mCache = new ConcurrentHashMap<>();

    /**
     * The database name is built from the current process name, so each process opens its own
     * database file. The package name is used when the process name cannot be found.
     */
    private MaterialInfoCache() {
        Context context = ServiceLocator.get(AppConfig.class).getContext();
        String processName = AppHelper.getProcessName(context);
        if (processName == null) {
            processName = context.getPackageName();
        }

        processName = processName.replaceAll(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        processName = processName.replaceAll(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        String dbName = CipherStrings.decodeText("") + processName + CipherStrings.decodeText("");
        mDb = Room.databaseBuilder(context,
                MaterialInfoDatabase.class, dbName).build();
    }

    /**
     * Double-checked locking on a volatile field builds the cache, and with it the Room database,
     * at most once.
     */
    public static MaterialInfoCache getInstance() {
        if (instance == null) {
            synchronized (MaterialInfoCache.class) {
                if (instance == null) {
                    instance = new MaterialInfoCache();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static MaterialDao getDao() {
        return getDatabase().dao();
    }

    private static MaterialInfoDatabase getDatabase() {
        return getInstance().mDb;
    }

    /**
     * 新增素材关联
     *
     * @param session session token
     * @param posId   广告位id
     * @param swipeId 场景id
     */
    public void addMaterial(String session, String posId, String swipeId) {
        final MaterialInfo info = MaterialInfo.createInstance(session, swipeId, posId);
        // The map entry is written before the asynchronous insert, so hasMaterial returns true for
        // this record even if the database write is still pending or later fails.
        mCache.put(info.getUniqueId(), info);
        TaskRunner.execute(() -> saveAsync(info));
    }

    /**
     * 判断是否包含符合条件的有效地素材
     *
     * @param session session token
     * @param swipeId 场景id
     * @return true if there is a valid ad material which is same session and swipeId, otherwise false.
     */
    public boolean hasMaterial(String session, String swipeId) {
        // The lookup key is built by getSessionId from the scene id and session. It matches only
        // entries whose getUniqueId produced the same string when they were stored.
        return mCache.containsKey(MaterialInfo.getSessionId(swipeId, session));
    }

    @WorkerThread
    private void insertMaterial(MaterialInfo info) {
        // Insert errors are printed and swallowed, so the in-memory entry survives a failed write
        // and nothing reaches the TaskRunner caller.
        try {
            getDao().insert(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * saveInsertAsync, saveUpdateAsync and saveAsync all delegate to the same insertMaterial call.
     */
    private void saveInsertAsync(MaterialInfo info) {
        insertMaterial(info);
    }

    private void saveUpdateAsync(MaterialInfo info) {
        insertMaterial(info);
    }

    private void saveAsync(MaterialInfo info) {
        insertMaterial(info);
    }

    @WorkerThread
    public void loadTodayMaterials() {
        Calendar calendar = Calendar.getInstance();
        final long currTime = CurrentTimeStore.getTime();
        calendar.setTimeInMillis(currTime);
        // Only DAY_OF_YEAR is used, so a time on 1 February gives 32 whatever the year.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        final List<MaterialInfo> result = MaterialInfoCache.getInstance().queryMaterialsByDay(day);
        // A failed query returns null and leaves the map unchanged. Loaded rows overwrite map
        // entries that have the same unique id.
        if (result != null) {
            for (MaterialInfo info : result) {
                mCache.put(info.getUniqueId(), info);
            }
        }
    }

    @WorkerThread
    public List<MaterialInfo> queryMaterialsByDay(int day) {
        try {
            return getDao().queryByDay(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @WorkerThread
    public int purgeStaleMaterials() {
        int deleted = 0;

        final long currTime = CurrentTimeStore.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // Removing through the iterator of a ConcurrentHashMap entry set is allowed while other
        // threads write. For example, if today is day 100, entries stamped 99 are dropped and
        // entries stamped 100 stay.
        Iterator<Map.Entry<String, MaterialInfo>> iterator = mCache.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().insertDayInYear != day) {
                iterator.remove();
            }
        }

        try {
            // The map is pruned even when this delete throws. The method then returns 0 rather
            // than the number of deleted rows.
            deleted = getDao().deleteNotInDay(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    public void addMaterialWithTimestamp(String session, String posId, String swipeId, long timestamp) {
        final MaterialInfo info = MaterialInfo.createInstance(session, swipeId, posId, timestamp);
        mCache.put(info.getUniqueId(), info);
        TaskRunner.execute(() -> saveUpdateAsync(info));
    }

    public void addMaterialForDay(String session, String posId, String swipeId, int dayInYear) {
        final MaterialInfo info = MaterialInfo.createInstance(session, swipeId, posId);
        // Overriding the day after creation makes the record count as belonging to that day, so
        // purgeStaleMaterials removes it unless the day matches the current one.
        info.insertDayInYear = dayInYear;
        mCache.put(info.getUniqueId(), info);
        TaskRunner.execute(() -> saveInsertAsync(info));
    }
}
