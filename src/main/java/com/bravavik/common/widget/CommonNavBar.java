/*
 * Builds a navigation bar from the nav-bar layout and sends taps on its eight icon and text slots
 * to one listener as NavBarItem values. Every constructor calls init, which gets the ViewHolder
 * for the layout with this view as parent and registers this class as the click handler for all
 * eight slots. All later setters go through that holder. The preset methods (setDefaultIcon,
 * setWhiteIcon and setWhiteIconEnableType) first reset colors and visibility through setDefault or
 * setDefaultWhite, then show only the slots their arguments fill. Single-slot setters such as
 * setRightText change one slot and leave the rest as they are.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.prideria.yuankeshi.R;

import app.util.StringUtils;

/**
 * Desc: 导航栏
 */
public class CommonNavBar extends RelativeLayout implements View.OnClickListener {

    /**
     * One value per clickable slot; onClick maps each of the eight registered view ids to exactly
     * one of these.
     */
    public static enum NavBarItem {
        LEFT_FIRST, LEFT_SECOND, RIGHT_FIRST, RIGHT_SECOND, LEFT_TEXT, LEFT_SEC_TEXT, RIGHT_TEXT, RIGHT_SEC_TEXT
    }

    /**
     * Null until setOnNavBarClick is called, so taps before then produce no callback.
     */
    private OnNavBarClickListener onNavBarClick;
    /**
     * Set once in init and used by every setter as the only route to the child views.
     */
    private ViewHolder viewHolder;

