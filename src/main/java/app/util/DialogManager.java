/*
 * Builds and shows the app's dialogs through one lazily created shared instance. Each show method
 * gets a fresh dialog from createDialog, createCustomDialog or its own inline code, then fills the
 * views, sets the cancel rules and calls show. Button clicks go to listener objects or a
 * CallbackRouter. The listeners shown here call dismissDialog before passing the pressed button to
 * the caller's callback. Every method reads or replaces the single currentDialog field, so opening
 * a new dialog displaces the older one.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.prideria.yuankeshi.R;

import app.device2.CallbackRouter;
import dialog.ConfirmDialog;

/**
 * Tracks at most one dialog. Each show or create call dismisses the dialog it tracked and
 * replaces currentDialog.
 */
public class DialogManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object.
     */
    private static volatile DialogManager instance = null;
    /**
     * The only dialog this manager can dismiss; it is null when nothing is tracked.
     */
    private Dialog currentDialog;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public void showMessageDialog(Activity activity, String title, SpannableString content,
                                  String leftText, String rightText, ButtonCallback callback) {
        // Style 0 selects BaseDialog, and width and height of -1 become full width and wrapped
        // height, centered. A null result means the activity was null or finishing.
        ViewHolder holder = ViewHolder.get(activity, R.layout.dialog_authority_message);
        currentDialog = createDialog(activity, holder.getView(), 0, -1, -1);
        if (currentDialog == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            holder.setVisible(R.id.MessageDialog_Title, false);
        } else {
            holder.setVisible(R.id.MessageDialog_Title, true);
            holder.setText(R.id.MessageDialog_Title, title);
        }
        TextView contentView = (TextView) holder.getView(R.id.MessageDialog_Content);
        // TextUtils.isEmpty accepts any CharSequence, so a null or empty span hides the content
        // row. LinkMovementMethod lets clickable spans in the text respond to taps.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(content);
        }
        holder.setText(R.id.MessageDialog_LeftBtn, leftText);
        holder.setText(R.id.MessageDialog_RightBtn, rightText);
        // Index 0 reports LEFT and index 1 reports RIGHT through MessageDialogClickListener.
        holder.setOnClickListener(R.id.MessageDialog_LeftBtn, new MessageDialogClickListener(this, callback, 0));
        holder.setOnClickListener(R.id.MessageDialog_RightBtn, new MessageDialogClickListener(this, callback, 1));
        currentDialog.setCancelable(false);
        currentDialog.setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it, so this dialog closes only through its
        // buttons.
        currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        currentDialog.show();
    }


    public void showDeleteDialog(Activity activity, String title, String content,
                                 String checkBoxText, CheckedCallback callback) {
        ViewHolder holder = ViewHolder.get(activity, R.layout.dialog_delete_camera);
        View view = holder.getView();
        // 如果activity正在销毁，则取消弹框
        if (activity.isFinishing()) {
            currentDialog = null;
        } else {
            // 只能有一个dialog对象,如果弹出dialog前currentDialog不为null,
            // 则隐藏该Dialog,避免多个提示框同时存在产生bug
            dismissDialog();
            currentDialog = new Dialog(activity, R.style.BaseDialog);
            currentDialog.setContentView(view);
            // With both gravities at -1 the window sits at the bottom, horizontally centered, at
            // full width and wrapped height.
            applyWindowLayout(currentDialog, -1, -1, -1, -1);
        }
        if (currentDialog == null) {
            return;
        }
        holder.setText(R.id.tv_title, title);
        if (StringUtils.isEmpty(content)) {
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setVisible(R.id.tv_content, true);
            holder.setText(R.id.tv_content, content);
        }
        CheckBox checkBox = (CheckBox) holder.getView(R.id.delete_checkbox);
        checkBox.setText(checkBoxText);
        holder.setOnClickListener(R.id.btn_false, new DeleteDialogClickListener(this, callback, checkBox, 0));
        holder.setOnClickListener(R.id.btn_true, new DeleteDialogClickListener(this, callback, checkBox, 1));
        currentDialog.setCancelable(false);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();

    }

    public void showLoadingDialog(Activity activity) {
        // The back key may close the loading dialog, but a touch outside it may not.
        currentDialog = createDialog(activity, ViewHolder.get(activity, R.layout.dialog_loding).getView(), R.style.BaseNoFrameDialog, -1, -1);
        if (currentDialog != null) {
            currentDialog.setCancelable(true);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.show();
        }
    }

    /**
     * 显示只带有一个右侧按钮的简单提示框
     *
     * @param content      提示框消息内容
     * @param rightMessage 右侧按钮消息内容
     */
    public void showSimpleDialog(Activity activity, String title, String content,
                                 String rightMessage, ButtonCallback callback) {
        // rightMessage fills rightBtnText, the left and middle texts get null, and neither back
        // nor an outside touch cancels the dialog.
        showConfigurableDialog(activity, null, content, null,
                rightMessage, null, false, false, callback);
    }

    /**
     * 显示带标题的简单提示框
     *
     * @param title         提示框标题
     * @param content       提示框消息内容
     * @param leftMessage   左侧按钮消息内容
     * @param rightMessage  右侧按钮消息内容
     */
    public void showTitledDialog(Activity activity, String title, String content,
                                 String leftMessage, String rightMessage, ButtonCallback callback) {
        showConfigurableDialog(activity, title, content, leftMessage,
                null, rightMessage, false, false, callback);
    }

    /**
     * 显示自定义带有3个按钮的提示框
     *
     * @param title               提示框标题
     * @param content             提示框消息内容
     * @param leftBtnText         左侧按钮消息内容
     * @param rightBtnText        右侧按钮消息内容
     * @param middleBtnText       中间按钮消息内容
     * @param cancelable          是否可以取消
     * @param canceledOnTouchOutside 是否可以自动取消，true，触摸外部自动取消，false 不自动取消
     */
    public void showConfigurableDialog(Activity activity, String title, String content,
                                       String leftBtnText, String rightBtnText, String middleBtnText,
                                       boolean cancelable, boolean canceledOnTouchOutside,
                                       ButtonCallback callback) {
        // Builds the dialog through createCustomDialog, then applies the two cancel flags before
        // show.
        createCustomDialog(activity, title, content,
                leftBtnText, rightBtnText, middleBtnText, callback);
        if (currentDialog == null) {
            return;
        }
        currentDialog.setCancelable(cancelable);
        currentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        currentDialog.show();
    }

    /**
     * 创建自定义的dialog
     *
     * @param activity       当前上下文
     * @param view 显示的视图
     * @return 返回创建的dialog对象，如果返回null说明创建失败
     */
    public Dialog createDialog(Activity activity, View view, int style,
                               int width, int height) {
        // 如果activity正在销毁，则取消弹框
        if (activity == null || activity.isFinishing()) {
            // Null signals that no dialog was built; the previously tracked dialog is left as it
            // was.
            return null;
        } else {
            // 只能有一个dialog对象,如果弹出dialog前currentDialog不为null,
            // 则隐藏该Dialog,避免多个提示框同时存在产生bug
            dismissDialog();
            // 0 means no style was chosen, so BaseDialog is used.
            if (style == 0) {
                style = R.style.BaseDialog;
            }
            currentDialog = new Dialog(activity, style);
            currentDialog.setContentView(view);
            // A vGravity of CENTER makes applyWindowLayout center the window whatever hGravity is.
            applyWindowLayout(currentDialog, width, height, Gravity.CENTER, -1);
        }
        return currentDialog;
    }

    /**
     * 创建带有3个button的提示框
     *
     * @param activity         弹窗所属的activity
     * @param title            标题
     * @param content          子标题
     * @param leftBtnText      左按钮的文字
     * @param rightBtnText     右按钮文字
     * @param middleBtnText    中间按钮文字
     * @param callback         按钮点击回调
     * @return 返回一个提示框的Dialog对象
     */
    public Dialog createCustomDialog(Activity activity, String title, String content,
                                     String leftBtnText, String rightBtnText, String middleBtnText,
                                     ButtonCallback callback) {
        // The callback reaches the caller through a CallbackRouter that also holds this manager.
        dismissDialog();
        currentDialog = new ConfirmDialog(activity, title, content, leftBtnText,
                rightBtnText, middleBtnText, new CallbackRouter(this, callback));
        return currentDialog;
    }

    /**
     * 关闭当前的dialog
     */
    public void dismissDialog() {
        // Only a dialog that is showing gets dismissed, and an exception from dismiss is
        // swallowed. The reference is cleared in every case, so a dialog that was built but never
        // shown is simply dropped.
        if (currentDialog != null && currentDialog.isShowing()) {
            try {
                currentDialog.dismiss();
            } catch (Exception e) {
                currentDialog = null;
            }
        }
        currentDialog = null;
    }

    /**
     * 设置dialog对象视图属性
     *
     * @param dialog  需要设置的对象
     * @param width   需要设置的的宽度
     * @param height  需要设置的的高度
     * @param vGravity 需要设置的垂直重力方向
     * @param hGravity 需要设置的水平重力方向
     */
    public void applyWindowLayout(Dialog dialog, int width, int height,
                                  int vGravity, int hGravity) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // A width of zero or less means full parent width; a height of zero or less means wrap
        // content.
        layoutParams.width = width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        layoutParams.height = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        // CENTER on either axis centers the window. Otherwise, -1 on either axis gives bottom and
        // horizontally centered. Two real values are combined, so TOP and LEFT give LEFT | TOP.
        if (vGravity != Gravity.CENTER && hGravity != Gravity.CENTER) {
            if ((vGravity == -1) || (hGravity == -1)) {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                layoutParams.gravity = hGravity | vGravity;
            }
        } else {
            layoutParams.gravity = Gravity.CENTER;
        }
        dialogWindow.setAttributes(layoutParams);

    }

    /**
     * The button that was pressed. The listeners here report LEFT for index 0 and RIGHT for every
     * other index.
     */
    public enum ButtonPosition {
        LEFT,
        MIDDLE,
        RIGHT;
    }

    /**
     * Receives the pressed button from message and confirm dialogs.
     */
    public interface ButtonCallback {
        void onButtonClick(ButtonPosition position);
    }

    /**
     * Like ButtonCallback, plus the delete dialog's checkbox state at the moment of the click.
     */
    public interface CheckedCallback {
        void onChecked(ButtonPosition position, boolean checked);
    }

}
