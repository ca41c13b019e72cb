/*
 * Runs the touch wallpaper as a live wallpaper whose engine draws through a GLSurfaceView and an
 * OpenGL ES 2.0 TouchWallpaperRenderer, both created when the surface appears. Touch events
 * reaching the engine are forwarded to the renderer through queueEvent, so handleTouch and
 * releaseTouch run on the GL thread. Visibility changes pause and resume GL rendering.
 * TouchSurfaceView returns the engine's surface holder from getHolder, so the GL view renders into
 * the wallpaper surface.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

/**
 * Section: 触屏Service
 */
open class TouchWallpaperService : WallpaperService() {
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    /**
     * Engine
     */
    inner class MagicEngine : Engine() {
        // Surface视图
        private var surfaceView: TouchSurfaceView? = null

        // 渲染器
        private var renderer: TouchWallpaperRenderer? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Without this call the engine receives no onTouchEvent callbacks.
            setTouchEventsEnabled(true)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)

            renderer = TouchWallpaperRenderer(applicationContext, type = TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            surfaceView = TouchSurfaceView(applicationContext)
            // GLSurfaceView requires this before setRenderer, which may be called only once and
            // which starts the render thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)
            // The action is compared exactly, so pointer-down and pointer-up events from extra
            // fingers fall through both branches.
            if (motionEvent.action == MotionEvent.ACTION_DOWN ||
                motionEvent.action == MotionEvent.ACTION_MOVE) {
                // 按下，或者移动时
                val x = motionEvent.x
                val y = motionEvent.y
                // The coordinates were copied into locals first, because the queued block runs
                // later on the GL thread, when the MotionEvent itself may no longer hold these
                // values.
                surfaceView!!.queueEvent {
                    try {
                        renderer?.handleTouch(x, y)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                // 抬起时
                surfaceView!!.queueEvent {
                    renderer?.releaseTouch()
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // 恢复GL渲染
                if (surfaceView != null) {
                    surfaceView!!.onResume()
                }
            } else {
                // 暂停GL渲染
                if (surfaceView != null) {
                    surfaceView!!.onPause()
                }
            }
        }

        /**
         * 触屏壁纸的Surface View
         */
        internal inner class TouchSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            override fun getHolder(): SurfaceHolder {
                // This is the enclosing engine's surfaceHolder, so GLSurfaceView attaches its EGL
                // surface to the wallpaper's surface.
                return surfaceHolder
            }
        }
    }
}
