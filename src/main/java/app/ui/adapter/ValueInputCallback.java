/*
 * Completes a picker-driven condition in SubconditionAdapter. When the wheel is confirmed, the
 * first wheel's content becomes the value, is written into the row map, and the map is submitted;
 * cancel and dismiss do nothing.
 */
package app.ui.adapter;

import java.util.Map;

import dialog.WheelDialog;

class ValueInputCallback implements WheelDialog.WheelListener {
    final SubconditionAdapter owner;

    final Map data;

    ValueInputCallback(SubconditionAdapter subconditionAdapter, Map map) {
        this.owner = subconditionAdapter;
        this.data = map;
    }

    @Override
    public void onWheelsConfirmed(int position1, int position2, int position3, int position4, Object content1, Object content2, Object content3, Object content4) {
        // Only content1 is used; String.valueOf turns a null into the text "null".
        owner.inputValue = String.valueOf(content1);
        data.put("value", owner.inputValue);
        owner.submitCondition(data);
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onDismissed() {
    }
}
