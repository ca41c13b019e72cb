/*
 * A centered popup that shows a title, an optional message and two buttons, and reports the tapped
 * button to the callback before dismissing itself. Its width is capped below the screen width, and
 * blank texts fall back to what the layout already holds.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

@SuppressLint("ViewConstructor")
class CustomDialog(
	context: Activity,
	private val title: String,
	private val message: String,
	private val cancelText: String = "",
	private val exitText: String = "",
	private val callback: Callback3<Int> //0 exit,1 cancel
) : BaseCenterPopupView(context) {
	override fun getMaxWidth(): Int {
		// Leaves a 32dp margin on each side: for example, a 1080px screen at density 3 gives 1080
		// - 192 = 888px.
		return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
	}

	override fun onCreate() {
		super.onCreate()
		findViewById<TextView>(R.id.tvTitle).text = title
		// An empty message hides the view entirely, so no blank gap is left between the title and
		// the buttons.
		if (message.isEmpty()) {
			findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
		} else {
			findViewById<TextView>(R.id.tvMessage).text = message
		}
		if (cancelText.isNotEmpty()) {
			findViewById<TextView>(R.id.tvCancel).text = cancelText
		}
		// Cancel reports 1 and exit reports 0, and the callback runs before dismiss in both
		// handlers.
		findViewById<TextView>(R.id.tvCancel).setOnClickListener {
			callback.call(1)
			dismiss()
		}
		if (exitText.isNotEmpty()) {
			findViewById<TextView>(R.id.tvExit).text = exitText
		}
		findViewById<TextView>(R.id.tvExit).setOnClickListener {
			callback.call(0)
			dismiss()
		}
	}

	override fun getImplLayoutId(): Int {
		return R.layout.layout_custom_dialog
	}
}
