/*
 * Every observe method returns a DownloadCall, so registrations can be chained. The owner versions
 * take a LifecycleOwner to scope the observer, and the Forever versions take none. Success carries
 * T, an error carries NetworkError, and progress carries Progress.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.okhttp.download.Progress
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

/**
 * 一次下载：可取消，成功、失败、进度可按生命周期或永久观察（DownloadCallImpl 实现）
 */
interface DownloadCall<T> {
    fun cancel()
    fun observeSuccess(owner: LifecycleOwner, observer: Observer<T>): DownloadCall<T>
    fun observeSuccessForever(observer: Observer<T>): DownloadCall<T>
    fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<T>
    fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<T>
    fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<T>
    fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<T>
}
