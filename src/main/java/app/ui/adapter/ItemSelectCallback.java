/*
 * Receives the row picked in a FunctionsDialog and passes it to an AddSubtaskAdapter. Each item's
 * tag must be an Object array whose first entry labels the choice and whose second holds its
 * value. The value is stored as text in selectedValue and sent on with a title such as
 * title(label), the unit and callbackTag.
 */
package app.ui.adapter;

import dialog.FunctionsDialog;

import java.util.List;

    class ItemSelectCallback implements FunctionsDialog.FunctionsListener {
        final AddSubtaskAdapter adapter;
        final List items;
        final String title;
        final String unit;
        final String callbackTag;

        ItemSelectCallback(AddSubtaskAdapter adapter, List items, String title, String unit, String callbackTag) {
            this.adapter = adapter;
            this.items = items;
            this.title = title;
            this.unit = unit;
            this.callbackTag = callbackTag;
        }

        @Override
        public void onItemSelected(int position) {
            Object[] tag = (Object[]) ((FunctionsDialog.FunctionItem) items.get(position)).getTag();
            adapter.selectedValue = tag[1] + "";
            adapter.notifySelected(title + "(" + tag[0] + ")", unit, adapter.selectedValue, callbackTag);
        }

        @Override
        public void onCancel() {

        }
    }
