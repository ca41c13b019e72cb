/*
 * Bottom popup that asks for one line of text. Tapping tvLockDialog and pressing the keyboard's
 * Done action both run submitText. When the trimmed text is non-empty, submitText hands it to
 * callBack and dismisses the popup. Otherwise it shows a short toast and the popup stays open.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.CipherStrings

class EditText4LockDialog(context: Context,
                          var callBack: ((String) -> Unit)) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }

    private fun submitText() {
        val edtSong = findViewById<EditText>(R.id.edtLockDialog)
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and triggers the
        // toast.
        val text = edtSong.text.toString().trim()
        if (!TextUtils.isEmpty(text)) {
            callBack(text)
            dismiss()
        } else {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener {
            submitText()
        }
        findViewById<EditText>(R.id.edtLockDialog).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitText()
                // Returning true consumes Done; any other action returns false so the default
                // editor handling still runs.
                return@setOnEditorActionListener true
            }
            false
        }
    }
}
