/*
 * Callback for updating or removing a CustomizeQuickBean at a list index, and for requesting a new
 * item.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

interface CustomizeQuickCallback {
    fun onQuickBeanUpdated(
        index: Int,
        customizeQuickBean: CustomizeQuickBean
    )

    fun onQuickBeanRemoved(
        index: Int
    )

    fun addNewItem()
}
