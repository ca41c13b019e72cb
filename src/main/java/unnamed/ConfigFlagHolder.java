/*
 * Lazily created singleton holding a boolean flag that starts false until setEnabled changes it,
 * plus a callback interface for boolean results.
 */
package unnamed;

public class ConfigFlagHolder {
    private static ConfigFlagHolder instance;
    private boolean enabled = false;

    private ConfigFlagHolder() {
    }

    /**
     * The first call creates the instance and later calls return the same object.
     */
    public static ConfigFlagHolder getInstance() {
        if (instance == null) {
            instance = new ConfigFlagHolder();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }
}
