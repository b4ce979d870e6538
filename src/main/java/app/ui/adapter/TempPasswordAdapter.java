/*
 * Binds temporary-password rows for one device and handles their copy and delete gestures. With
 * type 0, a row shows its date and time range and an expiry marker. With any other type, it shows
 * a time and a weekday cycle, summed up as every day, weekend, workdays or a list of day names. A
 * tap on the copy view puts the password on the clipboard. A long press opens a confirm dialog
 * whose PasswordDeleteCallback passes the RIGHT button to onDeleteDialogButton, which shows a
 * loading dialog and asks DeviceApi to delete the record by the row's id.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.TempPasswordActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: [临时密码]
 */
public class TempPasswordAdapter extends BaseUniversalAdapter {
    /**
     * Class name of TempPasswordActivity, passed with each delete request.
     */
    private final String activityName = TempPasswordActivity.class.getName();
    private final Context context;
    private final String deviceId;
    private final int type;
    private String[] weekNames;

    public TempPasswordAdapter(Context context, String deviceId, int type) {
        super(context, R.layout.item_grouping_device);
        this.context = context;
        this.deviceId = deviceId;
        this.type = type;
        // weekNames is loaded only for non-zero types, which is the only branch in convert that
        // reads it; the English array is chosen when the app language is English.
        if (type != 0) {
            weekNames = context.getResources().getStringArray(LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? R.array.week_en : R.array.week);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object o) {
        Map<String, Object> result = (Map<String, Object>) o;
        String username = ResultUtils.getStringFromResult(result, "username");
        // An empty username shows the password through the lock_temporary_pwd_x format; otherwise
        // the text is "username:password", for example "guest:123456".
        if (StringUtils.isEmpty(username)) {
            viewHolder.setText(R.id.tv_temp_password, context.getString(R.string.lock_temporary_pwd_x, result.get("password")));
        } else {
            viewHolder.setText(R.id.tv_temp_password, new StringBuilder().append(username).append(":").append(result.get("password")).toString());
        }
        // An expire value of 1 selects the password_icon_lock_n icon; any other value selects
        // password_icon_lock_h.
        if (1 == ResultUtils.getIntFromResult(result, "expire")) {
            viewHolder.setImageResource(R.id.iv_expire_image, R.drawable.password_icon_lock_n);
        } else {
            viewHolder.setImageResource(R.id.iv_expire_image, R.drawable.password_icon_lock_h);
        }

        if (type != 0) {
            viewHolder.setText(R.id.tv_expire_time, ResultUtils.getStringFromResult(result, "time"));
            viewHolder.setTextColor(R.id.tv_expire_time, context.getResources().getColor(R.color.default_main_text));
            viewHolder.setBackgroundColor(R.id.tv_expire_time, context.getResources().getColor(R.color.color_white));
            String cycle = ResultUtils.getStringFromResult(result, "cycle");
            // cycle is a bracketed, comma-separated list of weekday numbers, e.g. "[1, 2, 3, 4,
            // 5]". The brackets are stripped, and only weekList entries are trimmed. An empty
            // cycle leaves the valid-time text empty.
            viewHolder.setText(R.id.tv_valid_time, "");
            if (!cycle.isEmpty()) {
                cycle = cycle.substring(1, cycle.length() - 1);
                String[] week = cycle.split(",");
                List<String> weekList = new ArrayList<>();
                for (String day : week) {
                    day = day.trim();
                    weekList.add(day);
                }
                // All seven days 0 to 6 give "every day", exactly 0 and 6 give the weekend, and
                // exactly 1 to 5 give workdays. Example: "[0, 6]" becomes "0, 6", which trims to 0
                // and 6 and reads as weekend.
                if (weekList.contains("0") && weekList.contains("1") && weekList.contains("2") && weekList.contains("3") && weekList.contains("4") && weekList.contains("5") && weekList.contains("6")) {
                    viewHolder.setText(R.id.tv_valid_time, context.getString(R.string.global_valid_date_x, context.getString(R.string.global_everyday)));
                } else {
                    if (weekList.contains("0") && weekList.contains("6") && !weekList.contains("1") && !weekList.contains("2") && !weekList.contains("3") && !weekList.contains("4") && !weekList.contains("5")) {
                        viewHolder.setText(R.id.tv_valid_time, context.getString(R.string.global_valid_date_x, context.getString(R.string.global_weekend)));
                    } else {
                        if (weekList.contains("1") && weekList.contains("2") && weekList.contains("3") && weekList.contains("4") && weekList.contains("5") && !weekList.contains("0") && !weekList.contains("6")) {
                            viewHolder.setText(R.id.tv_valid_time, context.getString(R.string.global_valid_date_x, context.getString(R.string.global_workday)));
                        } else {
                            // Other sets list names from the untrimmed pieces. In "[1, 3]" the
                            // pieces are "1" and " 3". A one-character piece indexes weekNames
                            // directly, while a longer one drops its first character. The text is
                            // therefore the names of days 1 and 3, each followed by a space. Empty
                            // pieces, such as the one from "[]", are skipped.
                            StringBuilder sb = new StringBuilder();
                            for (String day : week) {
                                if (!StringUtils.isEmpty(day)) {
                                    if (day.length() == 1) {
                                        sb.append(weekNames[Integer.parseInt(day)]).append(" ");
                                    } else {
                                        sb.append(weekNames[Integer.parseInt(day.substring(1))]).append(" ");
                                    }
                                }
                            }
                            viewHolder.setText(R.id.tv_valid_time, context.getString(R.string.global_valid_date_x, sb.toString()));
                        }
                    }
                }
            }
        } else {
            // Type 0 shows the date and time fields and shows the expiry text only when expire is
            // 1.
            viewHolder.setText(R.id.tv_valid_time, context.getString(R.string.global_valid_time_x_y, result.get("date"), result.get("time")));
            if (1 == ResultUtils.getIntFromResult(result, "expire")) {
                viewHolder.setImageResource(R.id.iv_expire_image, R.drawable.password_icon_lock_n);
                viewHolder.setVisible(R.id.tv_expire_time, true);
            } else {
                viewHolder.setVisible(R.id.tv_expire_time, false);
                viewHolder.setImageResource(R.id.iv_expire_image, R.drawable.password_icon_lock_h);
            }

        }
        viewHolder.setOnClickListener(R.id.tv_copy_content, new CopyPasswordClickListener(this, result));
        viewHolder.setOnLongClickListener(R.id.rl_device, new DeleteLongClickListener(this, result));
    }

    private static class CopyPasswordClickListener implements View.OnClickListener {
        private final TempPasswordAdapter adapter;
        private final Map result;

        public CopyPasswordClickListener(TempPasswordAdapter a, Map r) {
            adapter = a;
            result = r;
        }

        @Override
        public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The password value must be a String, or this cast throws ClassCastException; the
            // clip is labeled "copy".
            ClipData clip = ClipData.newPlainText("copy", (String) result.get("password"));
            clipboard.setPrimaryClip(clip);
            ToastUtils.getInstance().showOneToast(adapter.context.getString(R.string.global_copy_success));
        }

    }

