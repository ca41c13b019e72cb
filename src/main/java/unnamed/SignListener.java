/*
 * Has one abstract method, so a lambda can implement it.
 */
package unnamed;

/** Told of the sign request's answer. */
public interface SignListener {
    void onResult(SignResponse response);
}
