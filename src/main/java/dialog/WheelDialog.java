/*
 * Shows a bottom-anchored picker with up to four LoopView wheel columns, each with an optional
 * unit label, plus a title and confirm and cancel buttons. A WheelData holds the text, colors,
 * display items and result values for every column. Each column is driven either by a wheel style
 * id or, when its style is -1, by its items list. refreshWheels copies WheelData and the style ids
 * onto the views and hides columns that have neither a style nor items. onConfirmClick turns each
 * wheel's selection into an index and a value for the WheelListener, and setWheelNumStyle,
 * setCurrentPosition and setNotLoop adjust the wheels after construction.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bravavik.common.widget.wheelview.LoopView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.List;

public class WheelDialog extends Dialog {

    /**
     * onDismissed is called only after onWheelsConfirmed, never on the cancel path.
     */
    public interface WheelListener {
        /**
         * Always receives four indexes and four values, including those of hidden columns.
         */
        void onWheelsConfirmed(int index1, int index2, int index3, int index4, Object value1, Object value2, Object value3, Object value4);
        void onCancelled();
        void onDismissed();
    }

    /**
     * Settings for the dialog and its four columns. A color of -1 means not set. items are the
     * strings a wheel shows, and values are what onConfirmClick returns for the same index.
     */
    public static class WheelData {
        protected String title;
        protected String negativeText;
        protected String positiveText;
        protected int negativeColor;
        protected int positiveColor;

        protected List<String> items1;
        protected List<Object> values1;
        protected int centerColor1;
        protected int dividerColor1;
        protected String unit1;
        protected int unitColor1;

        protected List<String> items2;
        protected List<Object> values2;
        protected int centerColor2;
        protected int dividerColor2;
        protected String unit2;
        protected int unitColor2;

        protected List<String> items3;
        protected List<Object> values3;
        protected int centerColor3;
        protected int dividerColor3;
        protected String unit3;
        protected int unitColor3;

        protected List<String> items4;
        protected List<Object> values4;
        protected int centerColor4;
        protected int dividerColor4;
        protected String unit4;
        protected int unitColor4;

        /**
         * One-column form. Columns two to four get null lists and units and -1 colors, which the
         * full constructor turns into empty lists and units, so those columns stay hidden unless
         * they get a style id.
         */
        public WheelData(String title, String negativeText, String positiveText, int negativeColor, int positiveColor,
                         List<String> items1, List<Object> values1, int centerColor1, int dividerColor1, String unit1, int unitColor1) {

            this(title, negativeText, positiveText, negativeColor, positiveColor,
                    items1, values1, centerColor1, dividerColor1, unit1, unitColor1,
                    null, null, -1, -1, null, -1);

        }

        /**
         * Two-column form; columns three and four are left empty.
         */
        public WheelData(String title, String negativeText, String positiveText, int negativeColor, int positiveColor,
                         List<String> items1, List<Object> values1, int centerColor1, int dividerColor1, String unit1, int unitColor1,
                         List<String> items2, List<Object> values2, int centerColor2, int dividerColor2, String unit2, int unitColor2) {

            this(title, negativeText, positiveText, negativeColor, positiveColor,
                    items1, values1, centerColor1, dividerColor1, unit1, unitColor1,
                    items2, values2, centerColor2, dividerColor2, unit2, unitColor2,
                    null, null, -1, -1, null, -1);

        }

        /**
         * Three-column form; column four is left empty.
         */
        public WheelData(String title, String negativeText, String positiveText, int negativeColor, int positiveColor,
                         List<String> items1, List<Object> values1, int centerColor1, int dividerColor1, String unit1, int unitColor1,
                         List<String> items2, List<Object> values2, int centerColor2, int dividerColor2, String unit2, int unitColor2,
                         List<String> items3, List<Object> values3, int centerColor3, int dividerColor3, String unit3, int unitColor3) {

            this(title, negativeText, positiveText, negativeColor, positiveColor,
                    items1, values1, centerColor1, dividerColor1, unit1, unitColor1,
                    items2, values2, centerColor2, dividerColor2, unit2, unitColor2,
                    items3, values3, centerColor3, dividerColor3, unit3, unitColor3,
                    null, null, -1, -1, null, -1);

        }

        public WheelData(String title, String negativeText, String positiveText, int negativeColor, int positiveColor,
                         List<String> items1, List<Object> values1, int centerColor1, int dividerColor1, String unit1, int unitColor1,
                         List<String> items2, List<Object> values2, int centerColor2, int dividerColor2, String unit2, int unitColor2,
                         List<String> items3, List<Object> values3, int centerColor3, int dividerColor3, String unit3, int unitColor3,
                         List<String> items4, List<Object> values4, int centerColor4, int dividerColor4, String unit4, int unitColor4) {

            // Null strings become "" and null lists become new empty lists, so refreshWheels and
            // onConfirmClick can call isEmpty and equals without null checks. Non-null lists are
            // stored as given.
            this.title = title == null ? "" : title;
            this.negativeText = negativeText == null ? "" : negativeText;
            this.positiveText = positiveText == null ? "" : positiveText;
            this.negativeColor = negativeColor;
            this.positiveColor = positiveColor;

            this.items1 = items1 == null ? new ArrayList<>() : items1;
            this.values1 = values1 == null ? new ArrayList<>() : values1;
            this.centerColor1 = centerColor1;
            this.dividerColor1 = dividerColor1;
            this.unit1 = unit1 == null ? "" : unit1;
            this.unitColor1 = unitColor1;

            this.items2 = items2 == null ? new ArrayList<>() : items2;
            this.values2 = values2 == null ? new ArrayList<>() : values2;
            this.centerColor2 = centerColor2;
            this.dividerColor2 = dividerColor2;
            this.unit2 = unit2 == null ? "" : unit2;
            this.unitColor2 = unitColor2;

            this.items3 = items3 == null ? new ArrayList<>() : items3;
            this.values3 = values3 == null ? new ArrayList<>() : values3;
            this.centerColor3 = centerColor3;
            this.dividerColor3 = dividerColor3;
            this.unit3 = unit3 == null ? "" : unit3;
            this.unitColor3 = unitColor3;

            this.items4 = items4 == null ? new ArrayList<>() : items4;
            this.values4 = values4 == null ? new ArrayList<>() : values4;
            this.centerColor4 = centerColor4;
            this.dividerColor4 = dividerColor4;
            this.unit4 = unit4 == null ? "" : unit4;
            this.unitColor4 = unitColor4;
        }
    }

    /**
     * Always this; the static click handlers reach the dialog through it.
     */
    private final WheelDialog dialog;
    private final Context context;
    private final WheelListener listener;
    private WheelData data;
    /**
     * Style ids per column; -1 means the column shows the items from WheelData instead.
     */
    private final int wheelStyle1;
    private final int wheelStyle2;
    private final int wheelStyle3;
    private final int wheelStyle4;

    private LoopView wheel1;
    private TextView unit1View;
    private LoopView wheel2;
    private TextView unit2View;
    private LoopView wheel3;
    private TextView unit3View;
    private LoopView wheel4;
    private TextView unit4View;
    private TextView titleView;
    private TextView positiveButton;
    private TextView negativeButton;
    private View separator;

    /**
     * One styled column; wheel two gets -1 and, through the next constructor, so do wheels three
     * and four.
     */
    public WheelDialog(final Context context, final WheelData data, final int wheelStyleId1, final WheelListener listener) {
        this(context, data, wheelStyleId1, -1, listener);
    }

    /**
     * Wheels three and four get style -1.
     */
    public WheelDialog(final Context context, final WheelData data, final int wheelStyleId1, final int wheelStyleId2, final WheelListener listener) {
        this(context, data, wheelStyleId1, wheelStyleId2, -1, -1, listener);
    }

    public WheelDialog(final Context context, final WheelData data, final int wheelStyleId1, final int wheelStyleId2, final int wheelStyleId3, final int wheelStyleId4, final WheelListener listener) {
        super(context, R.style.BaseDialog);
        // The layout must be set first so the findViewById calls below can find the wheels and
        // buttons.
        setContentView(R.layout.dialog_ios_scrolls);

        final Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        this.dialog = this;
        this.context = context;
        this.listener = listener;
        this.data = data;
        this.wheelStyle1 = wheelStyleId1;
        this.wheelStyle2 = wheelStyleId2;
        this.wheelStyle3 = wheelStyleId3;
        this.wheelStyle4 = wheelStyleId4;

        wheel1 = (LoopView) findViewById(R.id.lv_dialog_1);
        if (wheelStyleId1 != -1) {
            wheel1.setWheelStyle(wheelStyleId1);
        }
        // Each wheel starts at position 0 before refreshWheels fills it.
        wheel1.setCurrentPosition(0);
        wheel2 = (LoopView) findViewById(R.id.lv_dialog_2);
        if (wheelStyleId2 != -1) {
            wheel2.setWheelStyle(wheelStyleId2);
        }
        wheel2.setCurrentPosition(0);
        wheel3 = (LoopView) findViewById(R.id.lv_dialog_3);
        if (wheelStyleId3 != -1) {
            wheel3.setWheelStyle(wheelStyleId3);
        }
        wheel3.setCurrentPosition(0);
        wheel4 = (LoopView) findViewById(R.id.lv_dialog_4);
        if (wheelStyleId4 != -1) {
            wheel4.setWheelStyle(wheelStyleId4);
        }
        wheel4.setCurrentPosition(0);

        unit1View = (TextView) findViewById(R.id.tv_dialog_1_unit);
        unit2View = (TextView) findViewById(R.id.tv_dialog_2_unit);
        unit3View = (TextView) findViewById(R.id.tv_dialog_3_unit);
        unit4View = (TextView) findViewById(R.id.tv_dialog_4_unit);

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        positiveButton = (TextView) findViewById(R.id.tv_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.tv_dialog_negative);

        separator = findViewById(R.id.v_dialog_sep);

        // Must run after every view above is found, since it writes to every wheel, unit label,
        // the title and both buttons.
        refreshWheels();

        // Both buttons and the separator between them are always shown, whatever the layout's
        // defaults.
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);

        positiveButton.setOnClickListener(new WheelClickListener(this, 0));
        negativeButton.setOnClickListener(new WheelClickListener(this, 1));
    }


    /**
     * Reads the four selected indexes and turns each into a value. A styled column, or one with no
     * items, gives its index boxed as an Integer; otherwise the value is the values entry at that
     * index. For example, items1 ["A","B"], values1 [10, 20], style -1 and the second row selected
     * give index1 1 and value1 20. So an item-driven column's values list must be at least as long
     * as its items list. With no listener nothing is read and the dialog just closes.
     */
    public static void onConfirmClick(WheelDialog wheelDialog, View view) {
        if (wheelDialog.listener != null) {
            final int index1 = wheelDialog.wheel1.getSelectedItem();
            final int index2 = wheelDialog.wheel2.getSelectedItem();
            final int index3 = wheelDialog.wheel3.getSelectedItem();
            final int index4 = wheelDialog.wheel4.getSelectedItem();
            final Object resultValue1 = (wheelDialog.wheelStyle1 != -1 || wheelDialog.data.items1.isEmpty() ? wheelDialog.wheel1.getSelectedItem() : wheelDialog.data.values1.get(index1));
            final Object resultValue2 = (wheelDialog.wheelStyle2 != -1 || wheelDialog.data.items2.isEmpty() ? wheelDialog.wheel2.getSelectedItem() : wheelDialog.data.values2.get(index2));
            final Object resultValue3 = (wheelDialog.wheelStyle3 != -1 || wheelDialog.data.items3.isEmpty() ? wheelDialog.wheel3.getSelectedItem() : wheelDialog.data.values3.get(index3));
            final Object resultValue4 = (wheelDialog.wheelStyle4 != -1 || wheelDialog.data.items4.isEmpty() ? wheelDialog.wheel4.getSelectedItem() : wheelDialog.data.values4.get(index4));

            wheelDialog.listener.onWheelsConfirmed(index1, index2, index3, index4, resultValue1, resultValue2, resultValue3, resultValue4);
            // onDismissed follows the confirm callback; the cancel path does not call it.
            wheelDialog.listener.onDismissed();
        }
        wheelDialog.dialog.dismiss();
    }

    public static void onCancelClick(WheelDialog wheelDialog, View view) {
        if (wheelDialog.listener != null) {
            wheelDialog.listener.onCancelled();
        }
        wheelDialog.dialog.dismiss();
    }

    /**
     * Writes WheelData and the style ids to the views one column at a time, with the same steps
     * for each: apply the style or the items, style the wheel and unit, then set visibility.
     * setWheelNumStyle calls it again.
     */
    private void refreshWheels() {
        if (TextUtils.isEmpty(data.title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(data.title);
        }
        // An empty button text keeps the layout's label. Button colors are color resource ids
        // resolved through the context.
        if (!TextUtils.isEmpty(data.negativeText)) {
            this.negativeButton.setText(data.negativeText);
        }
        if (data.negativeColor != -1) {
            this.negativeButton.setTextColor(context.getColor(data.negativeColor));
        }
        if (!TextUtils.isEmpty(data.positiveText)) {
            this.positiveButton.setText(data.positiveText);
        }
        if (data.positiveColor != -1) {
            this.positiveButton.setTextColor(context.getColor(data.positiveColor));
        }
        // A style id takes the place of the items, so items1 is then used only in the visibility
        // test. Style id 17 also gets setWheelNumStyle(0, 10, 1).
        if (wheelStyle1 != -1){
            wheel1.setWheelStyle(wheelStyle1);
            if (wheelStyle1 == 17){
                wheel1.setWheelNumStyle(0.0F, 10.0F, 1.0F);
            }
        } else {
            wheel1.setItems(data.items1);
        }
        styleWheel(wheel1, unit1View, data.unit1, data.centerColor1, data.dividerColor1, data.unitColor1);
        // A column is shown when it has a style or at least one item, so style -1 with an empty
        // items1 hides wheel 1.
        final boolean show1 = (wheelStyle1 != -1 || !data.items1.isEmpty());
        this.wheel1.setVisibility(show1 ? View.VISIBLE : View.GONE);
        // An empty unit hides the label; WheelData has already turned a null unit into an empty
        // one. Otherwise the label follows its wheel's visibility.
        if ("".equals(data.unit1)) {
            this.unit1View.setVisibility(View.GONE);
        } else {
            this.unit1View.setVisibility(show1 ? View.VISIBLE : View.GONE);
        }

        // Column two repeats the steps of column one with its own style and data.
        if (wheelStyle2 != -1){
            wheel2.setWheelStyle(wheelStyle2);
            if (wheelStyle2 == 17){
                wheel2.setWheelNumStyle(0.0F, 10.0F, 1.0F);
            }
        } else {
            wheel2.setItems(data.items2);
        }
        styleWheel(this.wheel2, this.unit2View, data.unit2, data.centerColor2, data.dividerColor2, data.unitColor2);
        final boolean show2 = (wheelStyle2 != -1 || !data.items2.isEmpty());
        this.wheel2.setVisibility(show2 ? View.VISIBLE : View.GONE);
        if ("".equals(data.unit2)) {
            this.unit2View.setVisibility(View.GONE);
        } else {
            this.unit2View.setVisibility(show2 ? View.VISIBLE : View.GONE);
        }

        // Column three follows the same steps.
        if (wheelStyle3 != -1){
            wheel3.setWheelStyle(wheelStyle3);
            if (wheelStyle3 == 17){
                wheel3.setWheelNumStyle(0.0F, 10.0F, 1.0F);
            }
        } else {
            wheel3.setItems(data.items3);
        }
        styleWheel(this.wheel3, this.unit3View, data.unit3, data.centerColor3, data.dividerColor3, data.unitColor3);
        final boolean show3 = (wheelStyle3 != -1 || !data.items3.isEmpty());
        this.wheel3.setVisibility(show3 ? View.VISIBLE : View.GONE);
        if ("".equals(data.unit3)) {
            this.unit3View.setVisibility(View.GONE);
        } else {
            this.unit3View.setVisibility(show3 ? View.VISIBLE : View.GONE);
        }


        // Column four follows the same steps.
        if (wheelStyle4 != -1){
            wheel4.setWheelStyle(wheelStyle4);
            if (wheelStyle4 == 17){
                wheel4.setWheelNumStyle(0.0F, 10.0F, 1.0F);
            }
        } else {
            wheel4.setItems(data.items4);
        }
        styleWheel(this.wheel4, this.unit4View, data.unit4, data.centerColor4, data.dividerColor4, data.unitColor4);
        final boolean show4 = (wheelStyle4 != -1 || !data.items4.isEmpty());
        this.wheel4.setVisibility(show4 ? View.VISIBLE : View.GONE);
        if ("".equals(data.unit4)) {
            this.unit4View.setVisibility(View.GONE);
        } else {
            this.unit4View.setVisibility(show4 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Colors equal to -1 are skipped. The others go to the wheel and label unchanged, not resolved
     * as resource ids the way the button colors are. The unit text is always set, even when the
     * label will be hidden.
     */
    private void styleWheel(LoopView wheel, TextView unitText, String unit, int centerColor, int dividerColor, int unitColor) {
        if (centerColor != -1) {
            wheel.setCenterTextColor(centerColor);
        }
        if (dividerColor != -1) {
            wheel.setDividerColor(dividerColor);
        }
        unitText.setText(unit);
        if (unitColor != -1) {
            unitText.setTextColor(unitColor);
        }
    }

    /**
     * Dismisses only while showing; dialog is always this.
     */
    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * First reruns refreshWheels, which reapplies the styles and items of every column, then sets
     * the number style. Column 0 means all four wheels and 1 to 4 pick a single wheel; any other
     * value changes nothing beyond the refresh.
     */
    public void setWheelNumStyle(int column, float minValue, float maxValue, float scale) {
        refreshWheels();
        if (column == 0) {
            wheel1.setWheelNumStyle(maxValue, minValue, scale);
            wheel2.setWheelNumStyle(maxValue, minValue, scale);
            wheel3.setWheelNumStyle(maxValue, minValue, scale);
            wheel4.setWheelNumStyle(maxValue, minValue, scale);
        } else if (column == 1) {
            wheel1.setWheelNumStyle(maxValue, minValue, scale);
        } else if (column == 2) {
            wheel2.setWheelNumStyle(maxValue, minValue, scale);
        } else if (column == 3) {
            wheel3.setWheelNumStyle(maxValue, minValue, scale);
        } else if (column == 4) {
            wheel4.setWheelNumStyle(maxValue, minValue, scale);
        }
    }

    /**
     * A position of -1 is ignored. Column 0 sets all four wheels, 1 to 4 set a single wheel, and
     * any other value sets nothing.
     */
    public void setCurrentPosition(int column, int position) {
        if (position == -1) {
            return;
        }
        if (column == 0) {
            wheel1.setCurrentPosition(position);
            wheel2.setCurrentPosition(position);
            wheel3.setCurrentPosition(position);
            wheel4.setCurrentPosition(position);
        } else if (column == 1) {
            wheel1.setCurrentPosition(position);
        } else if (column == 2) {
            wheel2.setCurrentPosition(position);
        } else if (column == 3) {
            wheel3.setCurrentPosition(position);
        } else if (column == 4) {
            wheel4.setCurrentPosition(position);
        }
    }

    /**
     * Only turns looping off: with canLoop true nothing changes. Column numbers work as in
     * setCurrentPosition.
     */
    public void setNotLoop(int column, boolean canLoop) {
        if (column == 0) {
            if (!canLoop) {
                wheel1.setNotLoop();
                wheel2.setNotLoop();
                wheel3.setNotLoop();
                wheel4.setNotLoop();
            }
        } else if (column == 1) {
            if (!canLoop) {
                wheel1.setNotLoop();
            }
        } else if (column == 2) {
            if (!canLoop) {
                wheel2.setNotLoop();
            }
        } else if (column == 3) {
            if (!canLoop) {
                wheel3.setNotLoop();
            }
        } else if (column == 4) {
            if (!canLoop) {
                wheel4.setNotLoop();
            }
        }
    }
}
