/*
 * Supplies the sensor types to listen to and receives their values.
 */
package com.norvero.shapicalx;

public abstract class SensorSource
{
    public abstract int[] getSensorTypes();

    public abstract void onSensorValues(int sensorType, float[] values);
}
