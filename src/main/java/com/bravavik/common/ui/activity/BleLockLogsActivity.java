/*
 * Shows a lock's access log from two preference entries keyed by the lock address. One entry holds
 * log records as comma-separated strings, and the other holds member records that supply user
 * names. The records are parsed, names are attached by user id, and the entries are sorted with
 * the shared comparator. A date header entry is inserted at each change of day before the list
 * goes to the adapter. Missing or empty logs show the empty layout instead.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norbenia.projectframe.utils.DateUtils;
import com.bravavik.common.adapter.BleLockLogsAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;
import androidx.viewbinding.ViewBinding;
import databinding.ActivityBleLockBinding;
import app.device3.LockLogEntry;
import esp.ble.JsonHelper;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BleLockLogsActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0x00;

    private ActivityBleLockBinding binding;
    private String address;
    /**
     * Applied before grouping: header insertion compares neighbors only, so entries of one day
     * must end up adjacent for each day to get a single header.
     */
    private final Comparator<LockLogEntry> timeComparator = SortingComparator.SORT_BY_TIME_COMPARATOR;
    private BleLockLogsAdapter logsAdapter;

    @Override
    protected ViewBinding setContentByViewBinding() {
        binding = ActivityBleLockBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        // The address suffixes both preference keys, so each lock keeps its own log and member
        // lists.
        address = getIntent().getStringExtra("address");
        CommonNavBar commonNavBar = binding.commonNavBar;
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.global_log));
        commonNavBar.setOnNavBarClick(new NavBarClickListener(this));
    }

    @Override
    protected void initData() {
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        logsAdapter = new BleLockLogsAdapter();
        binding.recycleView.setAdapter(logsAdapter);

        String json = PrefsStore.getInstance(this).getString("ble_lock_logs" + address);
        List<String> logs = null;
        List<String> users = null;
        if (!TextUtils.isEmpty(json)) {
            logs = JsonHelper.parseList(json);
        } else {
            binding.tempLayout.setVisibility(View.VISIBLE);
            binding.tempLayout.setType(EmptyLayout.EmptyType.NO_RECORD_DATA);
        }
        json = PrefsStore.getInstance(this).getString("ble_lock_user" + address);
        if (!TextUtils.isEmpty(json)) {
            users = JsonHelper.parseList(json);
        }

        // Reached when the logs key was absent or parsed to nothing; the users list is not needed,
        // so setup stops here.
        if (logs == null || logs.isEmpty()) {
            binding.tempLayout.setVisibility(View.VISIBLE);
            binding.tempLayout.setType(EmptyLayout.EmptyType.NO_RECORD_DATA);
            return;
        }
        List<LockLogEntry> lockLogEntries = new ArrayList<>();
        String[] logInfo;
        for (int i = 0; i < logs.size(); i++) {
            logInfo = logs.get(i).split(",");
            // Each log record needs at least three comma fields, parsed as int, int and long time;
            // a shorter or non-numeric record throws out of initData.
            LockLogEntry lockLogEntry = new LockLogEntry(Integer.parseInt(logInfo[0]), Integer.parseInt(logInfo[1]), Long.parseLong(logInfo[2]));
            if (users != null && !users.isEmpty()) {
                for (int j = 0; j < users.size(); j++) {
                    String[] userInfo = users.get(j).split(",");
                    //用户记录格式：id,...,...,名称
                    if (4 == userInfo.length) {
                        // Only member records with exactly four fields take part; if several share
                        // the id, the last one in the list sets the name.
                        if (Integer.parseInt(logInfo[1]) == Integer.parseInt(userInfo[0]))
                            lockLogEntry.setUserName(userInfo[3]);
                    }
                }
            }
            lockLogEntries.add(lockLogEntry);
        }
        Collections.sort(lockLogEntries, timeComparator);
        List<LockLogEntry> userEntries = new ArrayList<>();
        // Headers are LockLogEntry(0, time) and are placed before the first entry of each day. For
        // example, sorted entries on day A at 10:00, day A at 12:00 and day B at 09:00 give:
        // header A, two entries, header B, one entry.
        for (int i = 0; i < lockLogEntries.size(); i++) {
            LockLogEntry info = lockLogEntries.get(i);
            if (i == 0) {
                userEntries.add(0, new LockLogEntry(0, info.getTime()));
            } else {
                LockLogEntry lastInfo = lockLogEntries.get(i - 1);
                // Days are compared as formatted yyyy-MM-dd strings, so two times on the same
                // calendar day need no header between them.
                String date = DateUtils.formatTime(info.getTime(), "yyyy-MM-dd");
                String lastData = DateUtils.formatTime(lastInfo.getTime(), "yyyy-MM-dd");
                if (!date.equals(lastData)) {
                    userEntries.add(new LockLogEntry(0, info.getTime()));
                }
            }
            userEntries.add(info);
        }
        logsAdapter.setNewData(userEntries);
    }

    @Override
    public void onClick(View v) {

    }
}
