/*
 * Holds one mutable string tag, empty by default, with data-class equality and copy.
 */
package unnamed

data class Tag2(var tag: String = "")
