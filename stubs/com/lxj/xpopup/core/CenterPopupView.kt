// Stands in for XPopup 2.x (not served by any registry): a popup whose content sits in the middle of the window,
// at most 80 % of the screen wide unless getMaxWidth says otherwise.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class CenterPopupView(context: Context) : BasePopupView(context) {

    override fun contentLayoutParams() = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)

    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 0.8f).toInt()
}
