// Stands in for PictureSelector v3 (io.github.lucksiege, not served by any registry): the options of a selection;
// forResult runs it in a PictureSelectorFragment added to the activity.
package com.luck.picture.lib.basic

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class PictureSelectionModel internal constructor(private val context: Context, internal val mimeType: Int) {
    internal var maxSelectNum = 1
    internal var minSelectNum = 1
    internal var isGif = true
    internal var cropEngine: CropFileEngine? = null

    fun setMaxSelectNum(maxSelectNum: Int) = apply { this.maxSelectNum = maxSelectNum }

    fun setMinSelectNum(minSelectNum: Int) = apply { this.minSelectNum = minSelectNum }

    /** 1 picks one medium, 2 several (up to the most set with setMaxSelectNum). */
    fun setSelectionMode(selectionMode: Int) = apply { if (selectionMode == 1) maxSelectNum = 1 }

    /** Whether GIF images may be picked. */
    fun isGif(isGif: Boolean) = apply { this.isGif = isGif }

    /** Crops a single picked image through [engine] before the result is given. */
    fun setCropEngine(engine: CropFileEngine?) = apply { cropEngine = engine }

    fun forResult(listener: OnResultCallbackListener<LocalMedia>) {
        var current: Context? = context
        while (current is ContextWrapper && current !is FragmentActivity) current = current.baseContext
        val activity = current as? FragmentActivity ?: return listener.onCancel()
        activity.supportFragmentManager.beginTransaction()
            .add(PictureSelectorFragment().also { it.model = this; it.listener = listener }, null)
            .commitAllowingStateLoss()
    }
}
