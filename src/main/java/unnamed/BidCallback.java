/*
 * Abstract callback with one success path that carries a value and one failure path that carries a
 * message string.
 */
package unnamed;

/** Result of an asynchronous ad request (config, bidding, device id...): the value, or why it failed. */
public abstract class BidCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFail(String message);
}
