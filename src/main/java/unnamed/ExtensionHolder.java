/*
 * Marker type that adds no members beyond those of Selectable.
 */
package unnamed;

public interface ExtensionHolder extends Selectable {}
