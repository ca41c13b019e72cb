/*
 * GLSurfaceView that renders with a WallpaperRenderer in an OpenGL ES 2 context, only when asked
 * to draw. A Timer calls requestRender at a fixed period to produce frames. The timer starts only
 * when the renderer calls resumeRendering back. It stops on pause, detach, hiding, surface change
 * and surface destruction. At construction a gyroscope listener, or else an accelerometer
 * listener, is registered and passed to the renderer.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccelerometerListener;
import unnamed.CipherStrings;
import unnamed.GyroscopeListener;
import unnamed.RenderSettings;
import unnamed.SensorSupport;
import unnamed.WallpaperEngine;
import unnamed.WallpaperRenderer;

public class GLSurfaceView4D extends GLSurfaceView implements WallpaperRenderer.RenderCallback {
    private final WallpaperRenderer renderer;
    private Timer renderTimer;
    private SurfaceHolder surfaceHolder;
    private MySensorEventListener sensorListener = null;


    public GLSurfaceView4D(Context context, ThemesListObject themesListObject, WallpaperEngine.EngineListener wallpapersEngineListener) {
        super(context);
        // Must come before setRenderer, because GLSurfaceView fixes the context version when the
        // renderer is installed.
        setEGLContextClientVersion(2);
        this.renderer = new WallpaperRenderer(context, wallpapersEngineListener);

        // Registers this view as the callback, so the renderer can start the frame timer through
        // resumeRendering.
        renderer.setRenderCallback(this);
        setRenderer(this.renderer);
        // setRenderMode is only valid after setRenderer; in WHEN_DIRTY mode a frame is drawn only
        // on requestRender, which is why the timer exists.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        resetSensors();
    }

    @SuppressWarnings("ConstantConditions")
    private void resetSensors() {
        if (this.sensorListener != null) {
            try {
                sensorListener.unregister();
                this.sensorListener = null;
            } catch (Exception e) {
            }
        }
        try {
            if (renderer != null) {
                renderer.setSensorListener(null);
            }
        } catch (Exception e) {
        }
        // The SensorManager comes from a decoded service name; the same lookup is repeated for the
        // chosen listener.
        SensorSupport sensorUtils = new SensorSupport((SensorManager) getContext().getSystemService(CipherStrings.decodeText("")));

        // A gyroscope is preferred; the accelerometer is used only when no gyroscope exists, and
        // with neither, no listener is set.
        if (sensorUtils.hasGyroscope()) {
            this.sensorListener = new GyroscopeListener((SensorManager) getContext().getSystemService(CipherStrings.decodeText("")), getContext());

            if (sensorListener != null) {
                if (this.renderer != null) {
                    try {
                        // Registration comes first; if it throws, the renderer never receives the
                        // listener.
                        sensorListener.register();
                        renderer.setSensorListener(sensorListener);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }


        } else if (sensorUtils.hasAccelerometer()) {
            this.sensorListener = new AccelerometerListener((SensorManager) getContext().getSystemService(CipherStrings.decodeText("")), getContext());

            if (sensorListener != null) {
                if (this.renderer != null) {
                    try {
                        sensorListener.register();
                        renderer.setSensorListener(sensorListener);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

            }
        }
    }

    // 1 stops the render timer, any other value restarts it
    private void updateRenderTimer(int i) {
        // Any running timer is cancelled first, so at most one timer drives requestRender at a
        // time.
        if (renderTimer != null) {
            this.renderTimer.cancel();
            this.renderTimer = null;
        }
        if (i == 1) {
            return;
        }
        this.renderTimer = new Timer();
        // No initial delay, with a period of getFrameCost milliseconds; for example, 16 gives
        // about 62 render requests a second. Timer throws IllegalArgumentException if the period
        // is not positive.
        this.renderTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread, not the UI thread.
                GLSurfaceView4D.this.requestRender();
            }
        }, 0, RenderSettings.INSTANCE.getFrameCost());
    }

    @Override
    public void onDetachedFromWindow() {
        updateRenderTimer(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        updateRenderTimer(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming does not restart the timer; frames resume only once the renderer calls
        // resumeRendering.
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int i) {
        // 4 and 8 are View.INVISIBLE and View.GONE; turning visible again does not restart the
        // timer here.
        if (i == 4 || i == 8) {
            updateRenderTimer(1);
        }
        super.onWindowVisibilityChanged(i);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // The timer stays stopped after a size change until resumeRendering is called again.
        updateRenderTimer(1);
        super.surfaceChanged(surfaceHolder, i, i2, i3);

        String str = CipherStrings.decodeText("") + i2 + CipherStrings.decodeText("") + i3;


    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        super.surfaceCreated(surfaceHolder);
        // Kept so that release can pass it on to surfaceDestroyed.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The timer is stopped before the renderer is destroyed, so no render request arrives
        // after destroy.
        updateRenderTimer(1);
        if (this.renderer != null) {
            this.renderer.destroy();
        }
        super.surfaceDestroyed(surfaceHolder);
    }

    @Override
    public void resumeRendering() {
        // 0 is any value other than 1, so the timer is restarted.
        updateRenderTimer(0);
    }

    public void release() {
        // Reuses the teardown path with the stored holder, which is still null if surfaceCreated
        // has not run.
        surfaceDestroyed(surfaceHolder);
    }


}
