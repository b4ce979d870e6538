/*
 * Builds five wheels from number lists, where each wheel's position is its value minus the first
 * value, sets them to the current moment and applies the builder's colours. On a button click the
 * dialog closes, and only confirm turns the positions back into a Date through getSelectedDate for
 * the listener. The type only decides whether the hour and minute wheels are visible, and that
 * visibility later decides whether the time is read.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bravavik.common.widget.wheelview.LoopView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wheel picker for a date (type 2: year, month, day) or a date and time (type 6: year, month, day,
 * hour, minute). It opens on the current moment; confirm reports the picked moment, with a day past
 * the end of the month moved back to the month's last day.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_DATE = 2;
    public static final int TYPE_DATE_TIME = 6;

    /**
     * The year wheel holds 1970 to 2100 inclusive, 131 items; position = year − 1970.
     */
    private static final int YEAR_FROM = 1970;
    private static final int YEAR_TO = 2100;

    private final DatePickerListener listener;
    private final LoopView yearWheel;
    private final LoopView monthWheel;
    private final LoopView dayWheel;
    private final LoopView hourWheel;
    private final LoopView minuteWheel;

    public DatePickerDialog(DatePickerBuilder builder) {
        super(builder.context, R.style.BaseDialog);
        setContentView(R.layout.dialog_date_picker);
        this.listener = builder.listener;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(builder.gravity);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);

        yearWheel = findViewById(R.id.lv_year);
        monthWheel = findViewById(R.id.lv_month);
        dayWheel = findViewById(R.id.lv_day);
        hourWheel = findViewById(R.id.lv_hour);
        minuteWheel = findViewById(R.id.lv_minute);
        yearWheel.setItems(numbers(YEAR_FROM, YEAR_TO, "%d"));
        yearWheel.setNotLoop();
        monthWheel.setItems(numbers(1, 12, "%02d"));
        // Always 31 days whatever the month; getSelectedDate clamps the day instead of this list
        // being resized.
        dayWheel.setItems(numbers(1, 31, "%02d"));
        hourWheel.setItems(numbers(0, 23, "%02d"));
        minuteWheel.setItems(numbers(0, 59, "%02d"));
        // Only TYPE_DATE_TIME shows the time wheels; any other value, not just TYPE_DATE, gives a
        // date-only picker.
        boolean withTime = builder.type == TYPE_DATE_TIME;
        hourWheel.setVisibility(withTime ? View.VISIBLE : View.GONE);
        minuteWheel.setVisibility(withTime ? View.VISIBLE : View.GONE);

        Calendar now = Calendar.getInstance();
        // Positions are offsets: year 2000 goes to 30; Calendar.MONTH is already 0-based, so March
        // is position 2; day 15 is position 14.
        yearWheel.setCurrentPosition(now.get(Calendar.YEAR) - YEAR_FROM);
        monthWheel.setCurrentPosition(now.get(Calendar.MONTH));
        dayWheel.setCurrentPosition(now.get(Calendar.DAY_OF_MONTH) - 1);
        // Hour and minute are positioned even when hidden; they are ignored on reading.
        hourWheel.setCurrentPosition(now.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentPosition(now.get(Calendar.MINUTE));

        TextView cancel = findViewById(R.id.tv_picker_cancel);
        TextView confirm = findViewById(R.id.tv_picker_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // A colour of 0 counts as unset, so the layout's own colour stays.
        if (builder.primaryColor != 0) {
            findViewById(R.id.ll_picker_wheels).setBackgroundColor(builder.primaryColor);
        }
        if (builder.secondaryColor != 0) {
            findViewById(R.id.ll_picker_bar).setBackgroundColor(builder.secondaryColor);
        }
        if (builder.accentColor != 0) {
            cancel.setTextColor(builder.accentColor);
            confirm.setTextColor(builder.accentColor);
        }
        // Text and divider colours go on all five wheels, hidden ones included.
        for (LoopView wheel : new LoopView[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            if (builder.textColor != 0) {
                wheel.setCenterTextColor(builder.textColor);
            }
            if (builder.dividerColor != 0) {
                wheel.setDividerColor(builder.dividerColor);
            }
        }
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps ASCII digits whatever the device locale; %02d pads to two digits,
            // e.g. 5 → "05".
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    /**
     * The moment the wheels show; seconds are zero.
     */
    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so milliseconds are zero too, and for a date-only
        // picker so are hour and minute.
        calendar.clear();
        // The selected position becomes the value: year is 1970 plus it, and the month is the
        // position itself since Calendar months start at 0.
        calendar.set(Calendar.YEAR, YEAR_FROM + yearWheel.getSelectedItem());
        calendar.set(Calendar.MONTH, monthWheel.getSelectedItem());
        // Year and month are set first so getActualMaximum knows the month's length: day 31 in
        // February becomes 29 in a leap year, otherwise 28.
        int day = Math.min(dayWheel.getSelectedItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, day);
        if (hourWheel.getVisibility() == View.VISIBLE) {
            calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getSelectedItem());
            calendar.set(Calendar.MINUTE, minuteWheel.getSelectedItem());
        }
        return calendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog before anything else; cancel ends here.
        dismiss();
        if (v.getId() == R.id.tv_picker_confirm && listener != null) {
            listener.onDateSelected(getSelectedDate(), v);
        }
    }

    public interface DatePickerListener {
        void onDateSelected(Date date, View view);
    }

    /**
     * Settings of a picker: type (TYPE_DATE or TYPE_DATE_TIME), window gravity and colours (0
     * keeps the layout's colour).
     */
    public static class DatePickerBuilder {
        private final Context context;
        private final DatePickerListener listener;
        /**
         * Defaults: date only, shown at the bottom; colours stay 0, meaning unset.
         */
        private int type = TYPE_DATE;
        private int gravity = Gravity.BOTTOM;
        private int primaryColor;
        private int secondaryColor;
        private int accentColor;
        private int textColor;
        private int dividerColor;

        public DatePickerBuilder(Context context, DatePickerListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public DatePickerBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public DatePickerBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Background of the wheels.
         */
        public DatePickerBuilder setPrimaryColor(int color) {
            this.primaryColor = color;
            return this;
        }

        /**
         * Background of the bar with the cancel and confirm buttons.
         */
        public DatePickerBuilder setSecondaryColor(int color) {
            this.secondaryColor = color;
            return this;
        }

        /**
         * Text colour of the cancel and confirm buttons.
         */
        public DatePickerBuilder setAccentColor(int color) {
            this.accentColor = color;
            return this;
        }

        /**
         * Colour of the selected value on each wheel.
         */
        public DatePickerBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public DatePickerBuilder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }
    }
}
