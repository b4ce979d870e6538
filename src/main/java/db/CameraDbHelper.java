package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Local record of each camera the app has linked: its device password (the P2P streams and TF
 * card requests need it; "123456" until the user changes it), the station it belongs to, and the
 * flags "isFirst" / "isChangePwd" ("1" makes the TF-card page ask for the password).
 */
public class CameraDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "camera.db";
    private static final String TABLE = "camera";

    public CameraDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (deviceId TEXT PRIMARY KEY, stationId TEXT, devicePwd TEXT,"
                + " isFirst TEXT DEFAULT '1', isChangePwd TEXT DEFAULT '0', channel INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean containsDevice(String deviceId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"deviceId"}, "deviceId = ?",
                new String[]{deviceId}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void insertDevice(String stationId, String deviceId, String devicePwd, int channel) {
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceId);
        values.put("stationId", stationId);
        values.put("devicePwd", devicePwd);
        values.put("channel", channel);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sets the password and, when flag is not empty, that flag column ("isFirst" or
     * "isChangePwd") to value. Returns the number of rows changed.
     */
    public int updateDevice(String deviceId, String devicePwd, String flag, String value) {
        ContentValues values = new ContentValues();
        values.put("devicePwd", devicePwd);
        if ("isFirst".equals(flag) || "isChangePwd".equals(flag)) {
            values.put(flag, value);
        }
        return getWritableDatabase().update(TABLE, values, "deviceId = ?", new String[]{deviceId});
    }

    public void deleteDevice(String deviceId) {
        getWritableDatabase().delete(TABLE, "deviceId = ?", new String[]{deviceId});
    }

    /**
     * The stored row as a map (deviceId, stationId, devicePwd, isFirst, isChangePwd, channel);
     * empty when the camera is not stored.
     */
    public Map<String, Object> queryDeviceMap(String deviceId) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(deviceId)) {
            return map;
        }
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "deviceId = ?", new String[]{deviceId},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        }
        return map;
    }
}
