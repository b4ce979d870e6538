package app.device3;

import com.norbenia.projectframe.bean.NetEntity;

/**
 * An in-app broadcast that carries a number besides the usual task id and text: the recording
 * service sends one when a recording ends, with the file path as text and the length in ms as value.
 */
public class NumericEntity extends NetEntity<Object> {
    private long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
