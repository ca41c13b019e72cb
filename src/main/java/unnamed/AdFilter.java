/*
 * Interface for a predicate: accept decides whether a given ContactFixture passes.
 */
package unnamed;

public interface AdFilter {
    boolean accept(ContactFixture data);
}
