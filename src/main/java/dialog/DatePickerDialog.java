package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.bravavik.common.widget.MonthDateView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.net.DeviceApi;
import app.ui.adapter.NetReturnDispatcher;

/**
 * Month calendar in a bottom dialog. Tapping a day reports it as zero-padded strings ("2024",
 * "03", "07") and closes the dialog. Days in the marked list ("yyyy-MM-dd") are underlined; with a
 * device id set, the dates that hold the device's records are asked of the cloud and marked.
 */
public class DatePickerDialog extends Dialog implements MonthDateView.DateClickListener, View.OnClickListener {

    private static final String TAG = "DatePickerDialog";

    private final MonthDateView monthView;
    private final TextView allView;
    private final TextView todayView;
    private DateSelectListener listener;

    public DatePickerDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_calendar);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);

        monthView = findViewById(R.id.calendar_month_view);
        monthView.setTextView((TextView) findViewById(R.id.tv_calendar_title));
        monthView.setDateClick(this);
        allView = findViewById(R.id.tv_calendar_all);
        todayView = findViewById(R.id.tv_calendar_today);
        allView.setVisibility(View.GONE);
        todayView.setVisibility(View.GONE);
        allView.setOnClickListener(this);
        todayView.setOnClickListener(this);
        findViewById(R.id.iv_calendar_left).setOnClickListener(this);
        findViewById(R.id.iv_calendar_right).setOnClickListener(this);
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onDateCancel();
            }
        });
    }

    public void setDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the month of the given day and selects it; month is 1 to 12.
     */
    public void setDate(int year, int month, int day) {
        monthView.setCurrShowYearMonth(year, month - 1);
        monthView.setSelYearMonth(year, month - 1, day);
        monthView.invalidate();
    }

    /**
     * Days to underline, as "yyyy-MM-dd".
     */
    public void setMarkDates(List<String> dates) {
        monthView.setDaysHasThingList(dates);
    }

    /**
     * Shows the "all dates" entry, which reports onAllDateSelected.
     */
    public void setShowAllOption(boolean show) {
        allView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the "today" entry, which moves the calendar back to the current month.
     */
    public void setShowToday(boolean show) {
        todayView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the cloud for the dates that hold records of this device and marks them when the reply
     * comes (see onOperationResult).
     */
    public void setDeviceId(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        DeviceApi api = DeviceApi.getInstance();
        api.requestGet(TAG, api.radarDatesUrl, params, new NetReturnDispatcher(this));
    }

    /**
     * Reply to setDeviceId: each entry of the "data" list carries a date to mark as "create_date"
     * ("yyyy-MM-dd"). A failed request leaves the marks as they are.
     */
    public static void onOperationResult(DatePickerDialog dialog, NetEntity entity, Cfg.OperationResultType type) {
        if (type != Cfg.OperationResultType.SUCCESS) {
            return;
        }
        Object data = entity.getResultMap().get("data");
        List<String> dates = new ArrayList<>();
        if (data instanceof List) {
            for (Object entry : (List<?>) data) {
                dates.add(String.valueOf(((Map<?, ?>) entry).get("create_date")));
            }
        }
        dialog.setMarkDates(dates);
    }

    @Override
    public void onDateClick() {
        dismiss();
        if (listener != null) {
            listener.onDateSelected(String.valueOf(monthView.getSelYear()),
                    String.format(Locale.US, "%02d", monthView.getSelMonth() + 1),
                    String.format(Locale.US, "%02d", monthView.getSelDay()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_calendar_left) {
            monthView.onLeftSwiftCalendar();
        } else if (id == R.id.iv_calendar_right) {
            monthView.onRightSwiftCalendar();
        } else if (id == R.id.tv_calendar_today) {
            monthView.setTodayToView();
        } else if (id == R.id.tv_calendar_all) {
            dismiss();
            if (listener != null) {
                listener.onAllDateSelected();
            }
        }
    }

    public interface DateSelectListener {
        /**
         * year "2024", month "01" to "12", day "01" to "31".
         */
        void onDateSelected(String year, String month, String day);

        default void onAllDateSelected() {
        }

        default void onDateCancel() {
        }
    }
}
