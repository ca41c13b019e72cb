package com.dalritro.pipi.wallpaper.widget.rv

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import unnamed.BitmapTarget
import unnamed.Transition

class IconRemoteViewsTarget(
    private val loadSuccess: (Bitmap) -> Unit,
    private val views: IconRemoteViews,
    private val loadFail: () -> Unit
) : BitmapTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        loadSuccess.invoke(resource)
        views.pushUpdate()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        loadFail.invoke()
        views.pushUpdate()
    }
}
