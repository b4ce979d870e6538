/*
 * Lists a lock's members stored in preferences under a key that includes the lock address, sorted
 * with IdStringComparator. The view binding is built by hand from three required child views. The
 * nav bar handler writes the adapter's current list back under the same key before closing or
 * opening the log screen. The log screen reads names from that entry, so saving first keeps them
 * current.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.adapter.BleLockMemberAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;
import androidx.viewbinding.ViewBinding;
import databinding.ActivityBleLockBinding;
import app.util2.BleUtils;
import esp.ble.JsonHelper;
import app.util.PrefsStore;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BleLockMemberActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0x00;

    private ActivityBleLockBinding binding;
    private String address;
    /**
     * Orders the raw member strings before they reach the adapter.
     */
    private final Comparator<String> nameComparator = IdStringComparator.INSTANCE;
    private BleLockMemberAdapter memberAdapter;

    @Override
    protected ViewBinding setContentByViewBinding() {
        // Each required child is looked up in turn, and missingId advances past each one found.
        // The exception therefore names the first absent view; for example, if recycle_view is
        // missing the message names recycle_view, not CommonNavBar.
        View view = getLayoutInflater().inflate(R.layout.activity_ble_lock_member, null, false);
        int missingId = R.id.CommonNavBar;
        CommonNavBar commonNavBar = (CommonNavBar) BleUtils.findChildViewById(view, R.id.CommonNavBar);
        if (commonNavBar != null) {
            missingId = R.id.recycle_view;
            RecyclerView recyclerView = (RecyclerView) BleUtils.findChildViewById(view, R.id.recycle_view);
            if (recyclerView != null) {
                missingId = R.id.temp_lay;
                EmptyLayout emptyLayout = (EmptyLayout) BleUtils.findChildViewById(view, R.id.temp_lay);
                if (emptyLayout != null) {
                    binding = new ActivityBleLockBinding((LinearLayout) view, commonNavBar, recyclerView, emptyLayout, 0);
                    return binding;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    protected void initView() {
        address = getIntent().getStringExtra("address");
        CommonNavBar commonNavBar = binding.commonNavBar;
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_log), getString(R.string.global_family_member));
        commonNavBar.setOnNavBarClick(new NavBarClickListener(this));
    }

    /**
     * The left-first item saves and finishes, and the right text item saves and opens the log
     * screen for the same address. Other items do nothing.
     */
    public static void handleNavBarClick(BleLockMemberActivity activity, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // The adapter's current data is written back as JSON, so changes held in the adapter
            // survive leaving the screen.
            String json = JsonHelper.toJson(activity.memberAdapter.getData());
            PrefsStore.getInstance(activity).putString("ble_lock_user" + activity.address, json);
            activity.finish();
        } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            String json = JsonHelper.toJson(activity.memberAdapter.getData());
            PrefsStore.getInstance(activity).putString("ble_lock_user" + activity.address, json);
            Intent intent = new Intent(activity, BleLockLogsActivity.class);
            intent.putExtra("address", activity.address);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new BleLockMemberAdapter();
        binding.recycleView.setAdapter(memberAdapter);

        List<String> data;
        // This is the same key the log screen uses to look up user names.
        String json = PrefsStore.getInstance(this).getString("ble_lock_user" + address);
        if (!TextUtils.isEmpty(json)) {
            data = JsonHelper.parseList(json);
        } else {
            data = null;
        }
        if (data == null) return;//cache不存在，list为null，需要判空，否则崩溃
        // Only a stored but empty list shows the empty layout; a missing entry has already
        // returned and leaves the list blank.
        if (!data.isEmpty()) {
            Collections.sort(data, nameComparator);
            memberAdapter.setNewData(data);
        } else {
            binding.tempLayout.setVisibility(View.VISIBLE);
            binding.tempLayout.setType(EmptyLayout.EmptyType.NO_RECORD_DATA);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
