// Stands in for XPopup 2.x (not served by any registry): a popup whose content fills the window.
package com.lxj.xpopup.core

import android.content.Context

open class FullScreenPopupView(context: Context) : BasePopupView(context) {

    override fun contentLayoutParams() = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
}
