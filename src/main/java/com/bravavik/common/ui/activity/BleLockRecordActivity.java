/*
 * Shows the unlock history of one Bluetooth lock from strings cached in PrefsStore under keys
 * built from the lock address. initData parses the cached record list and user list, attaches a
 * user name to each record by matching user id, sorts the records with the shared comparator and
 * inserts a day header before each new calendar day. It then hands the mixed list of headers and
 * records to the adapter. The binding must be inflated in setContentByViewBinding before initView
 * and initData use it.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norbenia.projectframe.utils.DateUtils;
import com.bravavik.common.adapter.BleLockOpenRecordAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import binding.BleLockRecordBinding;
import app.device3.LockLogEntry;
import esp.ble.JsonHelper;
import app.util.PrefsStore;
import androidx.viewbinding.ViewBinding;

public class BleLockRecordActivity extends BaseActivity {
    public static final int TYPE_DEFAULT = 0;
    private BleLockOpenRecordAdapter adapter;
    private String address;
    private BleLockRecordBinding binding;

    private final Comparator<LockLogEntry> timeComparator = BleLockRecordComparator.INSTANCE;

    @Override
    protected void initData() {
        address = getIntent().getStringExtra("address");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BleLockOpenRecordAdapter();
        binding.recyclerView.setAdapter(adapter);
        // The key is the fixed prefix plus the address extra, so a null address produces a key
        // ending in "null".
        String json = PrefsStore.getInstance(this).getString("ble_lock_record" + address);
        List<String> recordList = null;
        if (!TextUtils.isEmpty(json))
            recordList = JsonHelper.parseList(json);
        else {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.emptyLayout.setType(EmptyLayout.EmptyType.NO_RECORD_DATA);
        }

        // Ble蓝牙锁所有用户信息
        String json2 = PrefsStore.getInstance(this).getString("ble_lock_user" + address);
        List<String> userList = null;
        if (!TextUtils.isEmpty(json2)) {
            userList = JsonHelper.parseList(json2);
        }

        // An empty parsed list returns here and leaves the adapter empty; the empty layout above
        // is shown only when the stored string itself is empty.
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        List<LockLogEntry> list = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            // Each record is stored as comma-separated values; the second one is the user id
            String[] arrs = recordList.get(i).split(",");
            // Fields 0 to 2 are parsed as int, int and long; a record with fewer than three fields
            // or a non-numeric field throws here and stops initData.
            LockLogEntry bleLockInfo = new LockLogEntry(Integer.parseInt(arrs[0]), Integer.parseInt(arrs[1]), Long.parseLong(arrs[2]));
            if (userList != null && !userList.isEmpty()) {
                for (int j = 0; j < userList.size(); j++) {
                    String[] arrUsers = userList.get(j).split(",");
                    // A user entry must have exactly four fields, with the id first and the name
                    // fourth. The loop does not break, so with duplicate ids the last matching
                    // entry wins. Example: record "1,5,100" with user "5,a,b,Ann" gets the name
                    // Ann.
                    if (4 == arrUsers.length && Integer.parseInt(arrs[1]) == Integer.parseInt(arrUsers[0])) {
                        bleLockInfo.setUserName(arrUsers[3]);
                    }
                }
            }
            list.add(bleLockInfo);
        }
        Collections.sort(list, timeComparator);
        // Insert a date header entry before the first record of each day
        List<LockLogEntry> datas = new ArrayList<>();
        // A header is added at each change of day between neighbouring sorted entries and carries
        // the time of the first record in its run; records on days A, A, B give header, A, A,
        // header, B.
        for (int i = 0; i < list.size(); i++) {
            LockLogEntry hikSDKLockLogBean = list.get(i);
            if (i == 0) {
                // datas is still empty at this point, so inserting at index 0 just appends the
                // first header.
                datas.add(0, new LockLogEntry(TYPE_DEFAULT, hikSDKLockLogBean.getTime()));
            } else {
                LockLogEntry hikSDKLockLogBean2 = list.get(i - 1);
                String time1 = DateUtils.formatTime(hikSDKLockLogBean.getTime(), "yyyy-MM-dd");
                String time2 = DateUtils.formatTime(hikSDKLockLogBean2.getTime(), "yyyy-MM-dd");
                if (!time1.equals(time2)) {
                    datas.add(new LockLogEntry(TYPE_DEFAULT, hikSDKLockLogBean.getTime()));
                }
            }
            datas.add(hikSDKLockLogBean);
        }

        adapter.setNewData(datas);
    }

    @Override
    protected void initView() {
        binding.navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.message_unlock_record));
        binding.navBar.setOnNavBarClick(new CommonNavBar.OnNavBarClickListener() {
            @Override
            public void onNavBarClick(CommonNavBar.NavBarItem item) {
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    finish();
                }
            }
        });
    }

    @Override
    protected ViewBinding setContentByViewBinding() {
        binding = BleLockRecordBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void onClick(View view) {

    }
}
