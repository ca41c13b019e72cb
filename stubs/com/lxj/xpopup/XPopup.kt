// Stands in for XPopup 2.x (not served by any registry): XPopup.Builder collects a popup's options and hands them
// to the popup it is given (asCustom) or builds (asLoading); show() on the popup then shows it.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.LoadingPopupView

object XPopup {

    class Builder(context: Context?) {
        private val context: Context = checkNotNull(context)
        private val popupInfo = PopupInfo()

        fun dismissOnBackPressed(dismiss: Boolean) = apply { popupInfo.isDismissOnBackPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { popupInfo.isDismissOnTouchOutside = dismiss }

        fun hasShadowBg(hasShadowBg: Boolean) = apply { popupInfo.hasShadowBg = hasShadowBg }

        fun shadowBgColor(color: Int) = apply { popupInfo.shadowBgColor = color }

        fun enableDrag(enable: Boolean) = apply { popupInfo.enableDrag = enable }

        fun moveUpToKeyboard(move: Boolean) = apply { popupInfo.isMoveUpToKeyboard = move }

        fun isDestroyOnDismiss(destroy: Boolean) = apply { popupInfo.isDestroyOnDismiss = destroy }

        fun popupAnimation(animation: PopupAnimation?) = apply { popupInfo.popupAnimation = animation }

        fun setPopupCallback(callback: com.lxj.xpopup.interfaces.SimpleCallback?) = apply { popupInfo.xPopupCallback = callback }

        fun <T : BasePopupView> asCustom(popupView: T?): T = checkNotNull(popupView).also { it.popupInfo = popupInfo }

        fun asLoading(title: CharSequence?, bindLayoutId: Int): LoadingPopupView =
            asCustom(LoadingPopupView(context, bindLayoutId).also { it.title = title })
    }
}
