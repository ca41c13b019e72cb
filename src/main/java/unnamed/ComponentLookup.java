/*
 * Wraps Class.forName so that a missing class or a linkage error gives null instead of an
 * exception.
 */
package unnamed;

/** Finds a class of the app or of an SDK by its name; null when it is not there. */
public final class ComponentLookup {

    private ComponentLookup() {
    }

    public static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
