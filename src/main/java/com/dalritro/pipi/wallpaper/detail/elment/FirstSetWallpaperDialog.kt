/*
 * Shows a centered hint popup before the first wallpaper set, with a close icon and a confirm
 * button. The close icon only dismisses. Confirm dismisses and then calls the listener, so the
 * listener must be set before the tap, either directly or through withClickListener.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 首次设置壁纸提示弹窗
 *
 * @param mContext 上下文
 */
class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    private val viewCache = mutableMapOf<Int, View?>() // 缓存视图，避免重复查找

    var clickListener: WallpaperClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_first_set_wallpaper_hint

    /**
     * The map lookup runs again on every call while the lookup finds nothing, because getOrPut
     * treats a stored null as absent. T is erased, so `as? T` does no type check here, and the
     * caller's expected type must match the real view class.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun <T> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id)
        } as? T
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView<ImageView>(R.id.imgFirstSetWallPaperClose))?.setOnClickListener {
            dismiss()
        }
        (findCachedView<TextView>(R.id.tvFirstSetWallPaperSure))?.setOnClickListener {
            dismiss()
            clickListener?.onConfirm()
        }
    }

    /**
     * Returns this same dialog so the call can be chained.
     */
    fun withClickListener(listener: WallpaperClickListener): FirstSetWallpaperDialog = apply {
        this@FirstSetWallpaperDialog.clickListener = listener
    }

    interface WallpaperClickListener {
        fun onConfirm()
    }
}
