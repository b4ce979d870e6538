package com.bravavik.common.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.prideria.yuankeshi.R;

import java.util.regex.Pattern;

/**
 * Keeps the voice message input within maxLength and limited to letters, digits and CJK
 * characters. It also updates both character counters.
 */
class VoiceTextWatcher implements TextWatcher {
    final AddVoiceMessageActivity activity;
    int cursorPosition;
    private int textLength;

    VoiceTextWatcher(AddVoiceMessageActivity activity) {
        this.activity = activity;
        this.textLength = 0;
        this.cursorPosition = 0;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The characters over maxLength are cut from just before the cursor. For example, with
        // maxLength 50 and 53 characters, the three characters before the cursor are removed.
        if (textLength > activity.maxLength) {
            cursorPosition = activity.contentInput.getSelectionEnd();
            int start = cursorPosition - (textLength - activity.maxLength);
            // Text set as a whole leaves the cursor at 0; its tail over maxLength is cut instead.
            editable.delete(start < 0 ? activity.maxLength : start, start < 0 ? editable.length() : cursorPosition);
        }
        activity.viewUtils.setText(R.id.voice_text_count, editable.length() + "/" + activity.maxLength);
        activity.viewUtils.setText(R.id.voice_text_count2, editable.length() + "/" + activity.maxLength);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.textLength = before + count;
        String editable = activity.contentInput.getText().toString();
        // Strips everything except ASCII letters, digits and characters from 一 to 龥, then trims.
        String replaceAll = Pattern.compile("[^a-zA-Z0-9一-龥]").matcher(editable).replaceAll("").trim();
        if (!editable.equals(replaceAll)) {
            // setText runs this watcher again. The second pass finds nothing left to strip and
            // does not reset the text.
            activity.contentInput.setText(replaceAll);
            activity.contentInput.setSelection(activity.contentInput.length());
        }
        // afterTextChanged then compares the length of the filtered text against the limit.
        this.textLength = activity.contentInput.length();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op
    }
}
