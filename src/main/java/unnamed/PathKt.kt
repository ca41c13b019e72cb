/*
 * Joins PathSegments with slashes: segments a and b give "a/b".
 */
package unnamed

fun PathSegments.joinPath(): String = segments.joinToString("/")
