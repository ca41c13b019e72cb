/*
 * onResult is synchronized, so two results arriving on different threads still produce exactly one
 * delivery.
 */
package unnamed;

/** Hands a result on to its listener once; later results are dropped. */
public class ResultWrapper<T> implements ResultListener2<T> {

    private final ResultListener2<T> listener;
    private boolean delivered;

    public ResultWrapper(ResultListener2<T> listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void onResult(T result) {
        if (delivered) {
            return;
        }
        // Marked before calling the listener, so a result sent again from inside the listener is
        // dropped as well.
        delivered = true;
        listener.onResult(result);
    }
}
