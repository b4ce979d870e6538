/*
 * Offers one text field whose mode comes from the addNewUser extra. initView sets the title, hint,
 * keyboard type, length limit and password masking for that mode. Save checks for empty input, and
 * for an email address in mode 5, then returns the trimmed text under "infomation" with RESULT_OK
 * and finishes. In the two password modes the checkbox toggles between masked and plain text.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.norbenia.projectframe.utils.ToastUtils;
import com.norbenia.projectframe.widget.CustomCheckBox;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import com.norbenia.projectframe.utils.StringMatchUtils;

/**
 * 添加成员中的手机号码，邮箱，密码，临时密码，以及用户昵称
 * 通过接受页面传过来标志查看各种输入状态
 */
public class AddMemberInformationActivity extends BaseActivity {

    private EditText et_name;

    /**
     * 1 or 7 rename, 2 phone (11 characters), 3 six-digit password, 4 user nickname, 5 email, 6
     * temporary password. Any other value matches no branch, which leaves the title empty and the
     * field at its layout defaults.
     */
    private int addNewUser;// 标记 用于判断 手机号码，邮箱，密码，用户昵称等

    private String addMemberInformation= "";//页面标题
    private CustomCheckBox cb_showhide_pwd;

    @Override
    protected int setContentById() {
        return R.layout.activity_add_member_information;
    }

    @Override
    protected void initView() {

        // Keeps the soft keyboard open as soon as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        et_name = viewUtils.getView(R.id.et_name);//编辑窗口
        addNewUser = getIntent().getIntExtra("addNewUser", 0);
        cb_showhide_pwd = viewUtils.getView(R.id.cb_switch);

        // Modes 1 and 7 fall to the shared rename setup at the end.
        if(!(addNewUser == 1||addNewUser == 7)){
            if(addNewUser == 2) { //手机号
                addMemberInformation = getString(R.string.family_phone_number);//修改当前页面 顶部标题

                // 设置输入类型为：电话键盘
                et_name.setInputType(InputType.TYPE_CLASS_PHONE);// 输入：电话号码
                // Setting the filter array replaces any filters already on the field.
                et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});// 设置输入最大长度

            } else if(addNewUser == 3) { //6位密码 切换明暗文
                addMemberInformation = getString(R.string.family_set_number_pwd);//修改当前页面 顶部标题

                viewUtils.setVisible(R.id.cb_switch,true);
                et_name.setHint(getString(R.string.family_set_number_pwd_tip));
                et_name.setInputType(InputType.TYPE_CLASS_NUMBER);// 输入：数字
                // The six-digit limit starts masked; the checkbox is shown and its clicks go to
                // onClick.
                et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});// 设置输入最大长度
                // 设置成密码模式
                et_name.setTransformationMethod(PasswordTransformationMethod.getInstance());
                cb_showhide_pwd.setOnClickListener(this);

            } else if(addNewUser == 4) { //用户昵称
                addMemberInformation = getString(R.string.family_user);

                et_name.setHint(getResources().getString(R.string.family_user_10character_most));// 提示最多10个字符
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);// 输入：普通文本

            } else if(addNewUser == 5) {
                addMemberInformation = getString(R.string.family_phone_number);//修改当前页面 顶部标题

                et_name.setHint(getResources().getString(R.string.hint_enter_email));
                // Combines the text class with the email variation so the keyboard offers email
                // keys.
                et_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);// 输入：邮箱

            } else if(addNewUser == 6) {//临时密码
                addMemberInformation = getString(R.string.lock_temporary_pwd);//修改当前页面 顶部标题

                viewUtils.setVisible(R.id.cb_switch,true);
                et_name.setHint(getString(R.string.family_set_number_pwd_tip));
                et_name.setInputType(InputType.TYPE_CLASS_NUMBER);// 输入：数字
                et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});// 设置输入最大长度
                // 设置成密码模式
                et_name.setTransformationMethod(PasswordTransformationMethod.getInstance());
                cb_showhide_pwd.setOnClickListener(this);

            }

        } else { //昵称
            addMemberInformation = getString(R.string.global_set_name);
            et_name.setHint(getString(R.string.family_hint_enter_new_nickname));
            et_name.setInputType(InputType.TYPE_CLASS_TEXT);// 输入：普通文本

        }

        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), addMemberInformation);
        navBar.setOnNavBarClick(this::handleNavBarClick);  //添加点击事件
    }

    /**
     * Nav bar events for a NavBarClickListener3 built on this screen; handled as its own nav bar.
     */
    public static void onNavBarClick(AddMemberInformationActivity activity, CommonNavBar.NavBarItem action) {
        activity.handleNavBarClick(action);
    }

    /**
     * Empty input shows a mode-specific prompt and stops; mode 7 has no prompt but still stops.
     * Otherwise the trimmed text is returned to the caller.
     */
    private void handleNavBarClick(CommonNavBar.NavBarItem action) {
        if (action == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish();
        }else if (action == CommonNavBar.NavBarItem.RIGHT_TEXT) {//保存信息
            String iPhoneNum = et_name.getText().toString().trim();
            if(TextUtils.isEmpty(iPhoneNum)) {
                if (addNewUser == 1 || addNewUser == 4) { //提示输入昵称
                    showToast(getResources().getString(R.string.hint_add_name_first));
                } else if (addNewUser == 2 || addNewUser == 5) { //输点手机号码
                    showToast(getResources().getString(R.string.family_hint_add_phone_first));
                } else if (addNewUser == 3 || addNewUser == 6) { //输入6位密码
                    showToast(getResources().getString(R.string.family_hint_add_6number_pwd_first));
                }
                return;
            } else {
                // Mode 5 must pass the email check before the value is returned.
                if (addNewUser == 5) { //邮箱
                    // The email check only runs after the empty check has passed, so it never sees
                    // an empty string.
                    if (!StringMatchUtils.isEmail(et_name.getText().toString().trim())) {//email 判断
                        ToastUtils.getInstance().showOneToast(getResources().getString(R.string.hint_email_format_error));
                        return;
                    }
                }

            }
            // The class named in the result Intent is never started; setResult only hands the
            // Intent back, and the caller reads the "infomation" extra from it.
            if (addNewUser == 4||addNewUser == 5||addNewUser == 6) {

                Intent intent = new Intent(AddMemberInformationActivity.this,
                        AddTemporaryPasswordActivity.class);
                intent.putExtra("infomation", iPhoneNum);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                Intent intent = new Intent(AddMemberInformationActivity.this, AddNewMemberActivity.class);
                intent.putExtra("infomation", iPhoneNum);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cb_switch) {
            // Selected means plain text is currently showing. The first tap unmasks the text and
            // selects the box, and the next tap masks it again.
            if (cb_showhide_pwd.isSelected()) {
                // 设置成密码模式
                et_name.setTransformationMethod(PasswordTransformationMethod.getInstance());

            } else {
                et_name.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            }
            cb_showhide_pwd.setSelected(!cb_showhide_pwd.isSelected());
            et_name.postInvalidate();// 文本框刷新获取焦点，造成跳转到第一行而非输入尾部字符
            // 调整光标
            Editable etable = et_name.getText();
            if (etable instanceof Spannable) {
                // Changing the transformation resets the cursor, so it is placed back at the end
                // of the text.
                Selection.setSelection(etable, etable.length());
            }
        }
    }
}