    private static class DeleteLongClickListener implements View.OnLongClickListener {
        private final TempPasswordAdapter owner;
        private final Map result;

        public DeleteLongClickListener(TempPasswordAdapter owner, Map result) {
            this.owner = owner;
            this.result = result;
        }

        @Override
        public boolean onLongClick(View v) {
            return TempPasswordAdapter.onDeleteLongClick(owner, result, v);
        }
    }

    /**
     * The context must be an Activity for the dialog. The message names a period password for
     * non-zero types and a temporary one for type 0. Returning true marks the long press as
     * consumed.
     */
    public static boolean onDeleteLongClick(TempPasswordAdapter a, Map result, View view) {
        DialogManager.getInstance().showTitledDialog((Activity) a.context, null, a.context.getString(a.type != 0 ?
                R.string.lock_hint_delete_period_pwd : R.string.lock_hint_delete_temporary_pwd), a.context.getString(R.string.global_cancel), a.context.getString(R.string.global_confirm), new PasswordDeleteCallback(a, result, 0));
        return true;
    }

    /**
     * Only the RIGHT button starts the deletion: a loading dialog appears, then deleteDeviceRecord
     * is sent with the activity name, the device id and the row's id. Any other button does
     * nothing here.
     */
    public static void onDeleteDialogButton(TempPasswordAdapter a, Map result, DialogManager.ButtonPosition buttonPosition) {
        if (DialogManager.ButtonPosition.RIGHT == buttonPosition) {
            DialogManager.getInstance().showLoadingDialog((Activity) a.context);
            DeviceApi.getInstance().deleteDeviceRecord(a.activityName, a.deviceId, ResultUtils.getStringFromResult(result, "id"), new DispatchResultListener(a, result));
        }
    }

}
