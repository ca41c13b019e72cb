/*
 * Backs the QR-code wallpaper detail screen by turning an on-screen view into a PNG file and
 * reporting analytics for that screen. A view is drawn into a transparent bitmap, written to a
 * path derived from qrBean, and on download also handed to SaveManager; the outcome reaches
 * observers through resultLiveData. withLoading keeps a loading dialog on the main thread while
 * the work runs on a background dispatcher. The saving flag is set by runSave and cleared only by
 * clearResult, and while it is set reportEntry sends nothing.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.FileUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeLoadingDialog
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import unnamed.AnalyticsTracker
import unnamed.SaveManager
import unnamed.CipherStrings

class QRCodeWpDetailVM : ViewModel() {

    // 保存视图状态
    private var viewState: WallpaperQRContainerState? = null

    fun saveViewState(container: WallpaperQRContainer) {
        this.viewState = container.viewState
    }

    /**
     * Only a previously saved state is applied, so a container is left untouched if saveViewState
     * was never called.
     */
    fun restoreViewState(container: WallpaperQRContainer) {
        viewState?.let { container.viewState = it }
    }

    // 二维码项数据
    var qrBean: QRCodeWpBean? = null
    var localMedia: LocalMedia? = null

    // 为 true 时 reportEntry 不上报
    private var saving = false

    data class SaveResult(
        val result: Boolean,
        val filePath: String = ""
    )

    /**
     * postValue is used on this private holder, so results can be published from any thread.
     */
    private val _result = MutableLiveData<SaveResult>()
    val resultLiveData: LiveData<SaveResult> = _result

    /**
     * Needs a laid-out view, because Bitmap.createBitmap throws when the width or height is zero.
     */
    private fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // 先清空为透明背景
        canvas.drawColor(android.graphics.Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR)
        view.draw(canvas)
        return bitmap
    }

    // 处理下载
    fun download(areaView: View) {
        // The view is drawn on the calling thread before the coroutine starts, which keeps drawing
        // out of the background dispatchers.
        val bitmap = captureView(areaView)
        viewModelScope.launch {
            val saveResult = withLoading(areaView.context) {
                saveBitmap(areaView.context, bitmap, true)
            }
            // A success result also goes through postResult, which uses up one free count, while a
            // failure posts only SaveResult(false).
            if (saveResult.result) {
                postResult(saveResult)
            } else {
                postFailure()
            }
        }
    }

    // 获取保存路径
    private fun buildSavePath(context: Context, isDownload: Boolean): String {
        return if (isDownload) {
            WallPaperModuleHelper.getQrCodeFilePath(
                context,
                qrBean!!,
                CipherStrings.decodeText("")
            )
        } else {
            WallPaperModuleHelper.getQrCodeFilePathAlt(
                context,
                qrBean!!,
                CipherStrings.decodeText("")
            )
        }
    }

    // 保存 bitmap 到文件，下载时再通过 SaveManager 另行保存，返回 SaveResult
    private suspend fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        isDownload: Boolean
    ): SaveResult = suspendCoroutine { cont ->

        var fileOutputStream: FileOutputStream? = null
        var fileIStream: FileInputStream? = null
        // suspendCoroutine hands back whatever SaveResult is resumed inside this IO job. On the
        // download path that only happens in the SaveManager listener, after the local write has
        // finished.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (qrBean == null) {
                    cont.resume(SaveResult(false))
                    return@launch
                }

                // apply creates the file and any missing parent folders, then passes the same path
                // on. An empty path is rejected just below.
                val filePath = buildSavePath(context, isDownload).apply {
                    FileUtils.createOrExistsFile(this)
                }
                if (filePath.isEmpty()) {
                    cont.resume(SaveResult(false))
                    return@launch
                }

                val file = File(filePath)

                // 写入本地文件
                fileOutputStream = FileOutputStream(file)
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream?.flush()

                // 下载时通过 SaveManager.saveImageStream 另行保存
                if (isDownload) {
                    // The PNG just written is read back as a stream for SaveManager, and the local
                    // path is passed along with it.
                    fileIStream = FileInputStream(file)
                    SaveManager.saveImageStream(
                        context,
                        fileIStream,
                        filePath,
                        object : SaveManager.SaveListener {
                            override fun onComplete() {
                                cont.resume(SaveResult(true, filePath))
                            }

                            override fun onError() {
                                cont.resume(SaveResult(false))
                            }

                            override fun onProgress(current: Int, total: Int) {}
                        }
                    )
                } else {
                    // 非下载：只写入本地文件
                    cont.resume(SaveResult(true, filePath))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                cont.resume(SaveResult(false))
            } finally {
                fileOutputStream?.close()
            }
        }
    }

    private fun postResult(result: SaveResult) {
        _result.postValue(result)
        showAd()
    }

    private fun postFailure() {
        _result.postValue(SaveResult(false))
    }

    // 是否需要展示广告
    fun canShowAd(): Boolean {
        if (AdManager.shouldShowAd()) {
            if (!AppManager.isBasicVip() && !AppManager.isAnnualVip() && !AppManager.isSuperVip()
                && (AppManager.isChannelMatch(288) || !WallPaperModuleHelper.isFreeCountAvailable)
            ) {
                return true
            }
        }
        return false
    }

    fun showAd() {
        WallPaperModuleHelper.decrementFreeCount()
    }

    /**
     * 上报默认事件，saving 为 true 时跳过
     */
    fun reportEntry() {
        // Stays silent from runSave until clearResult.
        if (saving) {
            return
        }
        trackClick("", CipherStrings.decodeText(""))
    }

    /**
     * 用户操作上报
     */
    fun trackClick(path: String, action: String) {
        val json = AnalyticsTracker.buildJson(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(if (localMedia != null) "" else ""),
            path,
            action,
            null,
            (qrBean?.id ?: 0).toString(),
        )
        AnalyticsTracker.track2(CipherStrings.decodeText(""), json)
    }

    /**
     * 二维码埋点事件上报
     */
    fun trackEvent(id: String, name: String, page: String) {
        val json = AnalyticsTracker.buildJson(
            CipherStrings.decodeText(""),
            id,
            name,
            page,
            null,
            (qrBean?.id ?: 0).toString(),
        )
        AnalyticsTracker.track2(CipherStrings.decodeText(""), json)
    }

    /** 保存期间 saving 为 true（reportEntry 不上报），直到 clearResult */
    suspend fun <T> runSave(context: Context, task: suspend () -> T): T {
        // The flag is not reset when the task ends or throws, so callers must call clearResult
        // afterwards.
        saving = true
        return withLoading(context, task = task)
    }

    fun clearResult() {
        saving = false
    }

    /**
     * Writes the file only: there is no SaveManager step, no dialog, no LiveData post and no
     * change to the free count.
     */
    suspend fun saveView(view: View): SaveResult {
        val bitmap = captureView(view)
        val ctx = view.context

        return saveBitmap(ctx, bitmap, false)
    }

    /**
     * 在显示 Loading Dialog 的同时执行耗时逻辑
     *
     * @param context 用于显示 Dialog 的 Context
     * @param showLoading 显示 Dialog 的方式
     * @param task 要执行的耗时逻辑（返回业务结果）
     */
    suspend fun <T> withLoading(
        context: Context,
        showLoading: (Context) -> LoadingPopupView = { QRCodeLoadingDialog.createLoadingView(it) },
        task: suspend () -> T
    ): T = withContext(Dispatchers.Main) {

        // 创建 Dialog
        val dialog: LoadingPopupView = showLoading(context)

        // dismiss runs on both the success and the exception path, including coroutine
        // cancellation, because CancellationException is an Exception. The exception is then
        // rethrown to the caller.
        try {
            // 执行耗时任务（在后台线程）
            val result = withContext(Dispatchers.Default) {
                task()
            }
            dialog.dismiss()
            result
        } catch (e: Exception) {
            // 任务失败或取消时同样关闭 Dialog
            dialog.dismiss()
            throw e
        }
    }
}
