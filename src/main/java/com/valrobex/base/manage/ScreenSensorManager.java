/*
 * Combines accelerometer and magnetometer readings into a device heading. When isUse is true,
 * initScreenSensorManager allocates the buffers and registers this listener for both sensors.
 * onSensorChanged keeps the latest reading of each sensor, getOrientation turns that pair into a
 * rotation matrix and then angles, and stopScreenSensorManager unregisters the listener.
 */
package com.valrobex.base.manage;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.valrobex.base.util.LogUtils;

public class ScreenSensorManager implements SensorEventListener {
    private float[] values;
    private float[] rotationMatrix;
    private float[] gravity;
    private float[] geomagnetic;
    /**
     * Gate checked by initScreenSensorManager; while it is false, no buffers are allocated and no
     * listener is registered.
     */
    private boolean isUse = false;
    private SensorManager sensorManager;

    public void initScreenSensorManager(Context context) {
        if (!isUse) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensorMagnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor sensorGravity = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gravity = new float[3];
        // getRotationMatrix fills a 3x3 matrix stored as nine floats in row order.
        rotationMatrix = new float[9];
        geomagnetic = new float[3];
        values = new float[3];
        sensorManager.registerListener(this, sensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, sensorGravity, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event updates only the reading for its own sensor type, so the pair used by
        // getOrientation may come from different moments.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void stopScreenSensorManager() {
        // sensorManager is assigned only by initScreenSensorManager, so this call is skipped if
        // that method returned early or never ran.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 获取屏幕旋转角
     */
    public double getOrientation() {
        try {
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
            SensorManager.getOrientation(rotationMatrix, values);
            // Index 0 is the azimuth around the Z axis in radians; for example π/2 becomes 90
            // degrees, and only this angle is returned.
            double degreeZ = Math.toDegrees(values[0]);
            double degreeX = Math.toDegrees(values[1]);
            double degreeY = Math.toDegrees(values[2]);
            LogUtils.showLog("degreeZ=" + degreeZ + "degreeX=" + degreeX + "degreeY=" + degreeY);
            return degreeZ;
        } catch (Exception e) {
            LogUtils.e("传感器出现异常");
        }

        return 0;
    }
}
