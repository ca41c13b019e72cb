// Stands in for XPopup 2.x (not served by any registry): the popup's show/dismiss animation. The replacement
// shows and dismisses without animating, which is the one the code asks for.
package com.lxj.xpopup.enums

enum class PopupAnimation {
    NoAnimation
}
