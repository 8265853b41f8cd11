/*
 * Sensor listener whose accuracy and reading callbacks both ignore their input, so registering it
 * receives events without acting on them.
 */
package app.permission;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class SensorCallbackStub implements SensorEventListener {

    public final void stop() {
        throw null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }
}
