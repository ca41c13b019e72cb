/*
 * Single-method contract that maps any Object to another Object.
 */
package unnamed;

public interface Transformer {
    Object transform(Object data);
}
