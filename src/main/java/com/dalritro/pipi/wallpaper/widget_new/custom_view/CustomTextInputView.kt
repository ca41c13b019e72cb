/*
 * Shows an editable text field for one CustomText config, with a title and a live
 * "(length/maximum)" counter, and writes each edit back into that same object. Call setCustomText
 * before edits matter. Until then currentText is null, so typing only updates the counter against
 * a maximum of 0 and the listener is not called. After that, each real change updates the shared
 * CustomText in place and then passes it to listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.CustomText

/**
 *  @Description: 文本视图
 */
class CustomTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface TextChangeListener {
        fun onConfigChanged(text: CustomText)
    }

    /**
     * Receives the same CustomText instance that was passed to setCustomText, already holding the
     * new text.
     */
    var listener: TextChangeListener? = null

    private var currentText: CustomText? = null
    private val tvTitle: TextView by lazy {
        findViewById<TextView>(com.sybenor.glbz.R.id.tvTitle)
    }
    private val tvCount: TextView by lazy {
        findViewById<TextView>(R.id.tvCount)
    }
    private val etInput: CustomEditText by lazy {
        findViewById<CustomEditText>(R.id.etInput)
    }

    fun setCustomText(customText: CustomText) {
        currentText = customText
        // The length filter caps typing at customText.maximum for this config.
        etInput.filters = arrayOf(InputFilter.LengthFilter(customText.maximum))
        tvTitle.text = customText.title
        etInput.setText(customText.text)
        tvCount.text = "(${customText.text.length}/${currentText?.maximum ?: 0})"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_custom_text, this)
        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(text: String) {
                // Returns early when the text already matches the stored value, as can happen
                // right after setCustomText fills the field, so the listener only hears real
                // changes.
                if (currentText?.text == text) {
                    return
                }
                currentText?.text = text
                // For example, 5 characters with maximum 20 shows "(5/20)".
                tvCount.text = "(${text.length}/${currentText?.maximum ?: 0})"
                currentText?.let {
                    listener?.onConfigChanged(it)
                }
            }
        })
    }
}
