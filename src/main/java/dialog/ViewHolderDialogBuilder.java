/*
 * Builds a custom-layout AlertDialog once, at construction, and keeps it together with a
 * ViewHolder for the inflated layout. The *At methods read and change views in that layout by id
 * through the holder. The show methods display the same prebuilt dialog each time, and the bottom
 * variants also set gravity, animation and size.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.prideria.yuankeshi.R;

public class ViewHolderDialogBuilder extends AlertDialog.Builder {
	private AlertDialog dialog;
	private ViewHolder holder;

	public ViewHolderDialogBuilder(Context context, int resId) {
		super(context);
		init(context, resId, true);
	}

	public ViewHolderDialogBuilder(Context context, int resId, boolean cancelable) {
		super(context);
		init(context, resId, cancelable);
	}

	/**
	 * create() takes a snapshot of the builder, so builder setters called after construction do
	 * not affect the stored dialog.
	 */
	private void init(Context context, int resId, boolean cancelable) {
		// 为AlertDialog设置布局
		holder = ViewHolder.get(context, resId);
		setView(holder.getView());

		dialog = create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);

		// 设置背景色
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.closeOptionsMenu();
	}

	/**
	 * 在底部显示Dialog
	 */
	public AlertDialog showAtBottom() {
		if (dialog != null) {
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// 设置动画
			window.setWindowAnimations(R.style.BottomDialogAnimation);
			dialog.show();
			// Resizing comes after show(), and a size of 0 by 0 means full width with height
			// wrapping the content.
			resize(0, 0);
		}
		return dialog;
	}

	/**
	 * 在底部显示Dialog
	 */
	public AlertDialog showWithSize(int width, int height) {
		if (dialog != null) {
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// 设置动画
			window.setWindowAnimations(R.style.BottomDialogAnimation);
			dialog.show();
			resize(width, height);
		}
		return dialog;
	}

	/**
	 * Unlike the base Builder.show, this does not create a new dialog; it shows the one built in
	 * init and returns it.
	 */
	@Override
	public AlertDialog show() {
		if (dialog != null)
			dialog.show();
		return dialog;
	}

	/**
	 * 关闭弹框
	 */
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public String getTagAt(int viewId) {
		// Throws ClassCastException if the view's tag is not a String, and returns null if no tag
		// is set.
		return (String) holder.getView(viewId).getTag();
	}

	public CharSequence getTextAt(int viewId) {
		return holder.getText(viewId);
	}

	public void setVisibilityAt(int viewId, boolean visible) {
		holder.setVisible(viewId, visible);
	}

	public <T extends View> T getViewAt(int viewId) {
		return holder.getView(viewId);
	}

	public void setTextAt(int viewId, CharSequence text) {
		holder.setText(viewId, text);
	}

	public void setImageResourceAt(int viewId, int resId) {
		holder.setImageResource(viewId, resId);
	}

	public void setClickListenerAt(int viewId, View.OnClickListener listener) {
		holder.setOnClickListener(viewId, listener);
	}

	/**
	 * A value of 0 picks the default: MATCH_PARENT for the width and WRAP_CONTENT for the height.
	 * Other values are taken as pixels, so resize(600, 0) gives a 600 px width and a wrapped
	 * height.
	 */
	public void resize(int width, int height) {
		if (dialog.getWindow() == null) return;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width == 0 ? WindowManager.LayoutParams.MATCH_PARENT : width;
		params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
		dialog.getWindow().setAttributes(params);
	}
}
