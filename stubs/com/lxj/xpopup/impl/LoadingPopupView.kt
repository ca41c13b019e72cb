// Stands in for XPopup 2.x (not served by any registry): a centred loading popup built from the layout given to
// XPopup.Builder.asLoading; a title that is not empty goes in the layout's first TextView.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

class LoadingPopupView(context: Context, private val bindLayoutId: Int) : CenterPopupView(context) {

    var title: CharSequence? = null

    override fun getImplLayoutId(): Int = bindLayoutId

    override fun onCreate() {
        super.onCreate()
        if (!title.isNullOrEmpty()) firstTextView(popupImplView)?.text = title
    }

    private fun firstTextView(view: View): TextView? {
        if (view is TextView) return view
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) firstTextView(view.getChildAt(i))?.let { return it }
        return null
    }
}
