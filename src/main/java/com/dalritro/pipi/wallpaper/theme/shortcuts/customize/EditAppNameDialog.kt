/*
 * Shows a centered popup where the user edits an app's display name, then reports the accepted
 * name and its list position through AppNameCallback. onCreate prefills the field and wires the
 * buttons: cancel and close dismiss the dialog, and confirm runs submitAppName. submitAppName
 * keeps the dialog open with a toast for an empty or overlong name, and otherwise logs an
 * analytics event, calls back and dismisses.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * layoutPosition is not used here except to be handed back unchanged in the callback.
 */
class EditAppNameDialog(
    val activity : Activity,
    val layoutPosition : Int,
    val appName : String,
    val callback : AppNameCallback,
) : BaseCenterPopupView(activity) {

    interface AppNameCallback {
        /**
         * Called only with a non-empty name shorter than ten characters.
         */
        fun onAppNameChanged(position: Int, appName: String)
    }

    override fun getImplLayoutId() : Int {
        return R.layout.dialog_edit_app_name
    }

    override fun onCreate() {
        super.onCreate()

        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText("")
        ))

        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Setting the selection to the text length places the cursor after the prefilled name, so
        // a five-character name gives index 5.
        findViewById<EditText>(R.id.editAppNameEditText).setSelection(findViewById<EditText>(R.id.editAppNameEditText).text.toString().length)

        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener {
            submitAppName()
        }
    }

    private fun submitAppName() {
        val name = findViewById<EditText>(R.id.editAppNameEditText).text.toString()

        if (!TextUtils.isEmpty(name)) {
            // Names of ten or more characters are rejected
            if (name.length >= 10) {
                ToastUtils.showShort(CipherStrings.decodeText(""), *arrayOfNulls(0))
                return
            }

            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            ))

            callback?.onAppNameChanged(layoutPosition, name)
            // The callback runs before dismissal, while the dialog is still showing.
            dismiss()
        } else {
            // An empty field lands here, and the dialog stays open.
            ToastUtils.showShort(CipherStrings.decodeText(""), *arrayOfNulls(0))
        }
    }
}
