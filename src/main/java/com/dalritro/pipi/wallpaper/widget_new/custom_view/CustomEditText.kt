/*
 * EditText that reports user edits to a single listener after a 300 ms debounce, and lets code set
 * text without reporting it. Each edit cancels the pending Runnable and posts it again, so only
 * the last edit in a burst triggers a callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppCompatEditText(context, attributeSet) {

    private var changeListener: OnTextChangeListener? = null

    /**
     * Reads the text when it runs, not when it was posted, so typing 'a', 'ab', 'abc' quickly
     * gives one call with 'abc'.
     */
    private val textNotifier = Runnable {
        val text = this@CustomEditText.text?.toString() ?: return@Runnable
        changeListener?.onTextChanged2(text)
    }

    private var suppressCallback = false

    interface OnTextChangeListener {
        fun onTextChanged2(text: String)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (null == s || suppressCallback) {
                    return
                }
                // Debounce: notify the listener 300 ms after the last edit
                removeCallbacks(textNotifier)
                postDelayed(textNotifier, 300)
            }
        })
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        changeListener = listener
    }

    /**
     * The flag is raised only around super.setText, so watcher callbacks fired synchronously
     * during this call are ignored, while later user edits are reported again.
     */
    fun setText(text: String) {
        suppressCallback = true
        super.setText(text)
        suppressCallback = false
    }
}
