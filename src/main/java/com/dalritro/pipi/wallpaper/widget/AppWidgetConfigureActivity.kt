package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding

import unnamed.CipherStrings

class AppWidgetConfigureActivity : Activity() {
    private lateinit var inputText: EditText
    private var binding: AppWidget1ConfigureBinding? = null
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private val clickListener = View.OnClickListener { view ->
        inputText.text.toString()
        AppWidgetManager.getInstance(this)

        // Pass back the widget id
        val resultValue = Intent()
        resultValue.putExtra(CipherStrings.decodeText(""), widgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // Set the result to CANCELED. This will cause the widget host to cancel
        // out of the widget placement if the user press the back button.
        setResult(RESULT_CANCELED)
    }
}
