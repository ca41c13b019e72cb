/*
 * Runs a live wallpaper whose engine draws with OpenGL ES 2.0 through CameraRenderer. Each engine
 * builds a GLSurfaceView subclass on surface creation. The view's getHolder returns the engine's
 * surfaceHolder, so GL output goes to the wallpaper surface instead of a view surface. Visibility
 * changes pause or resume rendering, but only for engines that are not previews.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.CipherStrings

/**
 * 透明桌面壁纸服务
 * OpenGL ES 2.0 渲染引擎实现
 */
class TransparentWallpaperService2 : WallpaperService() {

    /**
     * Holds only the last engine created; each onCreateEngine call replaces it, while earlier
     * engines keep running on their own.
     */
    private var engine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.logAndToast(CipherStrings.decodeText(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.logAndToast(CipherStrings.decodeText(""))
        engine = CameraEngine()
        return engine!!
    }

    /**
     * 摄像头引擎
     */
    inner class CameraEngine : Engine() {
        private var renderer: CameraRenderer? = null
        private var glView: CameraeEngineView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            // Every surface creation builds a new view and renderer, replacing any held from an
            // earlier surface.
            glView = CameraeEngineView(applicationContext)
            // GLSurfaceView needs the client version set before setRenderer, which also starts the
            // GL thread.
            glView!!.setEGLContextClientVersion(2)
            renderer = CameraRenderer(applicationContext, glView)
            glView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Preview engines, and engines whose surface is not yet created, ignore visibility, so
            // a preview keeps rendering.
            if (glView != null && !isPreview) {
                if (visible) {
                    glView?.onResume()
                } else {
                    // When hidden, the renderer is released before the GL thread is paused.
                    renderer?.release()
                    glView?.onPause()
                }
            }
        }

        /**
         * 自定义GLSurfaceView
         */
        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * This view is never added to a layout, so rendering reaches the screen only through
             * the engine's holder returned here.
             */
            override fun getHolder(): SurfaceHolder {
                return this@CameraEngine.surfaceHolder
            }

            val cachedViews = mutableMapOf<Int, View>()

            fun clearViewCache() {
                cachedViews.clear()
            }

            fun findCachedView(i: Int): View? {
                // Works the same as the activity's cache: found views are stored by id, and null
                // results are looked up again on each call.
                return cachedViews[i] ?: findViewById<View?>(i)?.also { cachedViews[i] = it }
            }
        }
    }
}
