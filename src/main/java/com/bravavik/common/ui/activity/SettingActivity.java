/*
 * Settings screen with entries for about, account deletion, cache clearing and app language.
 * Clearing the cache asks for confirmation and clears only on the confirm button. One second
 * later, messageHandler closes the dialog and, on success, shows "0KB". Choosing a language
 * applies and stores it, notifies BaseContext, and restarts HomeActivity in a fresh task.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.SharedPreferUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.List;

import dialog.FunctionsDialog;
import app.util.CacheUtil;
import app.util.DialogManager;

public class SettingActivity extends BaseActivity {
    /**
     * Entry whose right-hand text shows the cache size; it is set in initView and read by initData
     * and the handler.
     */
    private EntryView cacheEntry;

    public static final int DEFAULT_FLAG = 0;

    // 显示语言选择对话框
    private FunctionsDialog languageDialog;

    /**
     * Rebuilt on each language click. The dialog listener reads this field rather than a captured
     * list, so a selected index maps into the latest items.
     */
    private List<FunctionsDialog.FunctionItem> languageItems;

    /**
     * Any button position other than RIGHT returns without clearing.
     */
    public static void onClearCacheConfirm(SettingActivity activity, Message message, DialogManager.ButtonPosition position) {
        if (position != DialogManager.ButtonPosition.RIGHT) {
            return;
        }

        try{
            CacheUtil.clearCache(activity.getApplicationContext());
            // what 1 marks success and 2 marks failure; the handler branches on these codes.
            message.what = 1;
        }catch (Exception e){
            e.printStackTrace();
            message.what = 2;
        }

        // Waits 1000 ms before the handler dismisses the dialog and updates the label.
        activity.messageHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Created with the field on the main thread, so its messages run there and may touch views.
     * Codes other than 1 and 2 are ignored.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogManager.getInstance().dismissDialog();
                    // The label is set to "0KB" rather than measuring the cache again.
                    cacheEntry.setRightMoreText("0KB");
                    break;
                case 2:
                    DialogManager.getInstance().dismissDialog();
                    break;
            }
        }
    };


    @Override
    protected int setContentById() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        // A failure to measure leaves the entry text unchanged; cacheEntry comes from initView,
        // which must run first.
        try {
            cacheEntry.setRightMoreText(CacheUtil.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar)viewUtils.getView(R.id.navBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, DEFAULT_FLAG, getString(R.string.global_setting));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        cacheEntry = (EntryView)viewUtils.getView(R.id.ev_clear_cache);
        cacheEntry.setOnClickListener(this);

        viewUtils.setOnClickListener(R.id.ev_about, this);
        viewUtils.setOnClickListener(R.id.ev_account_delete, this);
        EntryView languageView = (EntryView)viewUtils.getView(R.id.ev_change_language);
        languageView.setOnClickListener(this);

        LanguageUtil.LANGUAGE_APP language = LanguageUtil.getInstance().getLanguageApp();
        // CHINESE and ENGLISH show their own names; any other value shows the follow-system label.
        languageView.setRightMoreText(language == LanguageUtil.LANGUAGE_APP.CHINESE ? getString(R.string.setting_language_chinese)
                                            : (language == LanguageUtil.LANGUAGE_APP.ENGLISH ? getString(R.string.setting_language_english) : getString(R.string.setting_language_follow_system)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ev_about) {
            // 关于
            startActivity(new Intent(this, AboutActivity.class));

        } else if (id == R.id.ev_clear_cache) {
            //清除缓存
            Message message = new Message();
            DialogManager.getInstance().showTitledDialog(SettingActivity.this ,null,getString(R.string.about_clear),
                getString(R.string.global_cancel), getString(R.string.global_confirm),
                position ->  onClearCacheConfirm(SettingActivity.this, message, position));
        } else if (id == R.id.ev_change_language) {
            //语言切换
            languageItems = new ArrayList<>();

            LanguageUtil.LANGUAGE_APP languageApp = LanguageUtil.getInstance().getLanguageApp();

            // Each item carries its enum as its tag and is checked when it matches the current
            // language.
            languageItems.add(new FunctionsDialog.FunctionItem(getString(R.string.setting_language_chinese), LanguageUtil.LANGUAGE_APP.CHINESE, languageApp == LanguageUtil.LANGUAGE_APP.CHINESE, R.color.color_1ea3ff, -1));
            languageItems.add(new FunctionsDialog.FunctionItem(getString(R.string.setting_language_english), LanguageUtil.LANGUAGE_APP.ENGLISH, languageApp == LanguageUtil.LANGUAGE_APP.ENGLISH, R.color.color_1ea3ff, -1));
            languageItems.add(new FunctionsDialog.FunctionItem(getString(R.string.setting_language_follow_system), LanguageUtil.LANGUAGE_APP.FOLLOW_SYS, languageApp == LanguageUtil.LANGUAGE_APP.FOLLOW_SYS, R.color.color_1ea3ff, -1));

            if (languageDialog == null) {
                languageDialog = new FunctionsDialog(this, null, languageItems, new FunctionsDialog.FunctionsListener() {
                    @Override
                    public void onItemSelected(int index) {
                        LanguageUtil.LANGUAGE_APP languageApp = (LanguageUtil.LANGUAGE_APP)languageItems.get(index).getTag();

                        LanguageUtil.getInstance().setAppLanguage(SettingActivity.this, languageApp);
                        // Stored codes are CHINESE 1, ENGLISH 2 and anything else 0.
                        SharedPreferUtils.getInstanse(SettingActivity.this).putInt("language_app", languageApp == LanguageUtil.LANGUAGE_APP.CHINESE ? 1 : (languageApp == LanguageUtil.LANGUAGE_APP.ENGLISH ? 2 : 0));

                        BaseContext.instance.onLanguageChanged();

                        Intent intent = new Intent(SettingActivity.this, HomeActivity.class);
                        // NEW_TASK with CLEAR_TASK drops the existing back stack, so the new
                        // HomeActivity starts in a fresh task and this screen finishes.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                languageDialog.setCancelColor(R.color.color_1ea3ff);
            } else {
                // The existing dialog gets the fresh items, so its check marks reflect the
                // language at the time of this click.
                languageDialog.setItems(languageItems);
            }

            languageDialog.show();
        } else if (id == R.id.ev_account_delete) {
            viewUtils.intent(this, DeleteAccountActivity.class);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a language dialog that is still open when the screen stops.
        if (languageDialog != null && languageDialog.isShowing()) {
            languageDialog.dismiss();
        }
    }
}
