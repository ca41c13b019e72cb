/*
 * Runs a live wallpaper that paints one saved still image. The companion stores the chosen
 * WallPaperBean as JSON in SPUtils. If this wallpaper is already active, it starts the service
 * with a marker extra that triggers a redraw; otherwise it opens a system page naming this
 * service. onCreateEngine records the newest engine in the shared engine field, which
 * onStartCommand uses for redraw. Each engine remembers the engine it replaced and restores it on
 * destroy. Both drawing paths read the bean again, scale the image to cover the screen, and post
 * it to the surface.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.CipherStrings
import unnamed.FullScreenAdLifecycle
import unnamed.RedrawEvent
import unnamed.StringUtils2

class ImgWallpaperService : WallpaperService() {
    private var engine: WallpaperEngine? = null

    companion object WallpaperHelper {
        /**
         * 动态壁纸拉起请求码
         */
        const val REQUEST_CODE = 100

        /**
         * 启动动态壁纸
         */
        private fun Context.startWallpaperService() {
            val intent = Intent(this, ImgWallpaperService::class.java)
            // This extra's key and value must match the pair that onStartCommand compares, or the
            // service starts without redrawing.
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            startService(intent)
        }

        /**
         * 设置本地壁纸
         * @param activity Activity
         */
        fun Activity.applyWallpaper(bean: WallPaperBean) {
            // Saving comes first because both the refresh path and any newly created engine read
            // the bean from preferences, not from the intent.
            saveBean(bean)
            //如果当前壁纸已是动态壁纸，则刷新，否则会拉起系统预览页面
            if (isWallpaperActive(this)) {
                startWallpaperService()
            } else {
                val intent = Intent(CipherStrings.decodeText(""))
                intent.putExtra(
                    CipherStrings.decodeText(""),
                    ComponentName(application, ImgWallpaperService::class.java),
                )
                FullScreenAdLifecycle.markAdReady()
                // The result of the system page returns to this activity under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE)
            }
        }

        /**
         * 判断是否设置壁纸
         * @param context
         * @return
         */
        fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            //判断WallpaperInfo是否为空
            if (wallpaperManager != null) {
                val wallpaperInfo = wallpaperManager.wallpaperInfo
                // The active wallpaper counts as ours only if both its service class name and its
                // package name match this app's; a null context or null wallpaperInfo gives false.
                if (wallpaperInfo != null && context != null &&
                    StringUtils2.isSameText(
                        ImgWallpaperService::class.java.name,
                        wallpaperInfo.serviceName,
                        true,
                    ) && StringUtils2.isSameText(
                        context.packageName,
                        wallpaperInfo.packageName,
                        true,
                    )
                ) {
                    return true
                }
            }
            return false
        }

        // 读取本地保存的壁纸数据
        private fun readBean(): WallPaperBean? {
            var bean: WallPaperBean? = null
            try {
                bean = GsonUtils.fromJson(
                    SPUtils.getInstance().getString(CipherStrings.decodeText("")),
                    WallPaperBean::class.java,
                )
            } catch (_: Exception) {
            }
            return bean
        }


        /**
         * 保存最新使用的数据到本地，方便 service 获取
         * @param data 壁纸数据
         */
        private fun saveBean(data: WallPaperBean) {
            val dataString = GsonUtils.toJson(data)
            SPUtils.getInstance().put(CipherStrings.decodeText(""), dataString)
        }
    }

    override fun onCreateEngine(): Engine {
        engine = WallpaperEngine()
        // WallpaperEngine is built before the assignment, so its previous field captures the old
        // engine; the field then points to the newest engine, and the !! cannot fail here.
        return engine!!
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        val wallpaperEngine = engine
        // With no engine yet the command is ignored; the bean is already saved, so the next engine
        // draws it when its surface is created.
        if (intent != null && wallpaperEngine != null) {
            val data = intent.getStringExtra(CipherStrings.decodeText(""))
            if (TextUtils.equals(data, CipherStrings.decodeText(""))) {
                wallpaperEngine.redraw()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 引擎
     */
    inner class WallpaperEngine : Engine() {
        // 此前的引擎（如系统预览时仍在运行的壁纸），本引擎销毁后刷新交回给它
        private val previous = engine

        override fun onDestroy() {
            super.onDestroy()
            // The field is restored only when this engine is still current; an engine destroyed
            // after a newer one took over leaves the field alone.
            if (engine === this) engine = previous
        }

        /**
         * 读取保存的壁纸，并按屏幕尺寸等比缩放以铺满屏幕
         */
        private fun loadScaledBitmap(): Bitmap? {
            var wallpaperBitmap: Bitmap? = null
            try {
                val bean = readBean()
                if (bean == null) {
                    return null
                }
                // Type 0 treats path as a file path and type 1 parses it as a URI and converts it
                // to a file. A missing localPathBean gives type 0 with an empty path, which fails
                // exists() and returns null.
                val type = bean.localPathBean?.type ?: 0
                val path = bean.localPathBean?.path ?: ""
                val file = when (type) {
                    0 -> File(path)
                    1 -> UriUtils.uri2File(Uri.parse(path))
                    else -> File("")
                }
                if (!file.exists()) {
                    return null
                }
                // 原始位图
                val bitmap = BitmapFactory.decodeFile(file.path)
                val materialW = bitmap.width
                val materialH = bitmap.height

                // 容器尺寸
                val containerW = ScreenUtils.getScreenWidth()
                val containerH = ScreenUtils.getScreenHeight()

                // 按宽、按高分别计算的缩放比例，取较大者
                var scale = containerW.toFloat() / materialW
                val scaleH = containerH.toFloat() / materialH
                val spaceX: Float
                if (scale > scaleH) {
                    spaceX = 0f
                } else {
                    spaceX = (materialW * scaleH - containerW) / 2
                    scale = scaleH
                }

                // 位图变换矩阵
                val matrix = Matrix()
                // 设置缩放比例
                matrix.postScale(scale, scale)
                // 设置移动位置
                matrix.postTranslate(spaceX, 0f)

                // Create a new scaled and translated Bitmap
                wallpaperBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true,
                )
            } catch (_: Exception) {
            }
            return wallpaperBitmap
        }

        /**
         * 创建
         * @param surfaceHolder
         */
        override fun onSurfaceCreated(surfaceHolder: SurfaceHolder?) {
            super.onSurfaceCreated(surfaceHolder)
            if (surfaceHolder == null) {
                return
            }
            // A missing bean, missing file or failed decode returns here without touching the
            // surface.
            val wallpaperBitmap = loadScaledBitmap() ?: return

            // 开始绘制
            val canvas = surfaceHolder.lockCanvas()
            val paint = Paint()
            // After scaling, the bitmap is at least as wide and as tall as the screen, so drawing
            // it at the origin fills the surface.
            canvas.drawBitmap(wallpaperBitmap, 0f, 0f, paint)
            surfaceHolder.unlockCanvasAndPost(canvas)
        }

        /**
         * 销毁
         * @param surfaceHolder
         */
        override fun onSurfaceDestroyed(surfaceHolder: SurfaceHolder?) {
            super.onSurfaceDestroyed(surfaceHolder)
        }

        /**
         * 重绘
         */
        fun redraw() {
            // This is the Engine's own surfaceHolder property, checked before locking a canvas on
            // it.
            if (surfaceHolder == null) {
                return
            }
            val wallpaperBitmap = loadScaledBitmap() ?: return

            // 开始绘制
            val canvas = surfaceHolder.lockCanvas()
            val paint = Paint()
            canvas.drawBitmap(wallpaperBitmap, 0f, 0f, paint)
            surfaceHolder.unlockCanvasAndPost(canvas)

            // 通知外部刷新
            EventBus.getDefault().post(RedrawEvent())
        }
    }
}
