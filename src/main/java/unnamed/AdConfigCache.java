/*
 * Keeps one process-wide cache of preset position configs, keyed first by position id and then by
 * source id, in the order they were first put. Every method is synchronized on the single
 * instance, so puts and lookups from different threads see a whole map. Both lookups always return
 * a new AdRequest, whose flag says whether a config was found, and never return null.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The preset ad configs of the positions, kept by position id and source id. */
public class AdConfigCache {

    private static final AdConfigCache INSTANCE = new AdConfigCache();

    private final Map<String, Map<String, PositionConfigBean>> configs = new LinkedHashMap<>();
    private Context context;

    public static AdConfigCache getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context rather than the one passed in, so the singleton does not hold
     * on to an Activity.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void put(String positionId, String sourceId, PositionConfigBean config) {
        Map<String, PositionConfigBean> bySource = configs.get(positionId);
        if (bySource == null) {
            bySource = new LinkedHashMap<>();
            configs.put(positionId, bySource);
        }
        // Putting the same position and source again replaces the config but keeps its first place
        // in the order, so the indexes lookup uses do not shift.
        bySource.put(sourceId, config);
    }

    /** The preset config of the position for the source; disabled when there is none. */
    public synchronized AdRequest get(String positionId, String sourceId) {
        Map<String, PositionConfigBean> bySource = configs.get(positionId);
        PositionConfigBean config = bySource == null ? null : bySource.get(sourceId);
        return new AdRequest(config != null, config);
    }

    /** The index-th preset config kept for the position, whatever its source; disabled when there is none. */
    public synchronized AdRequest lookup(String positionId, int index) {
        Map<String, PositionConfigBean> bySource = configs.get(positionId);
        // Copies the position's configs in insertion order: after put(p, "a", x) and put(p, "b",
        // y), lookup(p, 1) wraps y, while lookup(p, 2) or lookup(p, -1) gives a disabled request
        // with a null config.
        List<PositionConfigBean> list = bySource == null ? new ArrayList<PositionConfigBean>() : new ArrayList<>(bySource.values());
        PositionConfigBean config = index >= 0 && index < list.size() ? list.get(index) : null;
        return new AdRequest(config != null, config);
    }
}
