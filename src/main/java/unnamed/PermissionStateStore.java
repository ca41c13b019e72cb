/*
 * Set of permission keys guarded by the instance lock; a duplicate key is stored once, and
 * insertion order is kept.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 本次运行中已请求过的权限键，重置后重新计。
 */
public class PermissionStateStore {
    private final Set<String> requested = new LinkedHashSet<>();

    public synchronized void record(String key) {
        requested.add(key);
    }

    public synchronized void reset() {
        requested.clear();
    }
}
