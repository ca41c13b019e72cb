/*
 * Asks the user to confirm applying a multiclass wallpaper in a centered popup. The companion show
 * method builds it through XPopup with back press and outside touch both disabled. So the popup
 * closes only through its three buttons. Close and cancel both run closeCallBack, apply runs
 * useCallback, and each then dismisses. Every button calls its callback before dismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

class MakeSure4UseMulticlassWallpaperDialog(

    var activity: Activity,
    var closeCallBack: () -> Unit,
    var useCallback: () -> Unit
) : BaseCenterPopupView(activity) {

    private val viewCache = mutableMapOf<Int, View?>()

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun <T> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id)
        } as? T
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_make_sure_use_multiclass_wallpaper

    override fun onCreate() {
        super.onCreate()
        (findCachedView<ImageView>(R.id.imgClose))?.setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }

        (findCachedView<TextView>(R.id.tvCancel))?.setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }

        (findCachedView<TextView>(R.id.tvApply))?.setOnClickListener {
            useCallback.invoke()
            dismiss()
        }
    }

    /**
     * Leaves a 48dp margin in total. For example, a 1080px screen at density 3 gives 1080 - 144 =
     * 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    companion object {
        fun show(
            activity: Activity,
            closeCallBack: () -> Unit,
            useCallback: () -> Unit
        ) {
            // Disabling back press and outside touch means closeCallBack or useCallback always
            // runs before the popup goes away.
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    MakeSure4UseMulticlassWallpaperDialog(
                        activity,
                        closeCallBack,
                        useCallback
                    )
                )
                .show()
        }
    }
}
