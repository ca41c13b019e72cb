// Stands in for XPopup 2.x (not served by any registry): the options XPopup.Builder gives a popup.
package com.lxj.xpopup.core

import com.lxj.xpopup.enums.PopupAnimation

class PopupInfo {
    var isDismissOnBackPressed = true
    var isDismissOnTouchOutside = true
    var hasShadowBg = true
    var shadowBgColor = 0x7F000000
    var enableDrag = true
    var isMoveUpToKeyboard = true
    var isDestroyOnDismiss = false
    var popupAnimation: PopupAnimation? = null
    var xPopupCallback: com.lxj.xpopup.interfaces.SimpleCallback? = null
}
