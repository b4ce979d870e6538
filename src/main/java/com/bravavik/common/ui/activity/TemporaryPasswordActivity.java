/*
 * Shows a lock password taken from the launching Intent, split into dash-separated groups, with a
 * validity description chosen by the ACTION_TYPE extra, and copies both to the clipboard. initView
 * reads every extra, fills the views and builds timeStr, the validity sentence. onClick later
 * joins the password text on screen with timeStr, so timeStr must be final once initView returns.
 * Types 4, 5 and 6 each rewrite timeStr, and type 2 fills the weekday text. Any other type keeps
 * the time_str extra prefixed with the valid-time label.
 */
package com.bravavik.common.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prideria.yuankeshi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util2.SubstringUtils;
import app.util.StringUtils;

public class TemporaryPasswordActivity extends BaseActivity {
    private CommonNavBar navBar;
    /** 剪切板管理工具 */
    private ClipboardManager clipboardManager;
    /**
     * Holds the raw time_str extra at first, then the labelled validity text that onClick appends
     * after the password.
     */
    private String timeStr;
    /** 临时密码 */
    private TextView tempPwdText;
    private IWXAPI wxApi;
    /** 密码类型 2:周期 4：临时 5：有效时间 6：有效次数 */
    private int actionType;
    private TextView dateTimeText;
    /**
     * sum and cycle come from extras; date and timeRange are filled only for type 4.
     */
    private String sum,date,timeRange,cycle;
    /**
     * Indexed by weekday digit from cycle, and loaded only for type 2.
     */
    private String[] weekNames;

    @Override
    protected int setContentById() {
        return R.layout.activity_temporary_password;
    }

