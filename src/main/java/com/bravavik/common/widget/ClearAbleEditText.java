/*
 * An EditText that shows a tap-to-clear icon at its end while it holds text and applies an input
 * preset chosen from a layout attribute or from code. Text checks and input limits come from
 * StringMatchUtils, which gets this view as its input callback; its reports of content and wrong
 * length update the icon and are then passed on to an optional OnEditTextCallback. The view
 * registers itself as its own touch listener so it can catch taps on the icon, and hands other
 * touches to a listener stored through the overridden setOnTouchListener.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.utils.StringMatchUtils;
import com.prideria.yuankeshi.R;

import res.StyleableAttrs;

public class ClearAbleEditText extends androidx.appcompat.widget.AppCompatEditText implements View.OnTouchListener, StringMatchUtils.OnEditTextInputCallback {

    public interface OnEditTextCallback {
        void reportInputContent(String text);

        void wrongLengthTrigger(boolean wrong);
    }

    /**
     * Gates the clear icon; it stays false while init applies the preset, so no text report during
     * setup can show the icon.
     */
    private boolean isShowClearIcon; // 是否显示删除按钮
    private Drawable mClearTextIcon; // 删除小图标
    private View.OnTouchListener mOnTouchListener;
    private OnEditTextCallback mOnEditTextCallback;

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isShowClearIcon = false;
        init(context, attrs);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isShowClearIcon = false;
        init(context, attrs);
    }

    /**
     * 初始化参数
     */
    private void init(Context context, AttributeSet attrs) {
        // Only the first attribute of the styleable array is read, as the preset name; an empty
        // value falls back to NONE.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ClearAbleEditText);
        String inputType = a.getString(0);
        a.recycle();

        if (TextUtils.isEmpty(inputType)) {
            inputType = "NONE";
        }
        // Matching ignores case, and any unknown name takes the default branch, which is the same
        // as NONE.
        switch (inputType.toUpperCase()) {
            case "NONE":
            default:
                setEditText(StringMatchUtils.EditType.NONE, false);
                break;
            case "NICK_NAME":
                setEditText(StringMatchUtils.EditType.NICK_NAME, false);
                break;
            case "PASSWORD":
                setEditText(StringMatchUtils.EditType.PASSWORD, false);
                break;
            case "PHONE":
                setEditText(StringMatchUtils.EditType.PHONE, false);
                break;
            case "EMAIL":
                setEditText(StringMatchUtils.EditType.EMAIL, false);
                break;
            case "HOME_NAME":
                setEditText(StringMatchUtils.EditType.HOME_NAME, false);
                break;
            case "ROOM_NAME":
                setEditText(StringMatchUtils.EditType.ROOM_NAME, false);
                break;
            case "SCENE_NAME":
                setEditText(StringMatchUtils.EditType.SCENE_NAME, false);
                break;
            case "DEVICE_NAME":
                setEditText(StringMatchUtils.EditType.DEVICE_NAME, false);
                break;
            case "VERIFICATION_CODE":
                setEditText(StringMatchUtils.EditType.VERIFICATION_CODE, false);
                break;
        }

        mClearTextIcon = ContextCompat.getDrawable(context, R.drawable.list_icon_delete1);
        if (mClearTextIcon != null) {
            // Bounds are a square whose side is the drawable's intrinsic height.
            mClearTextIcon.setBounds(0, 0, mClearTextIcon.getIntrinsicHeight(), mClearTextIcon.getIntrinsicHeight());
        }

        // 默认隐藏删除按钮
        setClearIconVisible(false);
        // Enabled only after the preset's setText("") so the icon starts hidden, then shows once
        // text arrives.
        isShowClearIcon = true;
        // Calls super because this class's setOnTouchListener stores an outside listener instead
        // of registering it.
        super.setOnTouchListener(this);
    }

    /**
     * 设置删除按钮的显示与隐藏
     */
    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the end (right) slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearTextIcon : null, drawables[3]);
    }

    /**
     * 处理删除事件
     *
     * @Param v 点击的控件
     * @Param event 具体的事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x;      // 点击的x坐标
        int widthVisibleSite; // EditText可见内容的最右侧位置

        // Comparing by identity tells whether the clear icon is showing right now.
        if (getCompoundDrawables()[2] == mClearTextIcon) {
            // 删除事件
            x = (int) event.getX();
            widthVisibleSite = getWidth() - getPaddingEnd();
            // Hit zone is the icon's width inside the end padding; with width 600, paddingEnd 20
            // and icon width 40, touches with x above 540 count.
            if (x > widthVisibleSite - mClearTextIcon.getIntrinsicWidth()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setError(null);        // 清除错误提示框
                    setText("");
                }
                // Every event in the zone is consumed, so the outside listener never sees it; the
                // text is cleared only when the finger lifts.
                return true;
            }
        }

        if (mOnTouchListener != null) {
            return mOnTouchListener.onTouch(v, event);
        }
        return false;
    }

    /**
     * 显示或隐藏删除按钮
     *
     * @Param text 输入框中的内容
     */
    @Override
    public void reportInputContent(String text) {
        // Shows the icon only when it is enabled and the text is not empty.
        setClearIconVisible(isShowClearIcon && text.length() > 0);

        if (mOnEditTextCallback != null) {
            mOnEditTextCallback.reportInputContent(text);
        }
    }

    /**
     * 设置edit_text的输入类型
     *
     * @param type 预设类型
     * @param isHintText 是否强制使用预设的提示文案
     */
    public void setEditText(StringMatchUtils.EditType type, boolean isHintText) {
        // A hint already set in the layout is kept unless isHintText forces the preset one.
        if (isHintText || getHint() == null || getHint().equals("")) {
            setHint(StringMatchUtils.getEditTextPresetHint(type));
        }
        StringMatchUtils.setEditTextInputLimit(type, this);
        StringMatchUtils.setEditTextInputListener(type, this, this);
        // Every call empties the field, so changing the preset discards what was typed.
        setText("");
    }

    public void setOnEditTextCallback(OnEditTextCallback callback) {
        mOnEditTextCallback = callback;
    }

    public void setIsShowClearIcon(boolean isShowClearIcon) {
        this.isShowClearIcon = isShowClearIcon;
        // Hides the icon at once; the next content report decides again from the new flag.
        setClearIconVisible(false);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    @Override
    public void wrongLengthTrigger(boolean isWrong) {
        // Only forwards the flag; this view does not change its own look for it.
        if (mOnEditTextCallback != null) {
            mOnEditTextCallback.wrongLengthTrigger(isWrong);
        }
    }
}
