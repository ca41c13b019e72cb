/*
 * Dismisses its held dialog when a request reports SUCCESS or ERROR, and does nothing once the
 * weakly held context is gone.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

/**
 * 使用dialog等待的网络观察者，请求成功或失败的时候主动关闭等待框
 *
 */
class LoadDialogObserver(
    context: Context
) : NetworkObserver<NetworkState> {

    /**
     * Held weakly so this observer never keeps the context from being garbage collected.
     */
    private val contextRef: WeakReference<Context> =
        WeakReference(context)

    private var dialog: Dialog? = null

    override fun onChanged(state: NetworkState) {
        contextRef.get() ?: return
        when (state) {
            NetworkState.SUCCESS -> dialog?.dismiss()
            NetworkState.ERROR -> dialog?.dismiss()
            else -> {}
        }
    }
}
