/*
 * Runs a live wallpaper drawn by an OpenGL ES 2.0 renderer inside a GLSurfaceView that renders
 * into the engine's own wallpaper surface. When the wallpaper surface is created, the engine
 * builds the renderer and the view. Touches are forwarded to the GL thread. Rendering is paused or
 * resumed as the wallpaper's visibility changes. onSurfaceCreated must run before touch handling,
 * because touches dereference the view with !!.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import unnamed.MagicRenderer

class MagicService : WallpaperService() {
    /**
     * Holds the engine from the latest onCreateEngine call; each call replaces the previous one.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine as MagicEngine
    }

    //动态壁纸引擎类
    inner class MagicEngine : Engine() {
        private var surfaceView: MagicSurfaceView? = null
        private var renderer: MagicRenderer? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            setTouchEventsEnabled(true)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = MagicRenderer(this@MagicService.applicationContext);
            surfaceView =
                MagicSurfaceView(this@MagicService.applicationContext)
            // The client version must be set before setRenderer, which starts the GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The system may reuse the incoming event after this callback returns, so a
                    // copy is queued and later recycled in handleTouchMove.
                    val event = MotionEvent.obtain(motionEvent)
                    // queueEvent runs the handler on the GL thread, so renderer state is changed
                    // on the thread that draws it.
                    surfaceView!!.queueEvent({ this.handleTouchMove(event) })
                }
                MotionEvent.ACTION_UP -> {
                    surfaceView!!.queueEvent({ this.handleTouchUp() })
                }
            }
        }

        /**
         * Runs on the GL thread with the copied event and releases the copy after reading its
         * coordinates.
         */
        private fun handleTouchMove(motionEvent: MotionEvent) {
            renderer?.onTouchMove(motionEvent.x, motionEvent.y)
            motionEvent.recycle()
        }

        private fun handleTouchUp() {
            renderer?.onTouchUp()
        }

        /**
         * Stops the GL thread's drawing while the wallpaper is hidden; the safe calls do nothing
         * before the view exists.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if(visible) {
              surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        //继承GLSurfaceView
        inner class MagicSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
            override

            /**
             * The view is never attached to a window, so it hands GLSurfaceView the wallpaper
             * engine's surface holder to draw into.
             */
            fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }
        }


    }
}
