/*
 * A settings-style row that inflates its own layout and shows any mix of these parts: a left icon,
 * a single layer (label plus input field), a double layer (main plus secondary text), right text,
 * a right icon, a right dot, a switch and a bottom separator. The constructors read the XML
 * attributes once and pass them to initView, which finds every child view and sets each part's
 * visibility by whether its text is empty. Later, the public setters for single or double text
 * show one layer and hide the other. A switch click never changes the switch itself; the requested
 * state goes to SwitchCheckListener, and the owner commits it with setSwitchChecked.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prideria.yuankeshi.R;

import res.StyleableAttrs;
import app.util.DensityUtils;
import app.util.FastClickGuard;

public class EntryView extends LinearLayout {

    private ImageView ivLeftIcon, ivRightDot, ivRightIcon;
    private RelativeLayout rlBg;
    private Switch switchRight;
    private TextView tvRightMore;
    private View vBottomSeparate, vSingleGap;
    private LinearLayout llSingleLayer, llDoubleLayer;
    private EditText etSingleInput;
    private TextView tvSingleMain, tvDoubleMain;
    public TextView tvDoubleSecondary;
    /**
     * Written only by setSwitchEnable, so it always matches the switch's enabled state; it starts
     * true.
     */
    private boolean switchIsEnabled = true;
    private ConstraintLayout clShowArea;

    private SwitchCheckListener switchCheckListener;

    /**
     * Saved before initAttr runs, so attribute reading, inflation and the dp conversions in
     * initView and onMeasure all use the construction context.
     */
    private Context mContext;

    public EntryView(Context context) {
        this(context, null);
    }

    public EntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; defStyleAttr reaches the LinearLayout superclass but is not
     * used when the EntryView attributes are read.
     */
    public EntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, StyleableAttrs.EntryView);
        // Each index feeds the initView parameter in the same position. For example, 10 is the
        // input length limit (default Integer.MAX_VALUE, so effectively no cap) and 13 is the text
        // size in sp (default 15); missing booleans 5, 8 and 0 default to showing the right icon,
        // the separator and the white background.
        initView(typedArray.getDrawable(3),typedArray.getString(11),
                typedArray.getString(9),typedArray.getInteger(10, Integer.MAX_VALUE),
                typedArray.getString(1),typedArray.getString(2),
                typedArray.getString(6), typedArray.getBoolean(12, false),
                typedArray.getDrawable(4), typedArray.getBoolean(5, true),
                typedArray.getBoolean(8,true), typedArray.getBoolean(7, false),
                typedArray.getBoolean(0, true), typedArray.getInteger(13, 15)
        );
        // Safe to recycle here because initView has already received every value; the array must
        // not be read after this.
        typedArray.recycle();
    }

    private void initView(Drawable drawableLeft, String singleMainText, String singleInputHint, int singleInputLimit, String doubleLayerMainText, String doubleLayerSecondaryText, String rightMoreText,
                          boolean switchRightShow, Drawable drawableRightIcon, boolean rightIconShow, boolean bottomSeparateShow, boolean bottomSeparateRightMargin, boolean bgIsWhite,float textSize) {
        // Attaches the layout under this view, so the findViewById calls below search it; an id
        // missing from entry_view would make the later calls throw NullPointerException.
        LayoutInflater.from(mContext).inflate(R.layout.entry_view, this, true);
        rlBg = findViewById(R.id.rlBackground);
        clShowArea = findViewById(R.id.cl_show_area);
        ivLeftIcon = findViewById(R.id.iv_left_icon);
        ivRightDot = findViewById(R.id.ivRightDot);
        tvRightMore = findViewById(R.id.tvRightText);
        switchRight = findViewById(R.id.switchRight);
        ivRightIcon = findViewById(R.id.ivRightIcon);
        vBottomSeparate = findViewById(R.id.vBottomSeparate);
        llSingleLayer = findViewById(R.id.llSingleLayer);
        tvSingleMain = findViewById(R.id.tvSingleText);
        vSingleGap = findViewById(R.id.vSingleGap);
        etSingleInput = findViewById(R.id.etSingleInput);
        llDoubleLayer = findViewById(R.id.llDoubleLayer);
        tvDoubleMain = findViewById(R.id.tvDoubleMain);
        tvDoubleSecondary = findViewById(R.id.tvDoubleSecondary);

        // Starts unchecked whatever the layout says; after this, only setSwitchChecked changes the
        // state, because clicks are undone below.
        switchRight.setChecked(false);

        // One sp size for all five text views; setSingleMainTextSize can later change the single
        // label alone.
        tvSingleMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        etSingleInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvDoubleMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvDoubleSecondary.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvRightMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        if (null != drawableLeft) {
            ivLeftIcon.setVisibility(VISIBLE);
            ivLeftIcon.setImageDrawable(drawableLeft);
        } else {
            ivLeftIcon.setVisibility(GONE);
        }

        // Each part is shown only if it has text, and the gap only when both do; e.g. label "Name"
        // with an empty hint shows just the label and no gap.
        if (TextUtils.isEmpty(singleMainText) && TextUtils.isEmpty(singleInputHint)) {
            llSingleLayer.setVisibility(GONE);
        } else {
            llSingleLayer.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(singleMainText)) {
                tvSingleMain.setVisibility(VISIBLE);
                tvSingleMain.setText(singleMainText);
            } else {
                tvSingleMain.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(singleInputHint)) {
                etSingleInput.setVisibility(VISIBLE);
                etSingleInput.setHint(singleInputHint);
            } else {
                etSingleInput.setVisibility(GONE);
            }
            vSingleGap.setVisibility(!TextUtils.isEmpty(singleMainText) && !TextUtils.isEmpty(singleInputHint) ? VISIBLE : GONE);
        }
        // Runs even when the single layer is hidden; with the default Integer.MAX_VALUE the filter
        // never cuts input.
        setSingleInputLimit(singleInputLimit);

        // Same rule as the single layer; if attributes set texts for both layers, both stay
        // visible.
        if (TextUtils.isEmpty(doubleLayerMainText) && TextUtils.isEmpty(doubleLayerSecondaryText)) {
            llDoubleLayer.setVisibility(GONE);
        } else {
            llDoubleLayer.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(doubleLayerMainText)) {
                tvDoubleMain.setVisibility(VISIBLE);
                tvDoubleMain.setText(doubleLayerMainText);
            } else {
                tvDoubleMain.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(doubleLayerSecondaryText)) {
                tvDoubleSecondary.setVisibility(VISIBLE);
                tvDoubleSecondary.setText(doubleLayerSecondaryText);
            } else {
                tvDoubleSecondary.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(rightMoreText)) {
            tvRightMore.setVisibility(VISIBLE);
            tvRightMore.setText(rightMoreText);
        } else {
            tvRightMore.setVisibility(GONE);
        }

        // A null drawable keeps the layout's own image, yet the icon is still shown when
        // rightIconShow is true.
        if (null != drawableRightIcon) {
            ivRightIcon.setImageDrawable(drawableRightIcon);
        }
        ivRightIcon.setVisibility(rightIconShow ? VISIBLE : GONE);
        switchRight.setVisibility(switchRightShow ? VISIBLE : GONE);
        vBottomSeparate.setVisibility(bottomSeparateShow ? VISIBLE : GONE);

        // The cast requires the separator to be a direct child of a RelativeLayout in entry_view;
        // the 15 dp margin is written into the params in place before the first layout.
        if (bottomSeparateRightMargin) {
            RelativeLayout.LayoutParams separateParams = (RelativeLayout.LayoutParams) vBottomSeparate.getLayoutParams();
            separateParams.rightMargin = DensityUtils.dp2px(mContext, 15.0F);
        }

        if (bgIsWhite) {
            rlBg.setBackgroundResource(R.drawable.shape_bg_white);
        } else {
            rlBg.setBackgroundResource(R.color.transparent);
        }

        // Move events are consumed so the thumb cannot be dragged; every change goes through the
        // click handling below.
        switchRight.setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_MOVE);
        // When this runs, the click has already toggled the switch.
        switchRight.setOnClickListener(view -> {
            // Undo the toggle made by the click; the listener gets the requested state
            switchRight.setChecked(!switchRight.isChecked());
            // The undo comes before the guard, so a click dropped as too fast also leaves the
            // state unchanged.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            // Example: the switch is off and the user taps; it flips on, is flipped back off, and
            // the listener gets true. It stays off until setSwitchChecked(true), and without a
            // listener a click has no visible effect.
            if (null != switchCheckListener) {
                switchCheckListener.onSwitchCheckChanged(EntryView.this, !switchRight.isChecked());
            }
        });
    }

    public ImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    public String getRightText() {
        return tvRightMore.getText() != null ? tvRightMore.getText().toString() : "";
    }

    public String getSingleInputText() {
        return etSingleInput.getText() != null ? etSingleInput.getText().toString() : "";
    }

    public boolean getSwitchChecked() {
        return switchRight.isChecked();
    }

    public boolean getSwitchEnable() {
        return switchIsEnabled;
    }

    public TextView getTvRightMore() {
        return tvRightMore;
    }

    public void isShowBottomSeparate(boolean show){
        vBottomSeparate.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only when the parent fixes the height does the background take exactly that height and
        // the content area that height minus 0.3 dp; in other modes their heights stay as
        // inflated.
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (modeHeight == MeasureSpec.EXACTLY){
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            ViewGroup.LayoutParams params = rlBg.getLayoutParams();
            params.height = heightSize;
            rlBg.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = clShowArea.getLayoutParams();
            // dp2px converts the 0.3 dp with the context's density, so the gap scales with the
            // screen.
            params1.height = heightSize - DensityUtils.dp2px(mContext, 0.3f);
            clShowArea.setLayoutParams(params1);
        }
    }

    /**
     * Hides the single layer even when both arguments are empty; an empty argument keeps that
     * line's previous text and visibility, so a line hidden at inflation stays hidden.
     */
    public void setDoubleLayerTexts(CharSequence txtMain, CharSequence txtSecondary) {
        llSingleLayer.setVisibility(GONE);
        llDoubleLayer.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(txtMain)) {
            tvDoubleMain.setText(txtMain);
            tvDoubleMain.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(txtSecondary)) {
            tvDoubleSecondary.setText(txtSecondary);
            tvDoubleSecondary.setVisibility(VISIBLE);
        }
    }

    public void setIvRightIcon(int res){
        ivRightIcon.setImageResource(res);
    }

    public void setRightDotShow(boolean show){
        ivRightDot.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightIconShow(boolean show){
        ivRightIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows the right text even when the content is empty, unlike initView, which hides it when
     * empty.
     */
    public void setRightMoreText(String content) {
        tvRightMore.setText(content);
        tvRightMore.setVisibility(VISIBLE);
    }

    /**
     * Replaces any filters on the right text; TextView applies filters in setText, so after
     * setRightMoreTextLimit(4), setRightMoreText("abcdef") shows "abcd".
     */
    public void setRightMoreTextLimit(int limit) {
        tvRightMore.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    /**
     * An empty hint is ignored, so this cannot clear a hint; it also does not make the input
     * visible.
     */
    public void setSingleInputHint(CharSequence hint) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        etSingleInput.setHint(hint);
    }

    /**
     * Replaces all of the input's filters with one length cap, including the cap set during
     * inflation.
     */
    public void setSingleInputLimit(int limit){
        etSingleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    /**
     * Empty text returns early, so this cannot clear the field; otherwise it switches to the
     * single layer and shows the gap only if the label already has text.
     */
    public void setSingleInputText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        llSingleLayer.setVisibility(VISIBLE);
        llDoubleLayer.setVisibility(GONE);
        etSingleInput.setText(text);
        etSingleInput.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(tvSingleMain.getText().toString())) {
            vSingleGap.setVisibility(VISIBLE);
        } else {
            vSingleGap.setVisibility(GONE);
        }
    }

    public void setSingleInputTextGravity(int gravity){
        etSingleInput.setGravity(gravity);
    }

    public void setSingleInputType(int inputType) {
        etSingleInput.setInputType(inputType);
    }

    /**
     * The gap depends on the input's typed text, not its hint, so a row with only a hint gets no
     * gap here.
     */
    public void setSingleMainText(String mainText) {
        if (TextUtils.isEmpty(mainText)) {
            return;
        }
        llSingleLayer.setVisibility(VISIBLE);
        llDoubleLayer.setVisibility(GONE);
        tvSingleMain.setText(mainText);
        tvSingleMain.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(etSingleInput.getText().toString())) {
            vSingleGap.setVisibility(VISIBLE);
        } else {
            vSingleGap.setVisibility(GONE);
        }
    }

    public void setSingleMainTextColor(int color) {
        tvSingleMain.setTextColor(color);
    }

    public void setSingleMainTextSize(float textSize){
        tvSingleMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setSwitchCheckListener(SwitchCheckListener switchCheckListener) {
        this.switchCheckListener = switchCheckListener;
    }

    public void setSwitchChecked(boolean isChecked) {
        switchRight.setChecked(isChecked);
    }

    /**
     * A disabled switch receives no clicks, so the listener is not called while it is off.
     */
    public void setSwitchEnable(boolean switchIsEnabled) {
        this.switchIsEnabled = switchIsEnabled;
        switchRight.setEnabled(switchIsEnabled);
    }

    /**
     * Receives the state the user asked for, not a state already applied; view is this EntryView.
     */
    public interface SwitchCheckListener {

        void onSwitchCheckChanged(View view, boolean isChecked);
    }
}
