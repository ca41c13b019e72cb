// Stands in for PictureSelector v3 (io.github.lucksiege, not served by any registry): create(context).openGallery
// starts a selection of media of one kind (SelectMimeType), picked through the system's picker.
package com.luck.picture.lib.basic

import android.content.Context

class PictureSelector private constructor(private val context: Context) {

    fun openGallery(selectMimeType: Int) = PictureSelectionModel(context, selectMimeType)

    companion object {
        @JvmStatic
        fun create(context: Context) = PictureSelector(context)
    }
}
