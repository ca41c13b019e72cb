/*
 * Receives the bitmap from one quick-entry wallpaper slot's Glide load. It applies the bitmap
 * through the success callback, or the slot's default image through the failure callback, and then
 * calls pushUpdate on the owning QuickEntryRemoteViews.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class QuickEntryRemoteViewsTarget(
    private val loadSuccess: (Bitmap) -> Unit,
    private val views: QuickEntryRemoteViews,
    private val loadFail: () -> Unit
) : SimpleTarget<Bitmap>() {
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
