/*
 * Copies wallpaper files into the system media library through MediaStore, downloading them first
 * with FileDownloader when needed. The public entry points hand a local file to an IO pool task,
 * which inserts a MediaStore row and then streams the bytes into the Uri the resolver returns.
 * saveWallpaper reuses a cached local file when one exists and writes it to the Video collection.
 * downloadWallpaperImage always downloads and writes to the Images collection. The object keeps no
 * state of its own, and each result reaches the caller only through SaveListener callbacks, some
 * of which run on an IO pool thread.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * 通过 MediaStore 写入系统相册
 */
object SaveManager {
    /**
     * Callbacks for a save: onComplete comes from the IO pool task, while onError can come from
     * that task or from a FileDownloader error callback.
     */
    interface SaveListener {
        fun onComplete()
        fun onError()
        /**
         * Both numbers are forwarded unchanged from FileDownloader's progress callback, and only
         * saveWallpaper's download reports them.
         */
        fun onProgress(percent: Int, dataLength: Int)
    }

    //判断文件是否已经存在于媒体库中（0：视频，1：图片）
    fun existsInMediaStore(context: Context, fileName: String, type: Int): Boolean {
        // Any type other than 0 or 1 returns false without running a query.
        return when (type) {
            0 -> videoExists(context, fileName)
            1 -> imageExists(context, fileName)
            else -> {
                false
            }
        }
    }

