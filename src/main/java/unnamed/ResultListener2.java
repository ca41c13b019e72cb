/*
 * Generic one-method listener; ResultWrapper wraps one so that only the first result is delivered.
 */
package unnamed;

/** Told of a result (the strategy's load: loaded or not). */
public interface ResultListener2<T> {
    void onResult(T result);
}
