/*
 * Wraps one FileDownloader task for a URL and turns its listener callbacks into three LiveData
 * streams: the saved file on success, the error on failure, and a shared Progress object with a
 * status code and byte counts. Callers chain the observe methods, each returning this, then call
 * start. getProgress reads the fraction done from the downloader or, when it has no total yet,
 * from its stored records.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.liulishuo.filedownloader.model.ConnectionModel
import unnamed.CipherStrings
import unnamed.DownloadCall
import unnamed.DownloadFile
import unnamed.MessageFormatter

/**
 * 下载处理类，可以多次重试下载，并分发下载成功和下载网络失败的回调
 */
class DownloadCallImpl
constructor(url: String) : DownloadCall<DownloadFile> {

    // Maps a URL to the name it is saved under; init passes encode(url) to setPath.
    companion object Companion {
        fun encode(url: String): String = MessageFormatter.encode(url)
        fun decode(fileName: String): String = MessageFormatter.decode(fileName)
    }

    /**
     * 下载任务
     */
    private val task: BaseDownloadTask

    /**
     * 下载成功的数据源
     */
    private val onSuccess by lazy {
        // LiveData keeps its last value, so an observer added after completion still receives the
        // file.
        MutableLiveData<DownloadFile>()
    }

    /**
     * 下载失败的数据源
     */
    private val onFailure by lazy {
        MutableLiveData<NetworkError>()
    }

    /**
     * 下载进度数据源
     */
    private val onProgress by lazy {
        // Every post carries the same Progress instance, so observers see its current fields
        // rather than a snapshot.
        MutableLiveData<Progress>()
    }

    init {
        val downloadManager = FileDownloader.getImpl()
        task = downloadManager.create(url)
        // Limits progress callbacks to one per 800 ms and 1000 per download, allows 100 automatic
        // retries, and runs listener calls on the download thread.
        task
            .addHeader(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            .setCallbackProgressMinInterval(800)
            .setCallbackProgressTimes(1000)
            .setAutoRetryTimes(100)
            .setPath(encode(url))
            .setSyncCallback(true)
            .setListener(object : FileDownloadLargeFileListener() {

                // One Progress per task, changed in each callback; status is 0 paused or warned, 1
                // started, 2 pending, 3 in progress, 4 error, 5 completed.
                private val progress = Progress()

                override fun error(downloadTask: BaseDownloadTask, e: Throwable) {
                    // postValue rather than setValue because sync callbacks arrive off the main
                    // thread; several posts before dispatch collapse to the last.
                    this@DownloadCallImpl.onFailure
                        .postValue(NetworkError(e))
                    progress.apply {
                        setStatus(4)
                    }
                    this@DownloadCallImpl.onProgress
                        .postValue(progress)
                }

                override fun pending(
                    downloadTask: BaseDownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    progress.setStatus(2)
                    this@DownloadCallImpl.onProgress
                        .postValue(progress)
                }

                override fun started(downloadTask: BaseDownloadTask) {
                    progress.setStatus(1)
                    this@DownloadCallImpl.onProgress
                        .postValue(progress)
                }

                override fun completed(downloadTask: BaseDownloadTask) {
                    val path = downloadTask.getTargetFilePath()
                    val successValues = DownloadFile(path)
                    this@DownloadCallImpl.onSuccess
                        .postValue(successValues)
                    progress.setStatus(5)
                    this@DownloadCallImpl.onProgress
                        .postValue(progress)
                }

                override fun progress(downloadTask: BaseDownloadTask, soFar: Long, total: Long) {
                    progress.setStatus(3)
                    progress.setSoFar(soFar)
                    progress.setTotal(total)
                    this@DownloadCallImpl.onProgress
                        .postValue(progress)
                }

                override fun paused(downloadTask: BaseDownloadTask, soFar: Long, total: Long) {
                    progress.setStatus(0)
                    this@DownloadCallImpl.onProgress
                        .postValue(progress)
                }

                override fun warn(downloadTask: BaseDownloadTask) {
                    // Warn reuses the paused status 0, so status alone cannot tell the two apart.
                    progress.setStatus(0)
                    this@DownloadCallImpl.onProgress
                        .postValue(progress)
                }

            })
    }

    override fun cancel() {
        // Pauses rather than removes the task; the listener then reports status 0 through paused.
        task.pause()
    }

    override fun observeErrorForever(observer: Observer<NetworkError>)
            : DownloadCall<DownloadFile> = also {
        // Not tied to a lifecycle, so the observer stays registered until removed from the
        // LiveData.
        onFailure.observeForever(observer)
    }

    override fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>)
            : DownloadCall<DownloadFile> = also {
        // Updates reach the observer only while the owner is started, and it is removed on
        // destroy.
        onProgress.observe(owner, observer)
    }

    override fun observeSuccess(owner: LifecycleOwner, observer: Observer<DownloadFile>)
            : DownloadCall<DownloadFile> = also {
        onSuccess.observe(owner, observer)
    }

    /**
     * 开启下载
     */
    fun start() {
        // Stops a second start while the task is already downloading.
        if (task.isRunning()) return
        task.start()
    }

    /**
     * 判断是否正在下载
     */
    fun isRunning(): Boolean = task.isRunning()

    /**
     * 获取下载进度
     */
    fun getProgress(): Double {
        val id = task.getId()
        val soFarBytes = FileDownloader.getImpl().getSoFar(id)
        val totalBytes = FileDownloader.getImpl().getTotal(id)

        // Live counters come first: 512 of 2048 bytes returns 0.25, and multiplying by 1.0 keeps
        // the division out of Long arithmetic.
        if (totalBytes != 0L) return soFarBytes * 1.0 / totalBytes

        var progress = 0.toDouble()
        // Fallback while the downloader reports no total: reads the persisted task model instead.
        CustomComponentHolder.getImpl().getDatabaseInstance().let { dataBase ->
            val model = dataBase.find(id)
            /**
             * 如果下载连接还没有创建或者下载文件的大小还没有获得，
             * 那么进度永远为零
             */
            if (model != null && model.total != 0L) {
                val connectionCount = model.connectionCount
                // With several connections, their downloaded bytes are summed only when every
                // connection record is stored, otherwise 0; for 100, 150 and 50 bytes of 1200,
                // progress is 300 / 1200 = 0.25.
                val sumSoFarBytes = when (connectionCount > 1) {
                    true -> {
                        val list = dataBase.findConnectionModel(id)
                        if (list != null && list.size == connectionCount)
                            ConnectionModel.getTotalOffset(list).toDouble()
                        else 0.toDouble()
                    }
                    false -> model.soFar.toDouble()
                }
                progress = sumSoFarBytes / model.total.toDouble()
            }
        }
        return progress
    }

    override fun observeSuccessForever(observer: Observer<DownloadFile>)
            : DownloadCall<DownloadFile> = also {
        onSuccess.observeForever(observer)
    }

    override fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>)
            : DownloadCall<DownloadFile> = also {
        onFailure.observe(owner, observer)
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>)
            : DownloadCall<DownloadFile> = also {
        // Receives every status change without a lifecycle, including the final 4 or 5.
        onProgress.observeForever(observer)
    }
}
