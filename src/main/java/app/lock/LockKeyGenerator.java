package app.lock;

import com.galsania.locklib.smartlock.SmartLockNative;

import java.util.HashMap;

import org.json.JSONException;

import app.json.AvLogger;
import app.json.JsonMapUtils;

import app.ui.adapter.MapBuilder;

/**
 * 生成密钥类
 */
public class LockKeyGenerator {

    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static LockKeyGenerator instance;

    public static LockKeyGenerator getInstance() {
        if (instance == null) {
            instance = new LockKeyGenerator();
        }
        return instance;
    }

    /**
     * 生成管理员密钥
     *
     * @param password  密码
     * @param timeStamp 时间戳
     * @return 管理员密钥
     */
    public String generateAdminKey(String password, long timeStamp) {
        AvLogger.debug("timeStamp" + timeStamp);
        // The password must be non-null, since its length is passed to the native call alongside
        // it.
        return SmartLockNative.SmartLock_CRYPTkey(password, password.length(), timeStamp);
    }

    /**
     * 生成一个有效期内有效,在时起点初次连接设备,仅支持管理员用户进行蓝牙解锁
     *
     * @param password 管理员密码
     * @param per      有效期
     * @param year     起点年(2016)
     * @param month    起点月(05)
     * @param date     起点日(05)
     * @param endYear  终点年(2018)
     * @param endMonth 终点月(12)
     * @param endDate  终点日(25)
     * @return key
     */
    public String generateRangeKey(String password, int per, int year, int month, int date,
                                   int endYear, int endMonth, int endDate) throws JSONException {
        // The native call gets these fields as one JSON string, with begin and end dates as nested
        // year/mon/day objects.
        HashMap<String, Object> map = MapBuilder.of("admin", password);
        map.put("encry_mode", 2);
        HashMap<String, Integer> time = new HashMap<>();
        time.put("year", year);
        time.put("mon", month);
        time.put("day", date);
        map.put("time_begin", time);
        HashMap<String, Integer> end = new HashMap<>();
        end.put("year", endYear);
        end.put("mon", endMonth);
        end.put("day", endDate);
        map.put("time_end", end);
        // per is passed through unchanged as time_per; nothing here ties it to the date range.
        map.put("time_per", per);
        String string = JsonMapUtils.mapToJsonString(map);
        return SmartLockNative.SmartLock_CRYPTkey_Limit(string);
    }

    /**
     * 生成一只能使用一次的蓝牙解锁钥匙
     *
     * @param password 管理员密码
     * @param year     有效期年
     * @param month    有效期月
     * @param date     有效期日
     * @return key
     */
    public String generateDateKey(String password, int year, int month, int date) throws JSONException {
        HashMap<String, Object> map = MapBuilder.of("admin", password);
        // Unlike the range key, this one sets use_count to 1 and has no end date.
        map.put("encry_mode", 0);
        map.put("use_count", 1);
        HashMap<String, Integer> time = new HashMap<>();
        time.put("year", year);
        time.put("mon", month);
        time.put("day", date);
        map.put("time_begin", time);
        String string = JsonMapUtils.mapToJsonString(map);
        return SmartLockNative.SmartLock_CRYPTkey_Limit(string);
    }

}
