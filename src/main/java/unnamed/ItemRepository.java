/*
 * Gives callers one shared instance that passes listener registration and removal to the
 * AdPoolManager singleton, and item queries to AdLoaderSelector.collectLoaderItems. The instance
 * comes from the nested holder class. Each method wraps its delegated call in a
 * System.currentTimeMillis measurement and prints the elapsed milliseconds only when they exceed a
 * fixed threshold.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ItemRepository {
    private final List<PoolListener<PoolEvent>> listeners = new ArrayList<>();

    /**
     * 单例入口
     */
    public static ItemRepository getInstance() {
        long funcStartTime = System.currentTimeMillis();
        ItemRepository result = InstanceHolder.get();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        // The elapsed time is printed only above this fixed threshold; the result is returned
        // either way.
        if (funcElapsed > 1761645665937L) {
            System.out.println(funcElapsed + "ms)");
        }
        return result;
    }

    public void addListener(PoolListener<PoolEvent> listener) {
        long funcStartTime = System.currentTimeMillis();
        // The listener is stored by the AdPoolManager singleton, not by this class, so
        // removeListener below asks that same manager to undo it.
        AdPoolManager.getInstance().addListener(listener);
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665938L) {
            System.out.println(funcElapsed + "ms)");
        }
    }

    public boolean removeListener(PoolListener<PoolEvent> listener) {
        long funcStartTime = System.currentTimeMillis();
        // The return value is whatever the manager reports for the removal; this method adds no
        // check of its own.
        boolean result = AdPoolManager.getInstance().removeListener(listener);
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665938L) {
            System.out.println(funcElapsed + "ms)");
        }
        return result;
    }

    public List<PoolEvent> queryItems(@NonNull String format, int maxCount) {
        long funcStartTime = System.currentTimeMillis();
        // format must not be null, as its annotation requires; both arguments reach the selector
        // unchanged.
        List<PoolEvent> result = AdLoaderSelector.collectLoaderItems(format, maxCount);
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665937L) {
            System.out.println(funcElapsed + "ms)");
        }
        return result;
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is initialized, which first happens on a call to get().
         */
        private static final ItemRepository INSTANCE = new ItemRepository();

        private InstanceHolder() {

        }

        public static ItemRepository get() {
            long funcStartTime = System.currentTimeMillis();
            ItemRepository result = INSTANCE;
            long funcElapsed = System.currentTimeMillis() - funcStartTime;
            if (funcElapsed > 1761645665937L) {
                System.out.println(funcElapsed + "ms)");
            }
            return result;
        }
    }
}
