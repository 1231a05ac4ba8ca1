/*
 * Connects one SensorSource to the Android sensor manager: the source names the sensor types it
 * needs, this listener registers for each type, and every reading is forwarded to the source with
 * its type.
 */
package com.norvero.shapicalx;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class SensorHandler implements SensorEventListener
{
    private SensorManager sensorManager;

    private SensorSource source;

    public SensorHandler(SensorManager sensorManager)
    {
        this.sensorManager = sensorManager;
    }

    public void unregister()
    {
        this.sensorManager.unregisterListener(this);
    }

    public void setSource(SensorSource source)
    {
        // The old registrations are removed before the new source's sensors are added, so a
        // previous source's sensors do not stay registered; a null source only unregisters.
        this.source = source;
        unregister();
        register();
    }

    public void register()
    {
        SensorSource current = this.source;
        if (current != null)
        {
            int[] sensorTypes = current.getSensorTypes();
            for (int i = 0; i < sensorTypes.length; i++)
            {
                Sensor sensor = this.sensorManager.getDefaultSensor(sensorTypes[i]);
                // A missing sensor cancels the whole source: sensors already registered are
                // dropped and the source is cleared, so no partial set keeps delivering values.
                if (sensor == null)
                {
                    unregister();
                    this.source = null;
                    Log.d("SENSORS_HANDLER", "Сенсор " + sensorTypes[i] + " не найден");
                    return;
                }
                this.sensorManager.registerListener(this, sensor, 1, 0);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Read once into a local so a concurrent setSource cannot null it between the check and
        // the call.
        SensorSource current = this.source;
        if (current != null)
            current.onSensorValues(event.sensor.getType(), event.values);
    }
}
