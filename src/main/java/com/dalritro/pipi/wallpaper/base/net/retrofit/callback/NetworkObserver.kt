package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

import androidx.lifecycle.Observer
import unnamed.NetworkLiveData

/**
 * 网络请求状态、进度的观察者
 */
interface NetworkObserver<T> : Observer<T> {
    /** The network data this observer watches, when it was wrapped for one (WrappedObserver). */
    fun getSource(): NetworkLiveData<*>? = null
}
