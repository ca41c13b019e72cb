/*
 * Lambda-implementable: its only method receives the whole SignResult.
 */
package unnamed;

/** Told of the daily sign's result. */
public interface SignResultCallback {
    void onResult(SignResult result);
}
