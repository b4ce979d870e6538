/*
 * Follows one camera row, keyed by "CAM1", through insert, update, query and delete on
 * CameraDbHelper, using the Robolectric application context. queryDeviceMap returns column names
 * mapped to values, and the test compares those values as strings.
 */
package com.prideria.yuankeshi.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import db.CameraDbHelper;

/**
 * The camera record the TF-card page reads: the stored password and the flag that makes it ask for
 * a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDbHelperTest {

    @Test
    public void passwordAndFlagsFollowTheWrites() {
        CameraDbHelper db = new CameraDbHelper(RuntimeEnvironment.getApplication());
        assertFalse(db.containsDevice("CAM1"));
        db.insertDevice("ST1", "CAM1", "123456", 0);
        assertTrue(db.containsDevice("CAM1"));
        // The last argument of insertDevice, 0, is the value read back as isChangePwd "0".
        assertEquals("0", db.queryDeviceMap("CAM1").get("isChangePwd"));

        // The return value 1 is the count of rows changed. The call sets both the password and the
        // named flag column.
        assertEquals(1, db.updateDevice("CAM1", "654321", "isChangePwd", "1"));
        Map<String, Object> row = db.queryDeviceMap("CAM1");
        assertEquals("654321", row.get("devicePwd"));
        assertEquals("1", row.get("isChangePwd"));
        assertEquals("ST1", row.get("stationId"));

        // an empty or unknown flag name changes only the password
        db.updateDevice("CAM1", "111111", "", "0");
        // A flag name that holds SQL text is not applied. isFirst still reads "1", and the
        // password is not set to 'x'.
        db.updateDevice("CAM1", "111111", "devicePwd = 'x', isFirst", "0");
        assertEquals("1", db.queryDeviceMap("CAM1").get("isChangePwd"));
        assertEquals("1", db.queryDeviceMap("CAM1").get("isFirst"));
        assertEquals("111111", db.queryDeviceMap("CAM1").get("devicePwd"));

        db.deleteDevice("CAM1");
        // A device that is missing gives an empty map, not null.
        assertTrue(db.queryDeviceMap("CAM1").isEmpty());
    }
}
