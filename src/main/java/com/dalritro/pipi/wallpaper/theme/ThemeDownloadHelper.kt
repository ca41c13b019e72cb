/*
 * Downloads a list of files to local paths and then copies each one into the shared image
 * collection through MediaStore. startDownload builds tasks only for items whose path is missing
 * and runs them in parallel. The queue's completion and error callbacks count pendingCount down,
 * and at zero executeInsertImg runs. That method submits one copy job per item to the IO pool, and
 * each job reports 200 or 500 to a shared counting callback. Once every item has reported, that
 * callback hides the progress bar and passes 200 to the outer callback; the companion functions
 * build the item lists.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.DownloadItem

/**
 * 主题包下载 + 图片插入工具
 */
class ThemeDownloadHelper(
    var downloadItems: ArrayList<DownloadItem>,
    var callback: Callback3<Int>
) {

    /** 剩余下载数量，减为 0 时触发 executeInsertImg */
    var pendingCount = 0

    /**
     * 在 MediaStore 中新建单张图片记录，返回 uri
     */
    private fun insertImageUri(filename: String): Uri? {
        // When currentApp is null the context is null, and the safe calls below make the method
        // return null.
        val context = MainApplication.currentApp?.applicationContext
        val contentValues = ContentValues().apply {
            put(CipherStrings.decodeText(""), filename)
            // From Android Q the record gets the Pictures directory name, while older versions get
            // a full path under external storage ending in the file name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(CipherStrings.decodeText(""), Environment.DIRECTORY_PICTURES)
            } else {
                @Suppress("DEPRECATION")
                val imagePath = Environment.getExternalStorageDirectory().toString() +
                        File.separator + Environment.DIRECTORY_PICTURES +
                        File.separator + filename
                put(CipherStrings.decodeText(""), imagePath)
            }
        }
        // This returns null when there is no context or the insert fails, and writeStreamToUri
        // turns that null into a 500 report.
        return context?.contentResolver?.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }

    /**
     * 遍历全部下载项，逐张通过 MediaStore 插入
     */
    private fun executeInsertImg() {
        // Copy jobs run on pool threads, so count is only changed inside the @Synchronized call on
        // the single callback object.
        var count = 0

        val interCallBack = object : Callback3<Int> {
            @Synchronized
            override fun call(q: Int) {
                count++
                Tag.logAndToast(CipherStrings.decodeText("") + count + CipherStrings.decodeText("") + downloadItems.size)
                // Each item reports once, as a missing file or as a finished copy, so count
                // reaches size on the last report, and the outer callback gets 200 even if some
                // reports were 500. For example, with 3 items and one absent file, that one
                // reports at once, the two copies report later, and the third report triggers the
                // callback. An empty list produces no reports, so the outer callback is not
                // called.
                if (count >= downloadItems.size) {
                    runOnMain {
                        AppManager.dismissProgressBar()
                        callback.call(200)
                    }

                }
            }
        }


        for (item in downloadItems) {
            // A file that is still absent, for instance after a failed download, counts as done
            // with code 500.
            if (!File(item.path).exists()) {
                interCallBack.call(500)
                continue
            }
            copyStreamAsync(FileInputStream(item.path), item.filename, interCallBack)
        }

    }

    private fun writeStreamToUri(
        context: Context?, `is`: InputStream?, displayName: String, q: Callback3<Int>,
        helper: ThemeDownloadHelper
    ) {
        // A null context or stream, or an empty display name, fails before any MediaStore record
        // is created.
        if (context == null || `is` == null || TextUtils.isEmpty(displayName)) {
            q.call(500)
            return
        }
        // The MediaStore record is created first, and its uri is then opened for writing.
        val uri = helper.insertImageUri(displayName)

        if (uri == null) {
            q.call(500)
            return
        }
        try {
            val os = context.contentResolver.openOutputStream(uri)
            // Bytes are copied in 1024-byte chunks, and the output stream is flushed after each
            // chunk.
            val buffer = ByteArray(1024)
            var byteCount: Int
            do {
                byteCount = `is`.read(buffer)
                if (byteCount != -1) {
                    os!!.write(buffer, 0, byteCount)
                    os.flush()
                }
            } while (byteCount != -1)

            `is`.close()
            os!!.close()
            q.call(200)
        } catch (e: Exception) {
            // Any exception while opening or copying is reported as 500, so the item still counts
            // toward completion.
            q.call(500)
        }
    }

    /**
     * 构建下载回调，pendingCount 归零后启动 executeInsertImg
     */
    private fun createDownloadCallback(): FileDownloadListener {
        return object : FileDownloadListener() {
            override fun pending(
                task: BaseDownloadTask?,
                rCount: Int,
                soFarBytes: Int
            ) {
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            }

            override fun completed(task: BaseDownloadTask?) {
                Tag.logAndToast(CipherStrings.decodeText("") + task?.url)
                // Both completed and error decrement the counter, so it reaches zero only after
                // every task has ended one way or the other.
                pendingCount--
                if (pendingCount == 0) {
                    Tag.logAndToast(CipherStrings.decodeText(""))
                    executeInsertImg()
                }
            }

            override fun warn(task: BaseDownloadTask?) {
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                // The progress bar is dismissed on every error, and insertion still starts when
                // the count hits zero.
                AppManager.dismissProgressBar()
                pendingCount--
                if (pendingCount == 0) {
                    executeInsertImg()
                }
            }

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            }
        }
    }

    private fun copyStreamAsync(`is`: InputStream, fileName: String, q: Callback3<Int>) {
        val context = MainApplication.currentApp?.applicationContext
        val helper = this
        // Each copy runs on the ThreadUtils IO pool, and the stream and helper are captured for
        // that job.
        ThreadUtils.getIoPool().submit(Runnable {
            writeStreamToUri(context, `is`, fileName, q, helper)
        })
    }

    /**
     * 构建下载任务列表，跳过已存在的文件
     */
    private fun buildDownloadTasks(items: ArrayList<DownloadItem>): ArrayList<BaseDownloadTask> {
        val tasks = ArrayList<BaseDownloadTask>()

        for (item in items) {
            // Items whose file already exists get no task, but they are still inserted, because
            // executeInsertImg walks all of downloadItems.
            if (!File(item.path).exists()) {
                tasks.add(
                    FileDownloader.getImpl().create(item.url).setPath(item.path)
                )
            }
        }

        return tasks
    }

    /**
     * 开始下载流程（入口）
     */
    fun startDownload() {
        val tasks = buildDownloadTasks(downloadItems)
        Tag.logAndToast(CipherStrings.decodeText("") + tasks.size)
        // When nothing needs downloading, insertion starts straight away and no progress bar is
        // shown.
        if (tasks.size <= 0) {
            executeInsertImg()
            return
        }
        AppManager.showProgressBar(CipherStrings.decodeText(""))
        // pendingCount must be set before start so the listener counts down from the full number
        // of tasks.
        pendingCount = tasks.size
        val callback = createDownloadCallback()
        val queueSet = FileDownloadQueueSet(callback)
        // Progress callbacks are turned off, each task gets one automatic retry, and the tasks run
        // in parallel.
        queueSet.disableCallbackProgressTimes()
        queueSet.setAutoRetryTimes(1)
        queueSet.downloadTogether(tasks)
        queueSet.start()
    }

    companion object {
        /**
         * Both functions simply forward to the matching builder below.
         */
        fun create(context: Context, appIcons: ArrayList<AppInfoBean>, theme: ThemeBean) =
            buildItemsFromApps(context, appIcons, theme)

        fun createTasks(context: Context, theme: ThemeBean) = buildItemsFromTheme(context, theme)

        /**
         * 构建 app 图标的下载列表
         */
        fun buildItemsFromApps(
            context: Context,
            appIcons: ArrayList<AppInfoBean>,
            theme: ThemeBean
        ): ArrayList<DownloadItem> {
            val downloadItems = ArrayList<DownloadItem>()
            // A null url becomes an empty string. The path joins the external cache dir, decoded
            // segments, the theme id and the label. If externalCacheDir is null, string
            // concatenation puts the text "null" at the start of the path.
            appIcons.forEach { bean ->
                downloadItems.add(
                    DownloadItem(
                        bean.url ?: "",
                        context.externalCacheDir?.absolutePath + File.separator +
                                CipherStrings.decodeText("") + File.separator +
                                CipherStrings.decodeText("") + theme.id + File.separator +
                                bean.label + CipherStrings.decodeText(""),
                        theme.id.toString() + "_" + bean.label + CipherStrings.decodeText("")
                    )
                )
            }
            return downloadItems
        }

        /**
         * 构建 widget 和壁纸的下载列表
         */
        fun buildItemsFromTheme(context: Context, theme: ThemeBean): ArrayList<DownloadItem> {
            val downloadItems = ArrayList<DownloadItem>()
            // A null widgets or wps list is skipped. Widgets use coverUrl and name, and wallpapers
            // use wpUrl and wpId, in the same path and name pattern.
            theme.widgets?.forEach { bean: WidgetBean ->
                downloadItems.add(
                    DownloadItem(
                        bean.coverUrl ?: "",
                        context.externalCacheDir?.absolutePath + File.separator +
                                CipherStrings.decodeText("") + File.separator +
                                CipherStrings.decodeText("") + theme.id + File.separator +
                                bean.name + CipherStrings.decodeText(""),
                        theme.id.toString() + "_" + bean.name + CipherStrings.decodeText("")
                    )
                )
            }
            theme.wps?.forEach { bean ->
                downloadItems.add(
                    DownloadItem(
                        bean.wpUrl, context.externalCacheDir?.absolutePath + File.separator +
                                CipherStrings.decodeText("") + File.separator +
                                CipherStrings.decodeText("") + theme.id + File.separator +
                                bean.wpId + CipherStrings.decodeText(""),
                        theme.id.toString() + "_" + bean.wpId + CipherStrings.decodeText("")
                    )
                )
            }
            return downloadItems
        }
    }
}
