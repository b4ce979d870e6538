/*
 * Shows a saved smart scene read-only and offers a way into the editor. initData turns the "DATA"
 * map from the intent into a Mission and publishes it to CommandHelper. It then shows the icon and
 * name and lists the conditions and tasks with the adapters' editable flag off and callbacks that
 * do nothing. Tapping "edit more" passes the same map on to NewEditMissionActivity and closes this
 * screen.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.adapter.NewMissionAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.device3.Mission;
import app.net.CommandHelper;
import app.util.ImageLoader;

import java.io.Serializable;
import java.util.Map;

/**
 * 智能场景页
 */

public class NewShowMissionActivity extends BaseActivity {

    private LinearLayout container;
    private ImageView sceneImage;
    private TextView nameView;
    private TextView editMoreView;
    private RecyclerView conditionRecyclerView, taskRecyclerView;
    private NewMissionAdapter conditionAdapter, taskAdapter;

    /**
     * Raw mission map from the intent. It is kept so that onClick can forward it unchanged to the
     * editor.
     */
    private Map<String, Object> data;
    public static final int DEFAULT_FLAG = 0;

    @Override
    protected void initView() {
        CommonNavBar commonNavBar = (CommonNavBar) this.viewUtils.getView(R.id.CommonNavBar);
        // Empty strings give the nav bar no right-hand text actions. Only the back icon takes
        // part, through NavBarClickListener5.
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", "");
        commonNavBar.setBG(R.color.color_ffffff);
        commonNavBar.setOnNavBarClick(new NavBarClickListener5(this));
        this.container = (LinearLayout) this.viewUtils.getView(R.id.ll_edit_scene_bg);
        this.sceneImage = (ImageView) this.viewUtils.getView(R.id.iv_scene_pic);
        this.nameView = (TextView) this.viewUtils.getView(R.id.tv_scene_name);
        this.editMoreView = (TextView) this.viewUtils.getView(R.id.tv_edit_more);
        this.conditionRecyclerView = (RecyclerView) this.viewUtils.getView(R.id.rv_conditions);
        this.taskRecyclerView = (RecyclerView) this.viewUtils.getView(R.id.rv_tasks);
        container.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_white));
        this.editMoreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_edit_more) {
            Intent intent = new Intent(this, NewEditMissionActivity.class);
            intent.putExtra("DATA", (Serializable) data);
            startActivity(intent);
            // Finishing here means that leaving the editor does not return to this out-of-date
            // read-only view.
            finish();
        }
    }

    @Override
    protected void initData() {
        data = (Map<String, Object>) getIntent().getSerializableExtra("DATA");
        Mission mission = new Mission(data);
        String name = mission.missionName;
        // The shared Mission is replaced even though this screen never edits it. The adapters
        // below read it back from CommandHelper.
        CommandHelper.getInstance().setSettings(mission);

        // Unlike the editor, an empty icon is not followed by a request for a default icon, so the
        // image view keeps its layout default.
        if (!"".equals(mission.missionIcon)) {
            ImageLoader.loadImageWithPlaceholder(sceneImage, mission.missionIcon, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
        }

        nameView.setText(name);
        Mission settings = CommandHelper.getInstance().getSettings();
        // The fifth argument is false here and true in the editor, so rows are shown without
        // editing. The listener methods are empty, so a tap does nothing.
        conditionAdapter = new NewMissionAdapter(this, settings, 1, false, false, new NewMissionAdapter.MissionListener() {
            @Override
            public void onTriggerChanged(int position, NewMissionAdapter.TriggerType type) {
            }

            @Override
            public void onDelete(int position) {
            }

            @Override
            public void onDelay(int position) {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        conditionRecyclerView.setLayoutManager(layoutManager);
        conditionRecyclerView.setAdapter(conditionAdapter);

        // Same settings as the condition list, but with mode 2 so that the mission's tasks are
        // listed.
        taskAdapter = new NewMissionAdapter(this, settings, 2, false, false, new NewMissionAdapter.MissionListener() {
            @Override
            public void onTriggerChanged(int position, NewMissionAdapter.TriggerType type) {
            }

            @Override
            public void onDelete(int position) {
            }

            @Override
            public void onDelay(int position) {
            }
        });

        LinearLayoutManager taskLayoutManager = new LinearLayoutManager(this);
        taskRecyclerView.setLayoutManager(taskLayoutManager);
        taskRecyclerView.setAdapter(taskAdapter);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_new_show_scene;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }
}
