/*
 * Formats an EditText's text into groups of four characters separated by single spaces.
 * onTextChanged sets cursorPosition, then afterTextChanged regroups the text, writes it back when
 * it differs and restores the caret from cursorPosition. lastText keeps the last grouped text for
 * the length comparison. The grouped text is then handed to DeviceScanCodeManualActivity to update
 * its next button.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bravavik.common.ui.activity.DeviceScanCodeManualActivity;
import com.bravavik.common.ui.activity.ActivityNetCallback;

/**
 * 二维码分组TextWatcher
 */
public class GroupingTextWatcher implements TextWatcher {

    private final EditText editText;

    //用于保存文本最后变成的状态
    private String lastText = "";

    //光标位置
    private int cursorPosition = 0;

    private final ScanCodeListener listener;

    public GroupingTextWatcher(Context context, EditText et, ScanCodeListener scanCodeListener) {
        editText = et;
        listener = scanCodeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 由于afterTextChanged里面对文本经过处理后又set回到edittext之后又会调用onTextChanged方法，在这里进行一下拦截
        if (start == 0 && count > 0) {//因为无论是否有分隔符，都是从第0位开始的。
            return;
        }
        String editStr = editText.getText().toString();
        // lastText stays empty until the first afterTextChanged, so the first edit leaves
        // cursorPosition at 0.
        if (TextUtils.isEmpty(editStr) || TextUtils.isEmpty(lastText)) {
            return;
        }
        // If the regrouped text is no longer than the last grouped text, as after a deletion, the
        // caret stays at the edit start; otherwise it moves to the end of the grouped text.
        if (groupDigits(editStr).length() <= lastText.length()) {//改变前
            cursorPosition = start;
        } else {//改变后
            cursorPosition = groupDigits(editStr).length();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String grouping = groupDigits(text);
        lastText = grouping;

        // Writing back only when the text changed stops the recursion: setText fires the watcher
        // again, and on that pass the text already equals its grouping.
        if (!text.equals(grouping)) {
            editText.setText(grouping);
            // 保持光标的位置
            if (cursorPosition > grouping.length()) {
                //游标移动
                editText.setSelection(grouping.length());
            } else {
                //游标移动
                editText.setSelection(cursorPosition);
            }
        }
        if (listener != null) {
            // listener must be an ActivityNetCallback whose target is a
            // DeviceScanCodeManualActivity. It receives the grouped text.
            DeviceScanCodeManualActivity.updateNextButtonState(
                    (DeviceScanCodeManualActivity) ((ActivityNetCallback) listener).target, grouping);
        }
    }

    /**
     * 输入文字分组，四个字符一组
     */
    private String groupDigits(String num) {
        if (TextUtils.isEmpty(num)) {
            return "";
        }
        // 去掉已有的空格
        String text = num.replaceAll(" ", "");
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // 设置几个数字为一组
        int passwordLength = 4;
        // A space follows every fourth character except the last; e.g. "ABCDEFGHI" gives "ABCD
        // EFGH I", and "ABCDEFGH" gives "ABCD EFGH" with no trailing space.
        for (int i = 1; i <= text.length(); i++) {
            if (i % passwordLength == 0 && i != text.length()) {
                //用空格隔开
                result.append(text.charAt(i - 1)).append(" ");
            } else {
                result.append(text.charAt(i - 1));
            }
        }
        return result.toString();
    }

    public interface ScanCodeListener {
    }

}
