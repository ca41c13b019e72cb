/*
 * A one-method predicate: accept reports whether a given int index passes.
 */
package unnamed;

public interface IndexChecker {

    boolean accept(int index);

}
