/*
 * Shows one stored picture as a live wallpaper. The companion functions decode a picture from a
 * path, a resolver URI or a URL on a background coroutine, replace earlier cached copies in the
 * app's private files directory with a new JPEG, and record its absolute path through MmkvHelper.
 * One of them then opens the system wallpaper picker for this service. Each SoundEngine reads the
 * recorded path and decodes that file. On every surface change or return to visibility it redraws
 * the picture scaled to fill the screen, reloading first if the recorded path has changed since
 * the last load.
 */
package com.dalritro.pipi.wallpaper.sound.wp

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.CipherStrings
import unnamed.MmkvHelper

class SoundWpService : WallpaperService() {

    companion object {
        private val RESERVED_TEXT_PRIMARY = CipherStrings.decodeText("")
        private val RESERVED_TEXT_SECONDARY = CipherStrings.decodeText("")
        /**
         * Returns at once; the work runs in a scope created for this call alone, and the finally
         * block cancels that scope after success, after the early return for an undecodable image,
         * or after a failure.
         */
        fun cacheImageAndSetWallpaper(context: Context, sourcePath: String) {
            val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            scope.launch {
                try {
                    // The prefixes choose the source: the first opens the path through the content
                    // resolver, the next two read it as a URL stream, and anything else is decoded
                    // as a plain file path; if the resolver gives no stream, bitmap stays null.
                    val bitmap = when {
                        sourcePath.startsWith(CipherStrings.decodeText("")) -> {
                            context.contentResolver.openInputStream(Uri.parse(sourcePath))?.use {
                                BitmapFactory.decodeStream(it)
                            }
                        }
                        sourcePath.startsWith(CipherStrings.decodeText("")) || 
                        sourcePath.startsWith(CipherStrings.decodeText("")) -> {
                            URL(sourcePath).openStream().use {
                                BitmapFactory.decodeStream(it)
                            }
                        }
                        else -> {
                            BitmapFactory.decodeFile(sourcePath)
                        }
                    }
                    
                    // Stopping here leaves the previously cached file and its recorded path
                    // untouched.
                    if (bitmap == null) return@launch
                    
                    // картинка в приватной папке
                    val dir = File(context.filesDir, CipherStrings.decodeText(""))
                    if (!dir.exists()) dir.mkdirs()
                    
                    // предыдущие
                    dir.listFiles()?.forEach { file ->
                        if (file.name.startsWith(CipherStrings.decodeText(""))) {
                            file.delete()
                        }
                    }
                    
                    // The timestamp gives every cached copy a new path, which is what lets a
                    // running engine's path comparison in redraw notice the change and reload.
                    val fileName = CipherStrings.decodeText("") + System.currentTimeMillis() + CipherStrings.decodeText("")
                    val file = File(dir, fileName)
                    
                    FileOutputStream(file).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    }
                    bitmap.recycle()
                    
                    // The path is recorded only after the stream is closed, so it points to a
                    // completely written file.
                    MmkvHelper.putString(CipherStrings.decodeText(""), file.absolutePath)
                    // the picker is opened on the main thread and awaited before the scope is cancelled
                    val mainJob = async(Dispatchers.Main) {
                        openLiveWallpaperPicker(context)
                    }
                    mainJob.await()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    scope.cancel()
                }
            }
        }

        /**
         * The extra names this service's component for the picker; if building or starting that
         * intent throws, a second, separate intent is started instead.
         */
        fun openLiveWallpaperPicker(context: Context) {
            try {
                val intent = Intent(CipherStrings.decodeText(""))
                intent.putExtra(
                    CipherStrings.decodeText(""),
                    ComponentName(context, SoundWpService::class.java)
                )
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                context.startActivity(Intent(CipherStrings.decodeText("")))
            }
        }

        /**
         * An empty stored value and a path whose file no longer exists both give null, so callers
         * only handle one absent case.
         */
        fun getSavedImagePath(): String? {
            val path = MmkvHelper.getString(CipherStrings.decodeText(""), "")
            return if (path.isNotEmpty() && File(path).exists()) path else null
        }

