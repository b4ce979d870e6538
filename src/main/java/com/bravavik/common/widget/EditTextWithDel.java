/*
 * An edit field that shows a search icon at its start and, while it holds text, a clear icon at
 * its end; tapping the clear icon empties the field. A text watcher calls setDrawable after each
 * change. An optional ContentListener hears when the field becomes empty and when back is pressed
 * before the keyboard handles it.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.prideria.yuankeshi.R;

/**
 * 自定义带清除功能的编辑框
 */

public class EditTextWithDel extends AppCompatEditText implements View.OnFocusChangeListener {
    private static final String TAG = "EditTextWithDel";
    private final Context mContext;
    private Drawable imgAble;
    private Drawable imgEnsable;
    private boolean hasFoucs;
    ContentListener mContentListener;


    public EditTextWithDel(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes a fixed editTextStyle attribute from an imported library's R class as the default
        // style, in place of the defStyleAttr argument.
        super(context, attrs, com.vivo.push.R.attr.editTextStyle);
        mContext = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        imgEnsable = ContextCompat.getDrawable(mContext, R.drawable.mall_icon_search);
        // The clear icon is the drawable already set on the right in XML, or else a default. Its
        // bounds are set here because setCompoundDrawables uses a drawable's existing bounds.
        imgAble = getCompoundDrawables()[2]; //获取右侧图片
        if (imgAble == null) {
            imgAble = getResources().getDrawable(R.drawable.nav_btn_close_b_h,null);
        }
        imgAble.setBounds(0, 0, imgAble.getIntrinsicWidth(), imgAble.getIntrinsicHeight());
        // Until the first edit, only the XML drawables minus the right one are shown; setDrawable
        // adds the search icon afterwards.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });

    }


    private void setDrawable() {
        // Empty text notifies delete and keeps only the search icon. The clear tap's setText("")
        // also passes through here, so that tap reaches delete twice.
        if (length() < 1) {
            if (mContentListener != null) {
                mContentListener.delete();
            }
            setCompoundDrawablesWithIntrinsicBounds(imgEnsable, null, null, null);
        } else
            setCompoundDrawablesWithIntrinsicBounds(imgEnsable, null, imgAble, null);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener is told about back, but false is still returned so the keyboard and the
        // system handle it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mContentListener != null) {
                mContentListener.onBackPressed();
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (imgAble != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (getCompoundDrawables()[2] != null) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Hit test on release: x must lie between width - totalPaddingEnd and
                        // width - paddingEnd, and y within the icon's height centred vertically.
                        // Example: width 600, total end padding 80, end padding 20, height 100 and
                        // icon 40 give x in (520, 580) and y in (30, 70).
                        int iconHeight = getCompoundDrawables()[2].getBounds().height();
                        int topY = (getHeight() - iconHeight) / 2;
                        boolean isInnerWidth = (x > (getWidth() - getTotalPaddingEnd())) && (x < (getWidth() - getPaddingEnd()));
                        boolean isInnerHeight = (y > topY) && (y < (topY + iconHeight));
                        if (isInnerWidth && isInnerHeight) {
                            setText("");
                            if (mContentListener != null) {
                                mContentListener.delete();
                            }
                        }
                    }
                }
            }
        }
        // super still runs, so normal cursor and focus handling happens on every tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
    }

    protected void setClearIconVisible(boolean delete) {
        // Keeps the other three drawables and swaps only the right one, using the icon's preset
        // bounds.
        Drawable right = delete ? imgAble : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setContentListener(ContentListener mContentListener) {
        this.mContentListener = mContentListener;
    }

    public interface ContentListener {
        void delete();

        void onBackPressed();
    }


}
