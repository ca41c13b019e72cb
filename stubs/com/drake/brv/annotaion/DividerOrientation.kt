// Stands in for drake BRV 1.5 (not served by any registry): which way a grid's DefaultDecoration spaces its items:
// HORIZONTAL between rows, VERTICAL between columns.
package com.drake.brv.annotaion

/**
 * The library's enum also has GRID.
 */
enum class DividerOrientation {
    VERTICAL, HORIZONTAL
}
