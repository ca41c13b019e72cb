/*
 * Runs an OpenGL live wallpaper: once an engine's surface exists, the engine builds a
 * LandingRenderer2 and a GLSurfaceView that draws into that surface. Rendering is paused and
 * resumed to follow the wallpaper's visibility.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder

import unnamed.LandingRenderer2

class LandingService : WallpaperService() {
    /**
     * Holds only the most recently created engine, because each onCreateEngine call replaces the
     * reference.
     */
    private var engine: LandingEngine? = null
    override fun onCreateEngine(): Engine {
        engine = LandingEngine()
        return engine!!
    }

    inner class LandingEngine : Engine() {
        private var surfaceView: LandingSurfaceView? = null
        private var renderer: LandingRenderer2? = null

        /**
         * The renderer and view are created on each surface creation and use the application
         * context. The GLES 2 client version must be set before setRenderer, because GLSurfaceView
         * rejects it afterwards.
         */
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = LandingRenderer2(applicationContext)
            surfaceView =
                LandingSurfaceView(applicationContext).apply {
                    setEGLContextClientVersion(2)
                    setRenderer(renderer)
                }
        }

        /**
         * The ?. calls turn a visibility change that arrives before onSurfaceCreated into a no-op.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class LandingSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Renders into the wallpaper engine's surface instead of its own
            override fun getHolder(): SurfaceHolder {
                // Because this is an inner class, surfaceHolder resolves to the enclosing Engine's
                // holder.
                return surfaceHolder
            }
        }
    }
}
