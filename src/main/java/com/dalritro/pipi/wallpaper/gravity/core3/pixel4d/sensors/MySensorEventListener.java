/*
 * Subclasses fill sensors before calling register, which subscribes each non-null sensor at
 * SENSOR_DELAY_GAME with this object as the listener. unregister detaches it from all of those
 * sensors in one call. getValues hands out the live buffer array itself, so a reader holding it
 * sees later writes by the subclass without calling again. Accuracy changes are ignored.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the sensors that tilt a 4D wallpaper: a subclass adds its sensors and keeps the latest reading in
 * buffer (x, y, z), which the renderer reads.
 */
public abstract class MySensorEventListener implements SensorEventListener {

    public enum TYPE {
        ACCELEROMETER,
        GYROSCOPE
    }

    protected final SensorManager sensorManager;
    protected final Context context;
    protected final TYPE type;
    protected final List<Sensor> sensors = new ArrayList<>();
    protected final float[] buffer = new float[3];

    public MySensorEventListener(SensorManager sensorManager, Context context, TYPE type) {
        this.sensorManager = sensorManager;
        this.context = context;
        this.type = type;
    }

    public void register() {
        for (Sensor sensor : sensors) {
            // Null entries are skipped, so a sensor that is absent simply produces no readings.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    /** The latest reading (x, y, z). */
    public float[] getValues() {
        return buffer;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
