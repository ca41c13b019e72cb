/*
 * Each check asks the SensorManager for the default sensor of one type at call time; a null
 * manager makes both checks return false without throwing.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** Which of the sensors that tilt a 4D wallpaper the device has. */
public class SensorSupport {

    private final SensorManager sensorManager;

    public SensorSupport(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public boolean hasGyroscope() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    public boolean hasAccelerometer() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