    public static final int ZERO = 0x0000;

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, ZERO, getString(R.string.lock_temporary_pwd_info));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));

        Intent intent = getIntent();
        // A missing ACTION_TYPE reads as 0, which matches no branch below, so only the shared
        // user, time and password display applies.
        actionType = intent.getIntExtra("ACTION_TYPE", ZERO);
        String user = intent.getStringExtra("user");
        String pwd = intent.getStringExtra("pwd");
        sum = intent.getStringExtra("sum");
        cycle = intent.getStringExtra("cycle");
        timeStr = intent.getStringExtra("time_str");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        getIntent().getExtras();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //临时密码
        tempPwdText = (TextView) viewUtils.getView(R.id.temporary_pwd);
        dateTimeText = (TextView) viewUtils.getView(R.id.tv_date_time);
        viewUtils.setOnClickListener(R.id.icon_copy, this);
        if (StringUtils.isEmpty(user)) {
            viewUtils.setVisible(R.id.tv_user, false);
            viewUtils.setVisible(R.id.tv_use_name, false);
        } else {
            viewUtils.setVisible(R.id.tv_user, true);
            viewUtils.setVisible(R.id.tv_use_name, true);
            viewUtils.setText(R.id.tv_use_name, user);
        }
        // The raw time_str is shown before it gets the label; types 4 and 5 overwrite this view's
        // text later.
        dateTimeText.setText(timeStr);
        timeStr = getString(R.string.global_valid_time) + " " + timeStr;
        if (!TextUtils.isEmpty(pwd)) {
            // Dashes go after each group of four, and the offsets 9 and 14 allow for dashes
            // already inserted: "123456789012" becomes "1234-56789012", then, being longer than 8,
            // "1234-5678-9012"; 12 is not above 12, so no third dash. A pwd shorter than four
            // characters makes insert(4) throw StringIndexOutOfBoundsException.
            StringBuilder pwdBuilder = new StringBuilder(pwd);
            pwdBuilder.insert(4, "-");
            if (8 < pwd.length()) {
                pwdBuilder.insert(9, "-");
            }

            if (12 < pwd.length()) {
                pwdBuilder.insert(14, "-");
            }

            tempPwdText.setText(pwdBuilder.toString());
        }

        if (actionType == 4) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, ZERO, getString(R.string.lock_disposable_pwd));
            // The one-time window starts at the time extra (epoch milliseconds, 0 if absent) and
            // ends 10 * 1000 * 60 = 600000 ms later, with seconds forced to 00. For example 14:03
            // gives "14:03:00 — 14:13:00".
            long time = intent.getLongExtra("time", ZERO);
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
            String checkTimeStart = new SimpleDateFormat("HH:mm:00").format(new Date(time));
            String checkTimeEnd = new SimpleDateFormat("HH:mm:00").format(new Date(time + 10 * 1000 * 60));
            timeRange = checkTimeStart + " " + "—" + " " + checkTimeEnd;
            dateTimeText.setText(date + "   " + timeRange);
            timeStr = getString(R.string.global_valid_time) + " " + date + "   " + timeRange;
        } else if (actionType == 5) {
            viewUtils.setVisible(R.id.tv_times, true);
            viewUtils.setText(R.id.tv_times, getString(R.string.lock_pwd_valid_date));
            viewUtils.setVisible(R.id.tv_date_time, true);
            // Begin and end are shown as passed; a missing extra appears as the text "null"
            // through string concatenation.
            viewUtils.setText(R.id.tv_date_time, intent.getStringExtra("BEGIN_TIME") + " - " + intent.getStringExtra("END_TIME"));
            viewUtils.setVisible(R.id.tv_password_style, true);
            viewUtils.setText(R.id.tv_password_style, getString(R.string.lock_valid_period));
            viewUtils.setVisible(R.id.tv_password_style_tips, true);
            viewUtils.setText(R.id.tv_password_style_tips, intent.getStringExtra("PER_TIME"));
            timeStr = getString(R.string.lock_pwd_valid_date) + ": " + intent.getStringExtra("BEGIN_TIME") + " - " + intent.getStringExtra("END_TIME") + " " + getString(R.string.lock_valid_period) + ": " + intent.getStringExtra("PER_TIME");
        } else if (actionType == 6) {
            // The count-limited type hides tv_times and shows sum as the style tip; a null sum
            // prints "null".
            viewUtils.setVisible(R.id.tv_times, false);
            viewUtils.setText(R.id.tv_password_style, getString(R.string.lock_pwd_valid_sum));
            viewUtils.setText(R.id.tv_password_style_tips, String.valueOf(sum));
            timeStr = getString(R.string.lock_pwd_valid_sum) + " " + sum + getString(R.string.global_times);
        } else if (actionType == 2) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, ZERO, getString(R.string.lock_period_pwd_info));
            viewUtils.setText(R.id.tv_password_tips, getString(R.string.lock_hint_user_period_pwd));
            // The English weekday array is used only when the app language is ENGLISH; every other
            // language uses R.array.week.
            weekNames = getResources().getStringArray(
                    LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? R.array.week_en : R.array.week);
            viewUtils.setText(R.id.tv_password_style, getString(R.string.lock_pwd_valid_date));
            // Needs the cycle extra to be present, because isEmpty is called on it directly; an
            // empty cycle leaves the tip text unchanged.
            if (!cycle.isEmpty()) {
                cycle = SubstringUtils.substringRange(cycle, 1, 1);
                // The checks look at single characters anywhere in the string. "0,6" with no 1 to
                // 5 shows the weekend label, and 1 to 5 with neither 0 nor 6 shows the workday
                // label. Every other mix is listed day by day.
                if (cycle.contains("0") && cycle.contains("6")
                        && !cycle.contains("1") && !cycle.contains("2")
                        && !cycle.contains("3") && !cycle.contains("4")
                        && !cycle.contains("5")) {
                    viewUtils.setText(R.id.tv_password_style_tips, getString(R.string.global_valid_date_x, getString(R.string.global_weekend)));
                } else if (cycle.contains("1") && cycle.contains("2")
                        && cycle.contains("3") && cycle.contains("4")
                        && cycle.contains("5")
                        && !cycle.contains("0") && !cycle.contains("6")) {
                    viewUtils.setText(R.id.tv_password_style_tips, getString(R.string.global_valid_date_x, getString(R.string.global_workday)));
                } else {
                    // Each comma-separated entry becomes a day name. A one-character entry is the
                    // index itself; a longer one drops its first character before parsing, so "3"
                    // and "x3" both pick weekNames[3]. "1,3,5" gives names 1, 3 and 5, each
                    // followed by a space. A non-numeric or out-of-range entry throws.
                    String[] cycleList = cycle.split(",");
                    StringBuilder strBuilder = new StringBuilder();
                    for (String cycle : cycleList) {
                        if (StringUtils.isEmpty(cycle)) {
                            continue;
                        }
                        if (cycle.length() == 1) {
                            strBuilder.append(weekNames[Integer.parseInt(cycle)]);
                            strBuilder.append(" ");
                        } else {
                            strBuilder.append(weekNames[Integer.parseInt(cycle.substring(1))]);
                            strBuilder.append(" ");
                        }
                    }
                    viewUtils.setText(R.id.tv_password_style_tips, getString(R.string.global_valid_date_x, strBuilder.toString()));
                }
            }

        } else if (actionType == 3) {
            // Type 3 only hides the style label and tip.
            viewUtils.setVisible(R.id.tv_password_style, false);
            viewUtils.setVisible(R.id.tv_password_style_tips, false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // The copied password is the dashed text on screen, not the raw pwd extra, followed by
        // timeStr as initView left it.
        String password = tempPwdText.getText().toString();
        String copyText = getResources().getString(R.string.lock_unlock_pwd) + password + " ," + timeStr;
        // icon_copy is the only view this class registers for clicks.
        if (vId==R.id.icon_copy) {
            //把密码信息放入数据包ClipData
            ClipData clipData = ClipData.newPlainText("text", copyText);
            //把clipData内容放在系统剪切板里。
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.getInstance().showOneToast(getResources().getString(R.string.global_copy_success));
        }
    }
}
