/*
 * A full-screen popup that shows a single hint text. Its companion keeps the last dialog it
 * showed, so each show call first closes the previous one and calls through it leave at most one
 * visible.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import com.lxj.xpopup.XPopup

class PermissionHintDialog(var mContext: Context, var info: String) :
	BaseFullScreenPopupView(mContext) {
	override fun onCreate() {
		super.onCreate()
		findViewById<TextView>(R.id.tvMessage)
			.text = info
	}

	override fun getImplLayoutId(): Int {
		return R.layout.layout_permission_warning_dialog
	}

	companion object ErrorListener {
		fun dismiss() {
			// If the dialog has already been collected, get() yields null and nothing is
			// dismissed.
			currentDialog?.get()?.dismiss()
			currentDialog = null
		}


		fun show(context: Context, msg: String) {
			dismiss()
			val dialog = PermissionHintDialog(context, msg)
			XPopup.Builder(context)
				.shadowBgColor(0)
				.popupAnimation(PopupAnimation.NoAnimation)
				.asCustom(dialog)
				.show()
			// Stored only after show(), and weakly, so this field alone never keeps a closed
			// dialog in memory.
			currentDialog = WeakReference(dialog)
		}

		// The dialog currently shown, so that showing a new one closes it first
		private var currentDialog: WeakReference<PermissionHintDialog>? = null

	}
}
