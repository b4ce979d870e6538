/*
 * A status panel that shows exactly one of three states: a spinning loading image, a retry button
 * or an empty-result text. The constructor inflates view_data_load, reads the styled attributes
 * into fields, then applies them to the three children, so those calls must stay in that order.
 * loadStart, loadFail and loadSuccess switch between the states. A retry click notifies the
 * listener and goes straight back to the loading state.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prideria.yuankeshi.R;
import res.StyleableAttrs;

public class DataLoadView extends RelativeLayout implements View.OnClickListener {
    private final Context mContext;
    private RotateAnimation mRotateAnim;
    private OnRetryListener mListener;
    private int loadImageHeight;
    private int loadImageWidth;
    private Drawable loadImage;
    private int retryBtnHeight;
    private int retryBtnWidth;
    private String retryText;
    private int retryTextSize;
    private int retryTextColor;
    private Drawable retryBg;

    private String successText;
    private int successTextSize;
    private int successTextColor;
    private Drawable successBg;
    private Drawable successDrawLeft;
    private Drawable successDrawRight;
    private int successDrawPadding;

    private TextView tvRetry;
    private ImageView ivLoading;
    private TextView tvSuccess;

    public DataLoadView(Context context) {
        this(context, null);
    }

    public DataLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        getPresetData(attrs);
        initData();
    }

    /**
     * Truncates toward zero; at density 2.0, 24 dp gives 48 px.
     */
    private int calculateDpToInt(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * Sp values also follow the user's font scale, and the result is truncated like
     * calculateDpToInt.
     */
    private int calculateSpToInt(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Sizes are stored as whole pixels; the text sizes are later applied in pixel units, so they
     * are not scaled twice.
     */
    private void getPresetData(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, StyleableAttrs.DataLoadView);
        // 默认预设为 24 dp
        loadImageHeight = ta.getDimensionPixelOffset(0, calculateDpToInt(24));
        // The width also defaults to 24 dp.
        loadImageWidth = ta.getDimensionPixelOffset(2, calculateDpToInt(24));
        loadImage = ta.getDrawable(1);

        // 默认预设为 28dp
        retryBtnHeight = ta.getDimensionPixelOffset(4, calculateDpToInt(28));
        // 默认预设为 56dp
        retryBtnWidth = ta.getDimensionPixelOffset(8, calculateDpToInt(56));
        retryText = ta.getString(5);
        // 默认预设为 14sp
        retryTextSize = ta.getDimensionPixelOffset(7, calculateSpToInt(14));
        // The default color comes from the color resource.
        retryTextColor = ta.getColor(6, mContext.getColor(R.color.color_1ea3ff));
        retryBg = ta.getDrawable(3);

        successText = ta.getString(9);
        // 默认预设为 14sp
        successTextSize = ta.getDimensionPixelOffset(15, calculateSpToInt(14));
        successTextColor = ta.getColor(11, mContext.getColor(R.color.color_333333));
        successDrawLeft = ta.getDrawable(12);
        successDrawRight = ta.getDrawable(14);
        successDrawPadding = ta.getDimensionPixelOffset(13, calculateDpToInt(2));
        successBg = ta.getDrawable(10);

        ta.recycle();
    }

    /**
     * The defaults are non-zero, so a zero size only comes from an attribute set to 0, and the
     * layout's own size is then kept.
     */
    private void initData() {
        ViewGroup.LayoutParams layoutParams = ivLoading.getLayoutParams();
        if (loadImageHeight != 0) {
            layoutParams.height = loadImageHeight;
        }
        if (loadImageWidth != 0) {
            layoutParams.width = loadImageWidth;
        }
        ivLoading.setLayoutParams(layoutParams);
        if (loadImage != null) {
            ivLoading.setImageDrawable(loadImage);
        }
        // Pivots on the image center and turns once per second, repeating until loadFail or
        // loadSuccess clears it.
        mRotateAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        mRotateAnim.setDuration(1000);

        ViewGroup.LayoutParams retryLayoutParams = tvRetry.getLayoutParams();
        if (retryBtnHeight != 0) {
            retryLayoutParams.height = retryBtnHeight;
        }
        if (retryBtnWidth != 0) {
            retryLayoutParams.width = retryBtnWidth;
        }
        tvRetry.setLayoutParams(retryLayoutParams);

        // An empty or missing attribute keeps the layout's text.
        if (!TextUtils.isEmpty(retryText)) {
            tvRetry.setText(retryText);
        }
        tvRetry.setTextSize(TypedValue.COMPLEX_UNIT_PX, retryTextSize);
        tvRetry.setTextColor(retryTextColor);
        if (retryBg != null) {
            tvRetry.setBackground(retryBg);
        }
        tvRetry.setOnClickListener(this);

        // setSuccessText reads the size as sp and takes a color resource id, so the next two lines
        // reapply the pixel size and the styled color.
        setSuccessText(successText, successTextSize, R.color.color_333333, successDrawLeft, successDrawRight, successDrawPadding, successBg);
        tvSuccess.setTextSize(TypedValue.COMPLEX_UNIT_PX, successTextSize);
        tvSuccess.setTextColor(successTextColor);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_data_load, this);

        ivLoading = findViewById(R.id.iv_loading);
        tvRetry = findViewById(R.id.tv_retry);
        tvSuccess = findViewById(R.id.tv_success);
    }

    /**
     * clearAnimation stops the spin that loadStart began.
     */
    public void loadFail() {
        ivLoading.setVisibility(GONE);
        tvRetry.setVisibility(VISIBLE);
        tvSuccess.setVisibility(GONE);
        ivLoading.clearAnimation();
    }

    /**
     * Restarts the rotation from 0 degrees each time.
     */
    public void loadStart() {
        ivLoading.setVisibility(VISIBLE);
        tvRetry.setVisibility(GONE);
        tvSuccess.setVisibility(GONE);
        ivLoading.startAnimation(mRotateAnim);
    }

    /**
     * The success text acts as an empty-state label: loadSuccess(false) shows it,
     * loadSuccess(true) hides it.
     */
    public void loadSuccess(boolean hasData) {
        ivLoading.setVisibility(GONE);
        tvRetry.setVisibility(GONE);
        tvSuccess.setVisibility(hasData ? GONE : VISIBLE);
        ivLoading.clearAnimation();
    }

    /**
     * The listener runs before loadStart, so it still sees the retry state; the loading state
     * appears even with no listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_retry) {
            if (mListener != null) {
                mListener.onRetry();
            }
            loadStart();
        }
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        mListener = onRetryListener;
    }

    /**
     * Empty text keeps the current text. textSize is in sp and textColor is a color resource id.
     * setCompoundDrawables uses existing bounds, so each side drawable is sized to its intrinsic
     * size first, and the top and bottom drawables are cleared. A null background keeps the
     * current one.
     */
    public void setSuccessText(String text, float textSize, int textColor, Drawable drawLeft, Drawable drawRight, int drawPadding, Drawable background) {
        if (!TextUtils.isEmpty(text)) {
            tvSuccess.setText(text);
        }
        tvSuccess.setTextSize(textSize);
        tvSuccess.setTextColor(mContext.getColor(textColor));
        if (drawLeft != null) {
            drawLeft.setBounds(0, 0, drawLeft.getIntrinsicWidth(), drawLeft.getIntrinsicHeight());
        }
        if (drawRight != null) {
            drawRight.setBounds(0, 0, drawRight.getIntrinsicWidth(), drawRight.getIntrinsicHeight());
        }
        tvSuccess.setCompoundDrawables(drawLeft, null, drawRight, null);
        tvSuccess.setCompoundDrawablePadding(drawPadding);
        if (background != null) {
            tvSuccess.setBackground(background);
        }
    }

    /**
     * Called on each retry click, just before the view switches back to loading.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
