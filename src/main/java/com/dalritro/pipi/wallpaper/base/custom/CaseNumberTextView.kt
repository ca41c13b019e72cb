/*
 * A text view that opens a decoded URI through an Intent when clicked, ignoring any listener
 * passed in.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.CipherStrings

/**
 * 记录号点击跳转网页
 */
class CaseNumberTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        // Passing null still goes through the override below, so the view opens the URI on click
        // as soon as it is built.
        setOnClickListener(null)
    }

    /**跳转web页面*/
    private fun openUrl() {
        val uri: Uri = Uri.parse(CipherStrings.decodeText(""))
        val intent = Intent(CipherStrings.decodeText(""), uri)
        context.startActivity(intent)
    }

    // 忽略传入的监听器，点击始终跳转网页
    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener {
            openUrl()
        }
    }
}
