/*
 * Holds only two nested interfaces that add nothing to Callbacks' listeners; the private
 * constructor prevents instances.
 */
package unnamed;

/** The listeners of the global config's requests; they are the SDK's request listeners. */
public final class RequestCallbacks {

    private RequestCallbacks() {
    }

    public interface ResponseListener<T> extends Callbacks.ResponseListener<T> {
    }

    public interface ErrorListener extends Callbacks.ErrorListener {
    }
}
