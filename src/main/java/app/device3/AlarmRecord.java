/*
 * Holds one alarm summary: a count, a text value, start and end longs and a storage number. Each
 * field is tagged through @SetValue with the key name it pairs with, and the methods only get and
 * set these fields.
 */
package app.device3;

import com.norbenia.projectframe.interf.SetValue;

public class AlarmRecord extends BaseBean {
    @SetValue("cnt")
    private int alarmCount;
    /**
     * The key here is "date", though the field is named data.
     */
    @SetValue("date")
    private String data;
    @SetValue("end")
    private long end;
    @SetValue("start")
    private long start;
    @SetValue("storage")
    private int storage;

    public int getAlarmCount() {
        return alarmCount;
    }

    public String getData() {
        return data;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public int getStorage() {
        return storage;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }
}
