/*
 * Generic single-method callback receiving one result value of type T.
 */
package unnamed;

public interface ResultCallback4<T> {
    void onResult(T data);
}
