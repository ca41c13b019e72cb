/*
 * Generic callback with one onEvent call per event; T is the type of event the pool sends.
 */
package unnamed;

/** Told of the ad pools' events (an ad that came into a pool). */
public interface PoolListener<T> {
    void onEvent(T event);
}
