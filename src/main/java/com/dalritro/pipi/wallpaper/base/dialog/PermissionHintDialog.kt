package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import unnamed.PopupFactory

class PermissionHintDialog(var mContext: Context, var info: String) :
	BaseFullScreenPopupView(mContext) {
	override fun 想玩玩转转想畅转() {
		super.想玩玩转转想畅转()
		findViewById<TextView>(R.id.tvMessage)
			.text = info
	}

	override fun getImplLayoutId(): Int {
		return R.layout.layout_permission_warning_dialog
	}

	companion object ErrorListener {
		fun dismiss() {
			currentDialog?.get()?.想想想想畅想()
			currentDialog = null
		}


		fun show(context: Context, msg: String) {
			dismiss()
			val dialog = PermissionHintDialog(context, msg)
			PopupFactory.Builder(context)
				.setOption(0)
				.setPopupAnimation(PopupAnimation.NoAnimation)
				.withContent(dialog)
				.show()
			currentDialog = WeakReference(dialog)
		}

		// The dialog currently shown, so that showing a new one closes it first
		private var currentDialog: WeakReference<PermissionHintDialog>? = null

	}
}
