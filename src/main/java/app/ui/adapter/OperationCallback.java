/*
 * Wheel-dialog listener for AddSubtaskAdapter. On confirm it stores the first wheel's value in the
 * owner's selectedValue. It then reports a label built from prefix, value and suffix, plus the
 * name, through notifySelected. Dismiss and cancel change nothing.
 */
package app.ui.adapter;

import dialog.WheelDialog;

/**
 * 滚轮选择回调，把选中值回传给AddSubtaskAdapter
 *
 */
final class OperationCallback implements WheelDialog.WheelListener {
    final AddSubtaskAdapter owner;
    final String prefix;
    final String suffix;
    final String name;

    OperationCallback(AddSubtaskAdapter owner, String prefix, String suffix, String name) {
        this.owner = owner;
        this.prefix = prefix;
        this.suffix = suffix;
        this.name = name;
    }

    @Override
    public void onWheelsConfirmed(int position0, int position1, int position2, int position3, Object value0, Object value1, Object value2, Object value3) {
        owner.selectedValue = String.valueOf(value0);
        // Only wheel 0 is used. For example, prefix "Temp", value 25 and suffix "%" give
        // "Temp(25%)", and a null prefix prints as "null".
        StringBuilder txt2 = new StringBuilder(String.valueOf(prefix) + "(" + owner.selectedValue);
        txt2.append(suffix).append(")");
        owner.notifySelected(txt2.toString(), name, owner.selectedValue, suffix);

    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onCancelled() {
    }
}
