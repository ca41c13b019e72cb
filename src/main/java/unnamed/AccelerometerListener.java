/*
 * Feeds accelerometer readings into the buffer of a MySensorEventListener. The constructor
 * registers the device's default accelerometer, and each event from that sensor overwrites the
 * buffer with its newest values.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

public class AccelerometerListener extends MySensorEventListener {

    public AccelerometerListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context, TYPE.ACCELEROMETER);
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float maxRange = event.sensor.getMaximumRange();
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only buffer.length values are copied, so event components beyond the buffer's size
            // are dropped.
            System.arraycopy(event.values, 0, buffer, 0, buffer.length);
        }
    }

}
