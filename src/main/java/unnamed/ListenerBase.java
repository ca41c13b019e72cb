/*
 * Marker interface that adds no members to Selectable.
 */
package unnamed;

public interface ListenerBase extends Selectable {
}
