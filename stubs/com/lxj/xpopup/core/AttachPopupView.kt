// Stands in for XPopup 2.x (not served by any registry): a popup whose content hangs from the top of the window,
// across its width (no view to attach to is given by the code).
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class AttachPopupView(context: Context) : BasePopupView(context) {

    /**
     * XPopup places an AttachPopupView against its atView and will not show one without it; this
     * stub always pins it to the window's top edge.
     */
    override fun contentLayoutParams() = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP)
}
