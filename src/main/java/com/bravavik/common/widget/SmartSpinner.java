/*
 * Shows a tappable title that opens a dropdown list in a PopupWindow and reports the picked string
 * to an OnItemSelectedListener. Tapping the title toggles the popup. Showing it through showPopup
 * dims the host activity's window and turns the title's trailing arrow icon up, and dismissPopup
 * turns the icon back down. Callers must call setActivity and setShowAsPup before the popup is
 * shown, because the window, the icons and the anchor all come from those fields. setData fills
 * both the local list and the adapter, and the row positions the adapter reports index into that
 * list.
 */
package com.bravavik.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PopupAdapter;
import app.web.OnItemLongClickListener;
import com.bravavik.common.ui.activity.PopupDismissListener;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.List;

public class SmartSpinner extends LinearLayout implements View.OnClickListener,OnItemLongClickListener {
    private static final String TAG = "SmartSpinner";

    private TextView tvTitle;
    private RecyclerView mRecyclerView;
    private Activity mActivity;

    private PopupAdapter mPopupAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Anchor view the popup is placed against; it stays null until setShowAsPup is called.
     */
    private View mAnchor;

    /**
     * Copy of the items last passed to setData. The positions in onItemClick index into it, so it
     * has to keep the same order as the list handed to the adapter.
     */
    private List<String> datas;
    private OnItemSelectedListener listener;

    public SmartSpinner(Context context) {
        this(context, null);
    }

    public SmartSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.smart_spinner, this, true);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.smart_spinner_popup, null, false);
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the list close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // This MATCH_PARENT width replaces the WRAP_CONTENT set above, so the list spans the full
        // width.
        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow.setOnDismissListener(new PopupDismissListener(this));
        mRecyclerView = view.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mPopupAdapter = new PopupAdapter(context);
        mPopupAdapter.setListener(this);
        mRecyclerView.setAdapter(mPopupAdapter);

        datas = new ArrayList<>();
    }

    /**
     * 弹窗消失回调的结果
     */
    public void resetBackgroundAndDismiss() {
        // Restores full opacity before dismissing, which undoes the 0.5 dim applied by showPopup;
        // dismissPopup on its own leaves the window dimmed.
        setBackgroundAlpha(1f);
        dismissPopup();
    }

    /**
     * 更改背景透明度
     *
     * @param alpha 透明度
     */
    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not of this view, and mActivity must
        // already be set by setActivity.
        WindowManager.LayoutParams lp = mActivity.getWindow()
                .getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void dismissPopup() {
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.calendar_icon_down);
        if(drawable != null){
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
            // from the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitle.setCompoundDrawables(null, null, drawable, null);
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            // Only the title registers this listener, so any other id falls to default and does
            // nothing.
            case R.id.tv_title:
                if (mPopupWindow.isShowing()) {
                    dismissPopup();
                } else {
                    showPopup();
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Updates the title and closes the popup before notifying, so the listener sees the
        // spinner already collapsed.
        tvTitle.setText(datas.get(position));
        dismissPopup();
        if (listener != null) {
            listener.onItemSelected(datas.get(position), position);
        }
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setData(List<String> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        // The title always shows the first item after new data, so an empty list makes get(0)
        // throw; callers must pass at least one item.
        tvTitle.setText(this.datas.get(0));
        mPopupAdapter.addAll(this.datas);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setShowAsPup(View view) {
        mAnchor = view;
    }

    /**
     * Places the popup at the top of the anchor's window and leaves the background undimmed,
     * unlike showPopup, which drops the popup below the anchor at half opacity.
     */
    public void show(){
        mPopupWindow.showAtLocation(mAnchor, Gravity.TOP, 0, 0);
        Drawable drawable = ContextCompat.getDrawable(mActivity,R.drawable.calendar_icon_up);
        if(drawable == null){
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    public void showPopup() {
        setBackgroundAlpha(0.5f);
        mPopupWindow.showAsDropDown(mAnchor);
        Drawable drawable = ContextCompat.getDrawable(mActivity,R.drawable.calendar_icon_up);
        // If the up icon can't be loaded, the popup is still shown, with the previous icon.
        if(drawable == null){
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item, int position);
    }
}