        /**
         * Same caching steps as cacheImageAndSetWallpaper without opening the picker; a running
         * engine picks up the new path on its next surface change or visibility change.
         */
        fun cacheImageToPrivateDir(context: Context, sourcePath: String) {
            val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            scope.launch {
                try {
                    val bitmap = when {
                        sourcePath.startsWith(CipherStrings.decodeText("")) -> {
                            context.contentResolver.openInputStream(Uri.parse(sourcePath))?.use {
                                BitmapFactory.decodeStream(it)
                            }
                        }
                        sourcePath.startsWith(CipherStrings.decodeText("")) || 
                        sourcePath.startsWith(CipherStrings.decodeText("")) -> {
                            URL(sourcePath).openStream().use {
                                BitmapFactory.decodeStream(it)
                            }
                        }
                        else -> {
                            BitmapFactory.decodeFile(sourcePath)
                        }
                    }
                    
                    if (bitmap == null) return@launch
                    
                    // картинка в приватной папке
                    val dir = File(context.filesDir, CipherStrings.decodeText(""))
                    if (!dir.exists()) dir.mkdirs()
                    
                    // предыдущие
                    dir.listFiles()?.forEach { file ->
                        if (file.name.startsWith(CipherStrings.decodeText(""))) {
                            file.delete()
                        }
                    }
                    
                    val fileName = CipherStrings.decodeText("") + System.currentTimeMillis() + CipherStrings.decodeText("")
                    val file = File(dir, fileName)
                    
                    FileOutputStream(file).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    }
                    bitmap.recycle()
                    
                    MmkvHelper.putString(CipherStrings.decodeText(""), file.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    scope.cancel()
                }
            }
        }
    }

    override fun onCreateEngine(): Engine = SoundEngine()

    inner class SoundEngine : Engine() {
        // Path the current bitmap was decoded from; redraw compares it with the recorded path to
        // detect a newly cached image.
        private var loadedPath: String? = null
        private var bitmap: Bitmap? = null
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
        }

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            loadBitmap()
        }

        // The engine owns its bitmap, so its pixel memory is released here and the reference
        // cleared.
        override fun onDestroy() {
            super.onDestroy()
            bitmap?.recycle()
            bitmap = null
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            redraw()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) redraw()
        }

        private fun loadBitmap() {
            try {
                val path = getSavedImagePath()
                if (!path.isNullOrEmpty()) {
                    val options = BitmapFactory.Options().apply {
                        // RGB_565 uses two bytes per pixel and no alpha instead of four bytes, so
                        // a 1080x1920 picture takes about 4.1 MB rather than 8.3 MB.
                        inPreferredConfig = Bitmap.Config.RGB_565
                        inJustDecodeBounds = false
                    }
                    // decodeFile yields null for an unreadable file, in which case drawing shows
                    // only the black fill.
                    bitmap = BitmapFactory.decodeFile(path, options)
                    loadedPath = path
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun redraw() {
            val path = getSavedImagePath()
            // A differing path means a new image was cached since the last load, so the old bitmap
            // is freed before decoding the new one.
            if (path != loadedPath) {
                bitmap?.recycle()
                bitmap = null
                loadBitmap()
            }
            val holder = surfaceHolder
            var canvas: Canvas? = null
            try {
                // lockCanvas gives null when the surface is not available; nothing is drawn then,
                // and the finally block unlocks only a canvas that was actually locked.
                canvas = holder.lockCanvas()
                canvas?.let { drawCenterCrop(it) }
            } finally {
                if (canvas != null) holder.unlockCanvasAndPost(canvas)
            }
        }

        private fun drawCenterCrop(canvas: Canvas) {
            // Filled first so the screen is black when no bitmap is loaded.
            canvas.drawColor(Color.BLACK)
            val b = bitmap ?: return

            val cw = canvas.width.toFloat()
            val ch = canvas.height.toFloat()
            val bw = b.width.toFloat()
            val bh = b.height.toFloat()

            // Taking the larger ratio makes the image cover both dimensions, with the overflow
            // split evenly. For a 1080x1920 canvas and a 1000x1000 bitmap, scale is max(1.08,
            // 1.92) = 1.92, so the image becomes 1920x1920, left is (1080-1920)/2 = -420, top is
            // 0, and dst is (-420, 0, 1500, 1920).
            val scale = maxOf(cw / bw, ch / bh)
            val nw = bw * scale
            val nh = bh * scale
            val left = (cw - nw) / 2f
            val top = (ch - nh) / 2f

            val dst = Rect(left.toInt(), top.toInt(), (left + nw).toInt(), (top + nh).toInt())

            // A null source rectangle draws the whole bitmap into dst, and the canvas clips
            // whatever falls outside its bounds.
            canvas.drawBitmap(b, null, dst, paint)
        }
    }
}