    //插入视频到媒体库（通过MediaStore）
    private fun insertVideoRecord(context: Context, fileName: String): Uri? {
        // Builds the row for the Video collection: the file name, a fixed second value, and a
        // location value whose form depends on the SDK level.
        val contentValues = ContentValues()
        contentValues.put(CipherStrings.decodeText(""), fileName)
        contentValues.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // From Android Q the location is just the Movies directory name. Earlier versions get a
        // full path instead; with external storage at /storage/emulated/0 and fileName 5.mp4, that
        // path is /storage/emulated/0/Movies/5.mp4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(CipherStrings.decodeText(""), Environment.DIRECTORY_MOVIES)
        } else {
            contentValues.put(CipherStrings.decodeText(""), Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MOVIES + File.separator + fileName)
        }
        // Returns null if the resolver rejects the insert, and writeVideo then exits without
        // calling the listener.
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    // 提取文件名后缀
    private fun extractSuffix(url: String?): String {
        // Takes everything from the first occurrence of the marker string to the end. A null url
        // throws at !!, and a missing marker gives indexOf -1, so substring throws; both cases
        // fall into the catch and return an empty string.
        try {
            val suffix = url!!.substring(url.indexOf(CipherStrings.decodeText("")))
            Log.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + suffix)
            return suffix
        }catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    //把视频文件写入媒体库（通过MediaStore）
    private fun writeVideo(context: Context?, inputStream: InputStream?, fileName: String, listener: SaveListener) {
        // This guard returns silently, so the listener gets neither onComplete nor onError for a
        // null context, a null stream or an empty name.
        if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) {
            return
        }
        // The MediaStore row is created before any bytes are copied, and if insert returns null
        // nothing is written.
        val uri = insertVideoRecord(context, fileName) ?: return
        try {
            val outputStream = context.contentResolver.openOutputStream(uri)
            // Copies in 1024-byte chunks until read returns -1, flushing after each write; a
            // 2500-byte file takes three writes of 1024, 1024 and 452 bytes.
            val buffer = ByteArray(1024)
            var byteCount: Int
            do {
                byteCount = inputStream.read(buffer)
                if (byteCount != -1) {
                    outputStream!!.write(buffer, 0, byteCount)
                    outputStream.flush()
                }
            } while (byteCount != -1)
            // Both streams are closed before onComplete is reported on the IO pool thread.
            inputStream.close()
            outputStream!!.close()
            listener.onComplete()
        } catch (e: java.lang.Exception) {
            listener.onError()
            android.util.Log.d(CipherStrings.decodeText(""), e.getLocalizedMessage())
        }
    }

    //判断视频文件是否已经存在于媒体库中
    private fun videoExists(context: Context, fileName: String): Boolean {
        var exists = false
        try {
            // Queries every row of the Video collection with no selection and checks each one in
            // turn. The scan stops at the first row whose column value is a substring of fileName.
            // A null cursor or any exception leaves the result false.
            val cursor = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            val dataIndex = cursor!!.getColumnIndex(CipherStrings.decodeText(""))
            while (cursor.moveToNext()) {
                val data = cursor.getString(dataIndex)
                if (fileName.contains(data)) {
                    exists = true
                    break
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return exists
    }

    //下载壁纸图片后保存到系统相册
    fun downloadWallpaperImage(context: Context?, bean: WallPaperBean, listener: SaveListener) {
        //video缓冲路径
        val defaultDir = WallPaperModuleHelper.getCacheVideoPath(context!!)
        //图片下载链接
        var imageUrl: String?
        val imageGroup = bean.imageGroup
        // When imageGroup is non-empty its first entry supplies the URL; otherwise wallpaperImg is
        // used.
        if (imageGroup != null && imageGroup.size > 0) {
            val first = imageGroup[0]//取首个图片
            imageUrl = first!!.img_url
        } else {
            imageUrl = bean.wallpaperImg
        }
        //图片下载保存路径
        val localPath = defaultDir + File.separator + bean.id + extractSuffix(imageUrl)

        // Downloads to defaultDir/<id><suffix of imageUrl>, but the MediaStore file name uses the
        // suffix of wallpaperImg, so the two suffixes can differ when imageGroup supplies the URL.
        FileDownloader.getImpl().create(imageUrl).setPath(localPath)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, position: Int, length: Int) {

                }

                override fun progress(task: BaseDownloadTask, percent: Int, dataLength: Int) {

                }

                override fun paused(task: BaseDownloadTask, position: Int, length: Int) {

                }

                // On completion the downloaded file is reopened and handed to saveImageStream,
                // which writes it into the Images collection; if the file is missing, no callback
                // is made.
                override fun completed(task: BaseDownloadTask) {
                    val file = File(localPath)
                    if (file.exists()) {
                        try {
                            val inputStream = FileInputStream(file)
                            saveImageStream(context, inputStream, bean.id.toString() + CipherStrings.decodeText("") + suffixOf(SaveManager, bean.wallpaperImg), listener)
                        } catch (ex: FileNotFoundException) {
                            ex.printStackTrace()
                        }
                    }
                }

                override fun warn(task: BaseDownloadTask) {

                }

                // Only download errors reach the listener here, because this download does not
                // forward progress.
                override fun error(task: BaseDownloadTask, error: Throwable) {
                    listener.onError()
                }
            }).start()
    }

    //保存壁纸到系统相册
    fun saveWallpaper(context: Context?, bean: WallPaperBean, listener: SaveListener) {
        // The same local path serves as both the cache check and the download target, so an
        // existing file skips the network entirely.
        val localPath: String =
            WallPaperModuleHelper.getWallpaperLocalPath(context!!, bean)
        //若本地已保存
        val file = File(localPath)
        if (file.exists()) {
            try {
                val inputStream = FileInputStream(file)
                // A cached file goes to saveImageAsync, which writes it into the Video collection
                // under the name id plus a fixed decoded suffix.
                saveImageAsync(context,inputStream,bean.id.toString() + CipherStrings.decodeText(""),listener)
            } catch (ex: FileNotFoundException) {
                ex.printStackTrace()
            }
        } else {
            val videoUrl = bean.downloadUrl
            // Otherwise bean.downloadUrl is downloaded to the same path, with progress forwarded
            // to the listener.
            FileDownloader.getImpl().create(videoUrl).setPath(localPath)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask, position: Int, length: Int) {

                    }

                    override fun progress(task: BaseDownloadTask, percent: Int, dataLength: Int) {
                        listener.onProgress(percent, dataLength)
                    }

                    override fun paused(task: BaseDownloadTask, position: Int, length: Int) {

                    }

                    override fun completed(task: BaseDownloadTask) {
                        val file = File(localPath)
                        if (file.exists()) {
                            try {
                                val inputStream = FileInputStream(file)
                                // dispatchSaveImage routes back to saveImageAsync, so both
                                // branches end in writeVideo with the same file name.
                                dispatchSaveImage(SaveManager,context,inputStream,bean.id.toString() + CipherStrings.decodeText(""),listener)
                            } catch (ex: FileNotFoundException) {
                                ex.printStackTrace()
                            }
                        }
                    }

                    override fun warn(task: BaseDownloadTask) {

                    }

                    override fun error(task: BaseDownloadTask, error: Throwable) {
                        listener.onError()
                    }
                }).start()
        }
    }

    /**
     * Delegates to extractSuffix on the given instance; the only caller passes SaveManager itself.
     */
    private fun suffixOf(b: SaveManager, video: String?): String {
        return b.extractSuffix(video)
    }

    //保存图片到系统相册
    fun saveImageStream(
        context: Context?,
        inputStream: InputStream?,
        fileName: String,
        listener: SaveListener
    ) {
        // Runs writeImage on the shared IO pool and returns at once, so the listener learns the
        // outcome later.
        ThreadUtils.getIoPool().submit(Runnable { writeImage(context,inputStream,fileName,listener) })
    }

    private fun dispatchSaveImage(manager: SaveManager, context: Context?, inputStream: InputStream?, fileName: String, listener: SaveListener) {
        manager.saveImageAsync(context,inputStream,fileName,listener)
    }

    //在IO线程中把文件作为视频保存到系统相册
    private fun saveImageAsync(context: Context?, inputStream: InputStream?, fileName: String, listener: SaveListener) {
        // Submits writeVideo, so the stream lands in the Video collection even though this is
        // called from image-named paths.
        ThreadUtils.getIoPool().submit(Runnable { writeVideo(context,inputStream,fileName,listener) })
    }

    //插入图片到媒体库（通过MediaStore）
    private fun insertImageRecord(context: Context, fileName: String): Uri? {
        // Builds the Images row the same way as insertVideoRecord but without the fixed second
        // value, using the Pictures directory as the location.
        val contentValues = ContentValues()
        contentValues.put(CipherStrings.decodeText(""), fileName)
        // Before Q the location is again an absolute path, for example
        // /storage/emulated/0/Pictures/7.jpg when external storage is /storage/emulated/0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(CipherStrings.decodeText(""), Environment.DIRECTORY_PICTURES)
        } else {
            contentValues.put(
                CipherStrings.decodeText(""),
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName
            )
        }
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    //把图片文件写入媒体库（通过MediaStore）
    private fun writeImage(context: Context?, inputStream: InputStream?, fileName: String, listener: SaveListener) {
        // Uses the same guard, the same 1024-byte copy loop and the same callback rules as
        // writeVideo, but the row is inserted into the Images collection.
        if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) {
            return
        }
        val uri = insertImageRecord(context, fileName) ?: return
        try {
            val outputStream = context.contentResolver.openOutputStream(uri)
            val buffer = ByteArray(1024)
            var byteCount: Int
            do {
                byteCount = inputStream.read(buffer)
                if (byteCount != -1) {
                    outputStream!!.write(buffer, 0, byteCount)
                    outputStream.flush()
                }
            } while (byteCount != -1)
            inputStream.close()
            outputStream!!.close()
            listener.onComplete()
        } catch (e: java.lang.Exception) {
            listener.onError()
            android.util.Log.d(CipherStrings.decodeText(""), e.getLocalizedMessage())
        }
    }

    //判断图片文件是否已经存在于媒体库中
    private fun imageExists(context: Context, fileName: String): Boolean {
        var exists = false
        try {
            // Scans the whole Images collection the same way videoExists scans videos, returning
            // true at the first column value contained in fileName and false on a null cursor or
            // any exception.
            val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            val dataIndex = cursor!!.getColumnIndex(CipherStrings.decodeText(""))
            while (cursor.moveToNext()) {
                val data = cursor.getString(dataIndex)
                if (fileName.contains(data)) {
                    exists = true
                    break
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return exists
    }
}
