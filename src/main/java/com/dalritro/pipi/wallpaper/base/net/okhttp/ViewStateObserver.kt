/*
 * Maps network states onto a weakly held view sink: LOADING shows the loading UI, SUCCESS the
 * normal content, ERROR the error UI, and any other state changes nothing.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.StateSink

/**
 * 使用emptyUi等待的网络观察者
 *
 */
class ViewStateObserver(
    view: StateSink
) : NetworkObserver<NetworkState> {

    private val viewRef: WeakReference<StateSink> =
        WeakReference(view)

    override fun onChanged(state: NetworkState) {
        // Returns silently once the sink has been collected, so late results never touch a
        // destroyed view.
        val view = viewRef.get() ?: return
        when (state) {
            NetworkState.LOADING -> view.renderViewState(ViewState.LOADING)
            NetworkState.SUCCESS -> view.renderViewState(ViewState.NORMAL)
            NetworkState.ERROR -> view.renderViewState(ViewState.ERROR)
            else -> {}
        }
    }
}
