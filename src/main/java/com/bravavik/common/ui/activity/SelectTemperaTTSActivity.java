/*
 * A screen for choosing one of three temperature broadcast types that returns the choice to the
 * calling page. The starting type comes from the "play_type" extra, a tap on one of the three text
 * views changes it, and updatePlayerIcons marks the chosen view with a check drawable.
 * onNavBarClick returns the value as the "play_type" extra when the left nav item is pressed.
 */
package com.bravavik.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

public class SelectTemperaTTSActivity extends BaseActivity {
    /**
     * Mapping: 1 is tv_player_n, 2 is tv_player_e and 0 is tv_player_t. When the extra is absent,
     * the type defaults to 0.
     */
    private int playType;
    private CommonNavBar navBar;

    @Override
    protected int setContentById() {
        return R.layout.activity_tempera_tts_type;
    }

    @Override
    protected void initView() {
        playType = getIntent().getIntExtra("play_type", 0);
        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.temperature_broadcast));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        viewUtils.setOnClickListener(R.id.tv_player_n, this);
        viewUtils.setOnClickListener(R.id.tv_player_e, this);
        viewUtils.setOnClickListener(R.id.tv_player_t, this);
        updatePlayerIcons(playType);
    }

    @Override
    protected void initData() {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Taps on other views leave playType unchanged, but the icons are still redrawn.
        switch (viewId){
            case R.id.tv_player_n:
                playType = 1;
                break;
            case R.id.tv_player_e:
                playType = 2;
                break;
            case R.id.tv_player_t:
                playType = 0;
                break;
        }
        updatePlayerIcons(playType);
    }

    /**
     * Exactly one view gets the check mark. Any value other than 1 or 2, including 0, selects
     * tv_player_t.
     */
    private void updatePlayerIcons(int playType){
        if (1 == playType) {
            setPlayerIcon(R.id.tv_player_n, ContextCompat.getDrawable(this, R.drawable.equipment_icon_select));
            setPlayerIcon(R.id.tv_player_e,null);
            setPlayerIcon(R.id.tv_player_t,null);
        } else if (2 == playType) {
            setPlayerIcon(R.id.tv_player_n, null);
            setPlayerIcon(R.id.tv_player_e, ContextCompat.getDrawable(this, R.drawable.equipment_icon_select));
            setPlayerIcon(R.id.tv_player_t,null);
        } else {
            setPlayerIcon(R.id.tv_player_n, null);
            setPlayerIcon(R.id.tv_player_e, null);
            setPlayerIcon(R.id.tv_player_t, ContextCompat.getDrawable(this, R.drawable.equipment_icon_select));
        }
    }


    public void setPlayerIcon(int viewId,Drawable drawable){
        TextView v = viewUtils.getView(viewId);
        if (drawable != null) {
            // setCompoundDrawables draws a drawable only with its bounds set, so the bounds are
            // sized to its minimum width and height. Passing null removes the right-hand icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        }
        v.setCompoundDrawables(null, null, drawable, null);
    }

    public static void onNavBarClick(SelectTemperaTTSActivity activity, CommonNavBar.NavBarItem item) {
        // Only the left nav item returns a result; for any other item the method does nothing.
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            Intent intent = new Intent();
            intent.putExtra("play_type",activity.playType);
            activity.setResult(RESULT_OK,intent);
            activity.finish();
        }
    }
}
