/*
 * Gives every item and position the same layout id passed at construction.
 */
package com.dalritro.pipi.wallpaper.home.fragment

class AddTypeLayout1(private val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(item: Any, position: Int): Int {
        return layout
    }
}
