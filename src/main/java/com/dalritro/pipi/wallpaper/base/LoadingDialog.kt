/*
 * A centered popup that shows the dialog_loading layout. When a non-empty textStr is given, it
 * replaces the progress label's text. An empty textStr leaves the layout's own label text.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.dialog_loading.view.*

class LoadingDialog(
    var activity: Activity,
    private val textStr: String = ""
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        if(!TextUtils.isEmpty(textStr)) {
            tvProgress.text = textStr
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

}
