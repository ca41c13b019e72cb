/*
 * Mutable data holder for one string tag, with value-based equality and copy.
 */
package unnamed

data class TagHolder(var tag: String = "")
