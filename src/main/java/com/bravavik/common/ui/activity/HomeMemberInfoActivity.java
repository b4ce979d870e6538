/*
 * Shows one family member's details and can remove that member from the home. initData reads the
 * member map ("ITEM"), the viewer's role ("SELF") and the home id ("HOMEID") from the intent and
 * fills the avatar, nickname, account and identity rows. Tapping delete disables the button and
 * sends a delete request for the member's "user_id" in that home.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.ImageView;

import app.net.DeviceApi;
import app.util.ImageLoader;

import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.Map;

public class HomeMemberInfoActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    private final String TAG = HomeMemberInfoActivity.class.getName();

    private Map<String, Object> member;
    private String selfRole;
    private String homeId;

    @Override
    protected void initData() {
        // Unchecked cast of the serialized map. If "ITEM" is absent, member is null and the next
        // uses throw NullPointerException.
        member = (Map<String, Object>) getIntent().getSerializableExtra("ITEM");
        selfRole = getIntent().getStringExtra("SELF");
        homeId = getIntent().getStringExtra("HOMEID");
        ImageView memImg = viewUtils.getView(R.id.member_img);
        ImageLoader.loadImage(memImg, member.get("profile"));
        viewUtils.setText(R.id.member_name, ResultUtils.getStringFromResult(member, "nickname"));
        EntryView memberAccount = viewUtils.getView(R.id.member_account);
        memberAccount.setRightMoreText(ResultUtils.getStringFromResult(member, "username"));
        memberAccount.setRightIconShow(false);
        int author = ResultUtils.getIntFromResult(member, "author");
        EntryView memberIdentity = viewUtils.getView(R.id.member_identity);
        // An "author" value of 1 marks the family creator. Any other value, including a missing
        // one, is shown as a plain member.
        memberIdentity.setRightMoreText(1 == author ? getString(R.string.family_creator) : getString(R.string.global_member));
        memberIdentity.setRightIconShow(false);
        // Delete is offered only to a viewer with role "1", and never for the creator. For
        // example, SELF "1" with author 0 shows it, and SELF "1" with author 1 hides it.
        viewUtils.setVisible(R.id.member_delete, "1".equals(selfRole) && 1 != author);
    }

    @Override
    protected void initView() {
        viewUtils.setText(com.vivo.push.R.id.title, getString(R.string.family_member_info));
        viewUtils.setOnClickListener(R.id.member_delete, this);
        viewUtils.setOnClickListener(R.id.back, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_delete:
                // Disabled before the request so repeated taps cannot send duplicate deletes. This
                // class never re-enables the button.
                viewUtils.setEnabled(R.id.member_delete, false);
                String subId = ResultUtils.getStringFromResult(member, "user_id");
                DeviceApi.getInstance().delFamilyMember(TAG, homeId, subId, new MultiActivityNetReturnCallback(this));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_home_member_info;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // Runs after the base setup so the transparent status bar colour is applied once the
        // content view exists.
        setStatusBarColor(R.color.transparent);
    }
}
