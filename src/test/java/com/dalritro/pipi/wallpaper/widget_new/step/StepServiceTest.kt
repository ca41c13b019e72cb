/*
 * Registers a shadow step-counter sensor, creates StepService so it listens to it, and feeds it
 * cumulative since-boot counts, checking StepCounter's count for today after each one. The first
 * reading only sets the baseline and counts 0. A higher reading adds the difference. A reading
 * below the last one is taken as a counter that began again, so its whole value is added.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import unnamed.StepCounter
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class StepServiceTest {

    @Test
    fun todayStepsCountFromTheFirstReadingAndSurviveARestartOfTheSensor() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        sensors.addSensor(stepSensor)
        // Creating the service before any reading is sent lets it register with the SensorManager,
        // so the events below reach it.
        Robolectric.buildService(StepService::class.java).create()

        // Each event carries the step counter's cumulative count since boot as its single value,
        // with a fixed timestamp.
        fun reading(sinceBoot: Float) = sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(stepSensor, floatArrayOf(sinceBoot)).setTimestamp(1).build())

        reading(1000f)
        assertEquals(0, StepCounter.getTodaySteps())
        reading(1250f)
        // 1250 - 1000 = 250 steps over the baseline set by the first reading.
        assertEquals(250, StepCounter.getTodaySteps())
        reading(40f) // the phone restarted: its counter begins again
        // 250 counted before the restart plus the 40 since it gives 290, so the earlier steps are
        // kept rather than dropped.
        assertEquals(290, StepCounter.getTodaySteps())
    }
}
