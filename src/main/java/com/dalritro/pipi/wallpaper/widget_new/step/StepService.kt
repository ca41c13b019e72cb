/*
 * Registers for step-counter readings when the service is created, passes each cumulative count to
 * StepCounter.onSensorSteps, and unregisters when the service is destroyed. If the device has no
 * sensor service or no step counter, onCreate returns early and the service runs without counting.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import unnamed.StepCounter

/**
 * Counts today's steps for the step widgets while widgets are on the desktop: listens to the step sensor and
 * hands each reading to StepCounter. Started and stopped by NewAppWidgetManager.
 */
class StepService : Service(), SensorEventListener {

    private var sensorManager: SensorManager? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        // Set only after registration succeeds, so onDestroy unregisters only a listener that was
        // actually added.
        sensorManager = manager
    }

    /**
     * Sticky, so the system restarts the service after killing it, passing a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_STEP_COUNTER) {
            // values[0] is the total step count since the device last rebooted, held as a float;
            // StepCounter receives it as a whole number.
            StepCounter.onSensorSteps(event.values[0].toLong())
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
