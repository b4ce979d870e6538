package com.bravavik.common.widget;

import com.norbenia.projectframe.interf.SetValue;

/**
 * One point of a chart: an entry of the cloud's "logs", with its time and the readings that
 * StatisticalChartView draws (a chart the reading of its SensorType).
 */
public class EmptyWidget {
    /**
     * The day of a water log ("yyyy-MM-dd"), the time of a reading ("yyyy-MM-dd HH:mm:ss").
     */
    @SetValue("date")
    private String date;
    @SetValue("water")
    private float water;
    @SetValue("sensor_pm25")
    private float pm25;
    @SetValue("sensor_co2")
    private float co2;
    @SetValue("sensor_hcho")
    private float hcho;
    @SetValue("sensor_voc")
    private float tvoc;
    @SetValue("sensor_t")
    private float temperature;
    @SetValue("sensor_h")
    private float humidity;
    @SetValue("radar_breath")
    private float breath;
    @SetValue("radar_body_value")
    private float body;
    @SetValue("radar_sleep_check")
    private float sleep;

    /**
     * The point's place on the x axis: its day of the month for WATER, else its hour (with the
     * minutes as a fraction).
     */
    public float getX(SensorType type) {
        if (type == SensorType.WATER) {
            return Integer.parseInt(date.substring(8, 10));
        }
        return Integer.parseInt(date.substring(11, 13)) + Integer.parseInt(date.substring(14, 16)) / 60f;
    }

    /**
     * The reading that a chart of the type shows.
     */
    public float getValue(SensorType type) {
        switch (type) {
            case WATER:
                return water;
            case PM25:
                return pm25;
            case CO2:
                return co2;
            case HCHO:
                return hcho;
            case TVOC:
                return tvoc;
            case TEMPERA:
                return temperature;
            case HUMID:
                return humidity;
            case RADAR_BREATH:
                return breath;
            case RADAR_BODY:
                return body;
            default:
                return sleep;
        }
    }
}
