/*
 * Describes each kind of chart reading with a string resource for its name, one for its unit, an x
 * and a y scale factor, and a pattern string such as "0.00". The air, water and radar readings
 * share the same fields, so charts can treat all of them alike.
 */
package com.bravavik.common.widget;

import com.prideria.yuankeshi.R;

public enum SensorType {
    PM25(R.string.sctype_air_pm25, R.string.sctype_unit_desc_ug, 1, 1,"000"), //pm25
    CO2(R.string.sctype_air_co2, R.string.sctype_unit_desc_ppm, 1, 1,"0000"), //co2
    /**
     * HCHO and TVOC use a y factor of 1000 with a two-decimal pattern; every other constant uses 1
     * for both factors.
     */
    HCHO(R.string.sctype_air_hcho, R.string.sctype_unit_desc_mg, 1, 1000,"0.00"),//甲醛
    TVOC(R.string.sctype_air_tvoc, R.string.sctype_unit_desc_mg, 1, 1000,"0.00"),//tvoc
    TEMPERA(R.string.sctype_air_temperature, R.string.sctype_unit_desc_temperature, 1, 1,"-00"),//温度
    HUMID(R.string.sctype_air_humidity, R.string.sctype_unit_desc_percent, 1, 1,"000"),//湿度
    WATER(R.string.water_purifier_water_day_use, R.string.sctype_unit_desc_liter, 1, 1,"000"),//今日用水量

    RADAR_BREATH(R.string.sctype_radar_breathing_state, R.string.sctype_unit_frequency_time, 1, 1,"000"),// 呼吸频率
    RADAR_BODY(R.string.sctype_radar_movement_signs, R.string.sctype_unit_frequency_percent, 1, 1,"000"),// 体动频率
    RADAR_SLEEP(R.string.sctype_radar_sleep_state, R.string.sctype_unit_percent, 1, 1,"0");// 睡眠质量

    private int typeName;
    private int typeUnit;
    private float xUnitOffset;
    private float yUnitOffset;
    private String dataType;

    SensorType(int typeName, int typeUnit, float xUnitOffset, float yUnitOffset, String dataType) {
        this.typeName = typeName;
        this.typeUnit = typeUnit;
        this.xUnitOffset = xUnitOffset;
        this.yUnitOffset = yUnitOffset;
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }

    public float getXUnitOffset() {
        return xUnitOffset;
    }

    public float getYUnitOffset() {
        return yUnitOffset;
    }

    public int getTypeName() {
        return typeName;
    }

    public int getTypeUnit() {
        return typeUnit;
    }

    /**
     * Each enum constant exists once, so these setters change the value for every caller until the
     * process restarts.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setXUnitOffset(float xUnitOffset) {
        this.xUnitOffset = xUnitOffset;
    }

    public void setYUnitOffset(float YUnitOffset) {
        this.yUnitOffset = YUnitOffset;
    }
}
