/*
 * Integrates the gyroscope's angular speed over time into the buffer inherited from
 * MySensorEventListener, keeping one sum per axis.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilts a 4D wallpaper by the gyroscope: the angles turned since it started (radians, per axis). */
public class GyroscopeListener extends MySensorEventListener {

    private long lastTimestamp;

    public GyroscopeListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context, TYPE.GYROSCOPE);
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        // The first event only sets the timestamp, since there is no interval yet.
        if (lastTimestamp != 0) {
            // Timestamps are in nanoseconds. Two events 20,000,000 ns apart give 0.02 s, so a rate
            // of 0.5 rad/s on an axis adds 0.01 rad.
            float seconds = (event.timestamp - lastTimestamp) / 1e9f;
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] += event.values[i] * seconds;
            }
        }
        lastTimestamp = event.timestamp;
    }
}