    public CommonNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CommonNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonNavBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context c) {
        // Must come before the click registrations below, since they find the child views through
        // this holder.
        viewHolder = ViewHolder.get(c, R.layout.layout_nav_bar, this);
        viewHolder.setOnClickListener(R.id.NavBar_LeftFirst, this);
        viewHolder.setOnClickListener(R.id.NavBar_LeftSecond, this);
        viewHolder.setOnClickListener(R.id.NavBar_RightFirst, this);
        viewHolder.setOnClickListener(R.id.NavBar_RightSecond, this);
        viewHolder.setOnClickListener(R.id.NavBar_LeftText,this);
        viewHolder.setOnClickListener(R.id.NavBar_LeftSecText,this);
        viewHolder.setOnClickListener(R.id.NavBar_RightText,this);
        viewHolder.setOnClickListener(R.id.NavBar_RightSecText,this);

    }

    /**
     * 设置默认属性
     */
    private void setDefault() {
        // Resets the background, title and side text colors, and hides all four icons and the
        // first text slot on each side. The title text, LeftSecText and RightSecText keep their
        // current state, so callers set those separately.
        setBG(R.color.transparent);
        setTitleColor(R.color.app_main_text_color);
        setLeftRightTextColor(android.R.color.white);
        viewHolder.setVisible(R.id.NavBar_LeftFirst, false);
        viewHolder.setVisible(R.id.NavBar_LeftSecond, false);
        viewHolder.setVisible(R.id.NavBar_RightFirst, false);
        viewHolder.setVisible(R.id.NavBar_RightSecond, false);
        viewHolder.setVisible(R.id.NavBar_LeftText, false);
        viewHolder.setVisible(R.id.NavBar_RightText, false);
    }

    /**
     * 设置默认属性_白色
     */
    private void setDefaultWhite() {
        // After setDefault, the only value that changes is the first side text color, which
        // becomes app_main_text_color instead of white. The background and title calls repeat the
        // values setDefault already set.
        setDefault();
        setBG(R.color.transparent);
        setTitleColor(R.color.app_main_text_color);
        setLeftRightTextColor(R.color.app_main_text_color);
    }

    public String getRightText() {
        // Reads the right text slot even when it is hidden, so the result may be text left from an
        // earlier call.
        return viewHolder.getText(R.id.NavBar_RightText).toString();
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the listener on its own. An id outside the eight registered ones
        // matches no branch and gives no callback.
        int id = v.getId();
        if (id == R.id.NavBar_LeftFirst) {
            if (onNavBarClick != null)
                onNavBarClick.onNavBarClick(NavBarItem.LEFT_FIRST);

        } else if (id == R.id.NavBar_LeftSecond) {
            if (onNavBarClick != null)
                onNavBarClick.onNavBarClick(NavBarItem.LEFT_SECOND);

        } else if (id == R.id.NavBar_RightFirst) {
            if (onNavBarClick != null)
                onNavBarClick.onNavBarClick(NavBarItem.RIGHT_FIRST);

        } else if (id == R.id.NavBar_RightSecond) {
            if (onNavBarClick != null)
                onNavBarClick.onNavBarClick(NavBarItem.RIGHT_SECOND);

        }else if (id == R.id.NavBar_LeftText){
            if (onNavBarClick != null)
                onNavBarClick.onNavBarClick(NavBarItem.LEFT_TEXT);
        }else if (id == R.id.NavBar_LeftSecText){
            if (onNavBarClick != null)
                onNavBarClick.onNavBarClick(NavBarItem.LEFT_SEC_TEXT);
        }else if (id == R.id.NavBar_RightText){
            if (onNavBarClick != null)
                onNavBarClick.onNavBarClick(NavBarItem.RIGHT_TEXT);
        }else if (id == R.id.NavBar_RightSecText){
            if (onNavBarClick != null)
                onNavBarClick.onNavBarClick(NavBarItem.RIGHT_SEC_TEXT);
        }
    }

    /**
     * 设置背景色或图片
     */
    public void setBG(int resource) {
        // Applies to the NavBar_RL child container, not to this view itself.
        viewHolder.setBackgroundRes(R.id.NavBar_RL, resource);
    }

    /**
     * 设置默认左侧和右侧的图标
     *
     * @param left    左侧图标
     * @param right   右图标
     * @param midText 中间标题
     */
    public void setDefaultIcon(int left, int right, String midText) {
        // A zero icon id leaves its slot hidden. For example, setDefaultIcon(icon, 0, "Title")
        // shows only the left icon and the title. An empty title keeps the previous title text,
        // because setDefault does not clear it.
        setDefault();
        viewHolder.setVisible(R.id.NavBar_LeftFirst, left != 0);
        viewHolder.setVisible(R.id.NavBar_RightFirst, right != 0);
        if (left != 0)
            viewHolder.setImageResource(R.id.NavBar_LeftFirst, left);

        if (right != 0)
            viewHolder.setImageResource(R.id.NavBar_RightFirst, right);

        if (!StringUtils.isEmpty(midText))
            setTitle(midText);
    }

    /**
     * 设置左右字体颜色
     */
    public void setLeftRightTextColor(int resource) {
        // Colors only the first left and right text slots; the second text slots keep their own
        // color.
        viewHolder.setTextColorRes(R.id.NavBar_LeftText, resource);
        viewHolder.setTextColorRes(R.id.NavBar_RightText, resource);
    }

    /**
     * 设置左侧第二个文字
     *
     * @param text 文字
     */
    public void setLeftSecText(String text) {
        // Null or empty text hides the slot instead of showing blank text.
        if (TextUtils.isEmpty(text)) {
            viewHolder.setVisible(R.id.NavBar_LeftSecText, false);
        } else {
            viewHolder.setVisible(R.id.NavBar_LeftSecText, true);
            viewHolder.setText(R.id.NavBar_LeftSecText, text);
        }
    }

    /**
     * 左侧第二个视图
     */
    public void setLeftSecView(int icon) {
        // Only a positive id is shown; zero or a negative id hides the second left icon.
        if (icon > 0) {
            viewHolder.setVisible(R.id.NavBar_LeftSecond, true);
            viewHolder.setImageResource(R.id.NavBar_LeftSecond, icon);
        } else {
            viewHolder.setVisible(R.id.NavBar_LeftSecond, false);
        }
    }

    /**
     * 设置左侧显示文字
     *
     * @param text 文字
     */
    public void setLeftText(String text) {
        // Hides the first left icon so the text takes its place. When text is empty, both the icon
        // and the text end up hidden.
        viewHolder.setVisible(R.id.NavBar_LeftFirst, false);
        if (TextUtils.isEmpty(text)) {
            viewHolder.setVisible(R.id.NavBar_LeftText, false);
        } else {
            viewHolder.setVisible(R.id.NavBar_LeftText, true);
            viewHolder.setText(R.id.NavBar_LeftText, text);
        }
    }

    /**
     * 设置左侧默认视图
     */
    public void setLeftView(int icon) {
        if (icon > 0) {
            viewHolder.setVisible(R.id.NavBar_LeftFirst, true);
            viewHolder.setImageResource(R.id.NavBar_LeftFirst, icon);
        } else {
            viewHolder.setVisible(R.id.NavBar_LeftFirst, false);
        }
    }

    /**
     * 设置标题栏点击事件
     */
    public void setOnNavBarClick(OnNavBarClickListener onNavBarClick) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.onNavBarClick = onNavBarClick;
    }

    /**
     * 设置右侧第二个文字
     *
     * @param text 文字
     */
    public void setRightSecText(String text) {
        if (TextUtils.isEmpty(text)) {
            viewHolder.setVisible(R.id.NavBar_RightSecText, false);
        } else {
            viewHolder.setVisible(R.id.NavBar_RightSecText, true);
            viewHolder.setText(R.id.NavBar_RightSecText, text);
        }
    }

    /**
     * 右侧第二个视图
     */
    public void setRightSecView(int icon) {
        if (icon > 0) {
            viewHolder.setVisible(R.id.NavBar_RightSecond, true);
            viewHolder.setImageResource(R.id.NavBar_RightSecond, icon);
        } else {
            viewHolder.setVisible(R.id.NavBar_RightSecond, false);
        }
    }

    /**
     * 右侧文字
     */
    public void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            viewHolder.setVisible(R.id.NavBar_RightText, false);
        } else {
            viewHolder.setVisible(R.id.NavBar_RightText, true);
            viewHolder.setText(R.id.NavBar_RightText, text);
        }
    }

    /**
     * 设置右侧默认视图
     */
    public void setRightView(int icon) {
        if (icon <= 0) {
            viewHolder.setVisible(R.id.NavBar_RightFirst, false);
        } else {
            viewHolder.setVisible(R.id.NavBar_RightFirst, true);
            viewHolder.setImageResource(R.id.NavBar_RightFirst, icon);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String text) {
        viewHolder.setText(R.id.NavBar_Title, text);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int id) {
        viewHolder.setTextColorRes(R.id.NavBar_Title, id);
    }

    /**
     * 设置视图是否可点
     */
    public void setViewEnabled(int id, boolean enabled) {
        // Works for any child id the holder can find, not only the nav bar slots.
        viewHolder.getView(id).setEnabled(enabled);
    }

    /**
     * 设置默认白色图标
     *
     * @param left  左侧图标
     * @param right 右侧图标
     * @param title 中间标题
     */
    public void setWhiteIcon(int left, int right, String title) {
        // Same steps as setDefaultIcon(int, int, String), but it starts from setDefaultWhite, so
        // the side text uses app_main_text_color.
        setDefaultWhite();
        viewHolder.setVisible(R.id.NavBar_LeftFirst, left != 0);
        viewHolder.setVisible(R.id.NavBar_RightFirst, right != 0);
        if (left != 0)
            viewHolder.setImageResource(R.id.NavBar_LeftFirst, left);

        if (right != 0)
            viewHolder.setImageResource(R.id.NavBar_RightFirst, right);

        if (!StringUtils.isEmpty(title))
            setTitle(title);
    }

    /**
     * 设置默认左侧图标和右侧两个图标
     *
     * @param left        左侧图标
     * @param rightFirst  右侧第一个图标
     * @param rightSecond 右侧第二个图标
     * @param title       中间标题
     */
    public void setDefaultIcon(int left, int rightFirst, int rightSecond, String title) {
        // Three-icon variant: each nonzero id shows its slot and sets the image there, and each
        // zero leaves that slot hidden after setDefault.
        setDefault();
        viewHolder.setVisible(R.id.NavBar_LeftFirst, left != 0);
        viewHolder.setVisible(R.id.NavBar_RightFirst, rightFirst != 0);
        viewHolder.setVisible(R.id.NavBar_RightSecond, rightSecond != 0);
        if (left != 0)
            viewHolder.setImageResource(R.id.NavBar_LeftFirst, left);

        if (rightFirst != 0)
            viewHolder.setImageResource(R.id.NavBar_RightFirst, rightFirst);

        if (rightSecond != 0)
            viewHolder.setImageResource(R.id.NavBar_RightSecond, rightSecond);

        if (!StringUtils.isEmpty(title))
            setTitle(title);
    }

    /**
     * 设置默认白色图标
     *
     * @param left     左侧图标
     * @param right    右侧文字
     * @param midText  中间标题
     */
    public void setWhiteIcon(int left, String right, String midText) {
        setDefaultWhite();
        viewHolder.setVisible(R.id.NavBar_LeftFirst, left != 0);
        // The right icon is always hidden here. The right text is shown only when it is non-empty;
        // otherwise it stays hidden from setDefaultWhite.
        viewHolder.setVisible(R.id.NavBar_RightFirst, false);
        if (left != 0)
            viewHolder.setImageResource(R.id.NavBar_LeftFirst, left);

        if (!StringUtils.isEmpty(right)){
            viewHolder.setVisible(R.id.NavBar_RightText,true);
            viewHolder.setText(R.id.NavBar_RightText,right);
        }

        if (!StringUtils.isEmpty(midText))
            setTitle(midText);
    }
    /**
     * 设置右上文字  是否可点
     *
     * @param left     左侧图标
     * @param right    右文字
     * @param midText  中间标题
     */
    public void setWhiteIconEnableType(int left, String right, String midText,boolean enabled,int color) {
        setDefaultWhite();
        viewHolder.setVisible(R.id.NavBar_LeftFirst, left != 0);
        viewHolder.setVisible(R.id.NavBar_RightFirst, false);
        if (left != 0)
            viewHolder.setImageResource(R.id.NavBar_LeftFirst, left);

        // The enabled flag and the color apply only when the right text is non-empty. The color
        // goes to TextView.setTextColor, so it is a color value, not a resource id.
        if (!StringUtils.isEmpty(right)){
            TextView textView = (TextView) viewHolder.getView(R.id.NavBar_RightText);
            textView.setVisibility(View.VISIBLE);
            textView.setText(right);
            textView.setEnabled(enabled);
            textView.setTextColor(color);
        }

        if (!StringUtils.isEmpty(midText))
            setTitle(midText);
    }

    /**
     * 设置默认白色图标
     */
    public void setWhiteIcon(String text, String midText) {
        setDefaultWhite();
        // Shows the left icon without setting an image, so it displays whatever image the slot
        // already holds.
        viewHolder.setVisible(R.id.NavBar_LeftFirst, true);
        viewHolder.setVisible(R.id.NavBar_RightFirst, false);

        if (!StringUtils.isEmpty(text)) {
            viewHolder.setVisible(R.id.NavBar_RightText, true);
            viewHolder.setText(R.id.NavBar_RightText, text);
        }

        if (!StringUtils.isEmpty(midText))
            setTitle(midText);
    }

    /**
     * 设置左侧图标和右侧文字
     *
     * @param left    左侧图标
     * @param right   右侧文字
     * @param midText 中间标题
     */
    public void setDefaultIcon(int left, String right, String midText) {
        // Same flow as the icon-only variant, but the right side shows text instead of an icon,
        // and only when that text is non-empty.
        setDefault();
        viewHolder.setVisible(R.id.NavBar_LeftFirst, left != 0);
        viewHolder.setVisible(R.id.NavBar_RightFirst, false);
        if (left != 0)
            viewHolder.setImageResource(R.id.NavBar_LeftFirst, left);

        if (!StringUtils.isEmpty(right)) {
            viewHolder.setVisible(R.id.NavBar_RightText, true);
            viewHolder.setText(R.id.NavBar_RightText, right);
        }

        if (!StringUtils.isEmpty(midText))
            setTitle(midText);
    }

    /**
     * 标题栏监听
     */
    public interface OnNavBarClickListener {
        /**
         * Receives the slot that was tapped; the call comes from onClick on the thread that
         * delivers the click.
         */
        void onNavBarClick(NavBarItem navBarItem);
    }
}
