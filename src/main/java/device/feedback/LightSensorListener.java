/*
 * Watches the ambient light sensor and classifies readings as dark or bright. Events are throttled
 * to at most one per 200 ms. A reading of 45 lux or less counts as dark, and 100 lux or more
 * counts as bright. Readings in between are ignored. register and unregister do nothing on a
 * device without a light sensor.
 */
package device.feedback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Objects;

/**
 * 重要类：实现SensorEventListener接口监听灯光传感器
 */
public class LightSensorListener implements SensorEventListener {

    public interface LightCallback {

    }

    /**
     * Minimum gap in milliseconds between accepted events, compared against
     * System.currentTimeMillis.
     */
    private static final int THRESHOLD_INTERVAL = 200;
    /**
     * The gap between 45 and 100 lux is a band where neither branch fires; for example, 70 lux
     * matches neither.
     */
    private static final float THRESHOLD_DARK   = 45.0f;
    private static final float THRESHOLD_BRIGHT = 100.0f;

    private LightCallback listener;
    private SensorManager sensorManager;
    private Sensor        lightSensor;

    private boolean enabled;
    /**
     * Starts at 0, so the first event always passes the throttle.
     */
    private long    lastEventTime;

    public LightSensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        enabled = true;
    }

    /**
     * 注册传感器
     */
    public void register() {
        // getDefaultSensor returns null on devices without a light sensor, so registration is
        // skipped there.
        if (null != sensorManager && null != lightSensor) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void setListener(LightCallback listener) {
        this.listener = listener;
    }

    /**
     * 注销传感器
     */
    public void unregister() {
        if (null != sensorManager && null != lightSensor) {
            // unregisterListener(this) removes this listener from every sensor it was registered
            // on.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enabled) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Events at 1000 ms and 1150 ms differ by 150, so the second is dropped. Only accepted
        // events update lastEventTime, so dropped events do not extend the window.
        if (currentTime - lastEventTime < THRESHOLD_INTERVAL) {
            return;
        }
        lastEventTime = currentTime;
        if (null != listener) {
            // For TYPE_LIGHT, values[0] is the ambient illuminance in lux.
            float lux = event.values[0];
            if (lux <= THRESHOLD_DARK) {
                Objects.requireNonNull(listener);
            } else if (lux >= THRESHOLD_BRIGHT) {
                Objects.requireNonNull(listener);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
