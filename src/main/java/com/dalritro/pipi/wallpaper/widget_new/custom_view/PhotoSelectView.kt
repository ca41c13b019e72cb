/*
 * A tappable area that opens an image picker and hands the first chosen path to a listener. A tap
 * anywhere on the view starts the pick with the aspectRatio current at that moment, so a ratio set
 * before the tap applies to that pick.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.ChatShareHelper

class PhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(
    context,
    attrs,
) {
    var listener: PhotoSelectListener? = null
    var aspectRatio = Size(1, 1) // 传给图片选择器的宽高比

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_quick_start_photo_select, this)

        setOnClickListener {
            pickPhoto(context = context, photoSelectView = this, view = it)
        }
    }

    /**
     * The ratio's width and height go to the picker as separate ints; an empty result is dropped,
     * only path[0] is forwarded, and nothing is sent while listener is null.
     */
    private fun pickPhoto(context: Context, photoSelectView: PhotoSelectView, view: View) {
        ChatShareHelper.instance.pickImage(
            context,
            1,
            photoSelectView.aspectRatio.width,
            photoSelectView.aspectRatio.height,
            object : ChatShareHelper.PathCallback {
                override fun onResult(path: List<String>) {
                    if (path.isNotEmpty()) {
                        photoSelectView.listener?.onPhotoSelected(path[0])
                    }
                }
            },
        )
    }

    /**
     * A null argument keeps the previous ratio, which starts at 1:1.
     */
    fun setAspectRatioNullSafe(aspectRatio: Size?) {
        if (aspectRatio == null) {
            return
        }
        this.aspectRatio = aspectRatio
    }

    interface PhotoSelectListener {
        fun onPhotoSelected(path: String)
    }
}
