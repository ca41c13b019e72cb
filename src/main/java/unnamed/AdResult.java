/*
 * Reports whether a loader's request ended in failure.
 */
package unnamed;

/** The outcome of a loader's request. */
public interface AdResult {
    boolean isFailed();
}
