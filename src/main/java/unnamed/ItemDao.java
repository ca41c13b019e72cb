/*
 * Room DAO for widget configurations; findByEntity combines findByKeys, insert and findById into a
 * get-or-create keyed by widget code.
 */
package unnamed;

import androidx.room.Dao;

import java.util.Collections;
import java.util.List;

/**
 * 小组件配置表的 DAO；ItemDaoImpl 为其 Room 生成风格的实现。
 */
@Dao
public abstract class ItemDao {

    public abstract long insert(WidgetConfigEntity widget);

    public abstract int updateAll(WidgetConfigEntity... widgets);

    public abstract void updateNameById(int id, String name);

    public abstract void deleteById(int id);

    public abstract WidgetConfigEntity findById(int id);

    public abstract WidgetConfigEntity findEntryById(int id);

    public abstract WidgetConfigEntity findFirstByName(String name);

    public abstract List<WidgetConfigEntity> findByKeys(List<String> keys);

    public abstract List<WidgetConfigEntity> getAll();

    public abstract List<WidgetConfigEntity> findByName(String name);

    public abstract List<WidgetConfigEntity> findByCategory(String category);

    /** The saved configuration of this widget (by its code), saved first when there is none yet. */
    public WidgetConfigEntity findByEntity(WidgetConfigEntity entity) {
        // Looks up by code only; when several rows share the code, the first one returned wins.
        List<WidgetConfigEntity> saved = findByKeys(Collections.singletonList(entity.getCode()));
        if (!saved.isEmpty()) {
            return saved.get(0);
        }
        // insert returns the new row id, which is cast to int to read the saved row back, so the
        // result carries its assigned id.
        return findById((int) insert(entity));
    }
}
