/*
 * Placeholder adapter that reports the name it was built with as its SDK name and always says it
 * is unavailable.
 */
package unnamed;

/** The adapter of a platform the app has no adapter for: it names the platform, and nothing can load on it. */
public class FallbackPlatform extends AdRequest2 {

    private final String name;

    public FallbackPlatform(String name) {
        this.name = name;
    }

    @Override
    public String getSdkName() {
        return name;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
