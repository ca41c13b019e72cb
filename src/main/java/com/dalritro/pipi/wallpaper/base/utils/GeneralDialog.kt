/*
 * Shows a centered popup with a title, a message, and cancel and confirm buttons. The chained
 * setters only store values, and initViews copies them into the layout. Either button dismisses
 * the popup and then tells the listener which one was pressed.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 通用确认弹窗：标题、内容、取消和确定；Mode 决定内容的对齐方式。
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    enum class Mode { CENTER, LEFT }

    interface Callback {
        fun rightClick()
        fun onCancel()
    }

    private var title: String = ""
    private var message: String = ""
    /**
     * Kept as a name string: in initViews only the exact value LEFT aligns the message to the
     * start, and any other string, unknown ones included, centers it.
     */
    private var mode: String = Mode.CENTER.name
    private var listener: Callback? = null

    fun setTitle(title: String): GeneralDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): GeneralDialog {
        this.message = message
        return this
    }

    /** the name of a Mode */
    fun setMode(mode: String): GeneralDialog {
        this.mode = mode
        return this
    }

    fun setListener(listener: Callback): GeneralDialog {
        this.listener = listener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    /**
     * The fields are read only here, so a setter called after this has run leaves the shown views
     * unchanged.
     */
    override fun initViews() {
        super.initViews()
        (findViewCached(R.id.tvGeneralTitle) as TextView).text = title
        (findViewCached(R.id.tvGeneralMessage) as TextView).apply {
            text = message
            gravity = if (mode == Mode.LEFT.name) Gravity.START else Gravity.CENTER_HORIZONTAL
        }
        findViewCached(R.id.tvGeneralCancel)?.setOnClickListener { onButton(false) }
        findViewCached(R.id.tvGeneralConfirm)?.setOnClickListener { onButton(true) }
    }

    private fun onButton(confirm: Boolean) {
        dismiss()
        // Without a listener, the click only closes the popup.
        if (confirm) listener?.rightClick() else listener?.onCancel()
    }
}
