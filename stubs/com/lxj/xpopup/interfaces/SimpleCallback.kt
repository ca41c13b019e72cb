// Stands in for XPopup 2.x (not served by any registry): told when a popup is dismissed.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

open class SimpleCallback {
    open fun onDismiss(popupView: BasePopupView) {}
}
