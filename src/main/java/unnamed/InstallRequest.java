/*
 * Immutable record of an install that an ad offered: the package name, the click time and an
 * untyped payload.
 */
package unnamed;

/** An app an ad offered to install: its package, when the ad was clicked, and the ad's data (kept as JSON). */
public class InstallRequest {

    private final String packageName;
    private final long clickTime;
    /**
     * Public and typed as Object, so readers must cast it; no accessor wraps it.
     */
    public final Object payload;

    public InstallRequest(String packageName, long clickTime, Object payload) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.payload = payload;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }
}
