/*
 * Immutable holder of a single category name with a default value.
 */
package unnamed

data class Category(val categoryName: String = "")
