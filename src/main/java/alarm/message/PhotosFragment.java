/*
 * Shows the .jpg and .png files of the app's pictures folder as a four-column grid grouped under
 * header rows, and lets the user select and delete them. onStart scans the folder, and showPhotos
 * flattens the scan into photos, one list of header and photo sections that the adapter reads by
 * position. selectedPhotos holds entries taken from that same list. applySelectAll and
 * deleteSelectedPhotos do their flag and file work off the UI thread and then post back to it. The
 * select-mode flag, set through setSelectMode, decides whether a tap selects a photo or opens it.
 */
package alarm.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norbenia.projectframe.utils.FileUtils;
import com.bravavik.common.adapter.PhotosAdapter;
import com.bravavik.common.bean.VideoBean;
import com.bravavik.common.ui.activity.PhotosActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;

import app.device2.ActionRunnable;
import app.device3.PhotoSection;
import app.util.ClickThrottle;
import app.util.FileHelper;
import dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class PhotosFragment extends BaseAppFragment implements View.OnClickListener {
	public static final int DEFAULT_POSITION = 0;
	private Activity activity;
	/**
	 * Sections chosen in select mode, taken from photos itself. Its size is the count shown in
	 * tv_select_num.
	 */
	private final List<PhotoSection> selectedPhotos = new ArrayList<>();
	/**
	 * Flat grid list made of a header section, then that group's photos, and so on. Positions here
	 * are adapter positions, and showPhotos refills this same list object rather than replacing
	 * it.
	 */
	private List<PhotoSection> photos;
	private RecyclerView recyclerView;
	private PhotosAdapter adapter;
	/**
	 * 是否是选择模式
	 */
	private boolean selectMode = false, allSelected = false;

	/**
	 * Marks every photo as selected or unselected; runs off the UI thread.
	 */
	public static void applySelectAll(PhotosFragment fragment, boolean selected) {
		// Headers carry no photo and are skipped. Deselecting only clears flags and leaves
		// selectedPhotos untouched.
		for (PhotoSection section : fragment.photos) {
			if (section.isHeader)
				continue;
			if (selected) {
				(section.t).setSelected(true);
				fragment.selectedPhotos.add(section);
				continue;
			}
			(section.t).setSelected(false);
		}
		fragment.activity.runOnUiThread(new PhotosUiTask(fragment, 2));
	}

	public static void onPhotoItemClick(PhotosFragment fragment, BaseQuickAdapter adapter, View view, int position) {
		// The tap is ignored whenever ClickThrottle.isRapid(300) returns true.
		if (!ClickThrottle.getInstance().isRapid(300)) {
			if (null == fragment.photos || fragment.photos.isEmpty())
				return;
			// position is an adapter position, so it may land on a header, which has no action.
			PhotoSection section = fragment.photos.get(position);
			if (section.isHeader)
				return;
			if (fragment.selectMode) {
				// A selected photo is dropped from the selection, and the select-all icon resets
				// once nothing is left. An unselected photo is added unless it is already listed.
				if ((section.t).isSelected()) {
					(section.t).setSelected(false);
					fragment.selectedPhotos.remove(section);
					if (fragment.selectedPhotos.isEmpty())
						fragment.setSelectAllChecked(false);
				} else {
					(section.t).setSelected(true);
					if (!fragment.selectedPhotos.contains(section))
						fragment.selectedPhotos.add(section);
				}
				fragment.viewUtils.setText(R.id.tv_select_num,
						fragment.getString(R.string.album_selected_x_pictures, fragment.selectedPhotos.size()));
				fragment.adapter.notifyItemChanged(position);
			} else {
				// Outside select mode the tap opens PhotosActivity with the photo's VideoBean
				// under "data".
				Intent intent = new Intent(fragment.getActivity(), PhotosActivity.class);
				intent.putExtra("data", (Parcelable) section.t);
				fragment.startActivity(intent);
			}
		}
	}

	/**
	 * Deletes the files of the selected photos; runs off the UI thread.
	 */
	public static void deleteSelectedPhotos(PhotosFragment fragment) {
		List<PhotoSection> deleted = new ArrayList<>();
		// Only sections whose file was actually deleted are collected; a failed delete keeps its
		// grid entry.
		for (PhotoSection section : fragment.selectedPhotos) {
			if (FileHelper.deleteFile(section.t.getUrl()))
				deleted.add(section);
		}
		fragment.selectedPhotos.clear();
		// The grid's list is changed on the UI thread only, before the grid is rebuilt from it.
		fragment.activity.runOnUiThread(() -> fragment.photos.removeAll(deleted));
		// runOnUiThread keeps the two posts in order, so this task runs after the list has already
		// shrunk.
		fragment.activity.runOnUiThread(new PhotosUiTask(fragment, 1));
	}

	public static void refreshSelectionCount(PhotosFragment fragment) {
		fragment.viewUtils.setText(R.id.tv_select_num,
				fragment.getString(R.string.album_selected_x_pictures, fragment.selectedPhotos.size()));
		fragment.adapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the sectioned list from the remaining photos.
	 */
	public static void reloadPhotos(PhotosFragment fragment) {
		fragment.stopLoading();
		// The photos are copied out first because showPhotos clears photos before reading its
		// argument. The headers are dropped here and rebuilt there.
		ArrayList<VideoBean> list = new ArrayList<>();
		for (PhotoSection section : fragment.photos) {
			if (section.isHeader)
				continue;
			list.add(section.t);
		}
		fragment.showPhotos(list);
		fragment.setSelectAllChecked(false);
		fragment.viewUtils.setText(R.id.tv_select_num,
				fragment.getString(R.string.album_selected_x_pictures, fragment.selectedPhotos.size()));
	}

	private void setSelectAllChecked(boolean isChecked) {
		allSelected = isChecked;
		viewUtils.setImageDrawable(R.id.iv_select_all, ContextCompat.getDrawable(activity,
				isChecked ? R.drawable.album_icon_duox_h : R.drawable.album_icon_duox_n));
	}

	@Override
	protected int setLayoutById() {
		return R.layout.photos_fragment;
	}

	@Override
	protected void initData() {
		activity = getActivity();
		photos = new ArrayList<>();
		// recyclerView must already be set by initView. The adapter is given the same photos list
		// that showPhotos later refills.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
		adapter = new PhotosAdapter(activity, photos);
		adapter.setOnItemClickListener(new PhotosClickListener(this, 0));
		recyclerView.setAdapter(adapter);
	}

	private void showPhotos(List<VideoBean> list) {
		photos.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				VideoBean video = list.get(i);
				// A header opens the list and each change of cover path. For example, paths A, A,
				// B give header A, photo, photo, header B, photo. An empty path after the first
				// item never starts a header.
				if (i == 0) {
					photos.add(new PhotoSection(true, video.getCoverPath()));
				} else {
					if (!TextUtils.isEmpty(video.getCoverPath())
							&& !video.getCoverPath().equals(list.get(i - 1).getCoverPath()))
						photos.add(new PhotoSection(true, video.getCoverPath()));
				}
				photos.add(new PhotoSection(video));
			}
		}
		// An empty scan or a null list shows the no-picture empty layout.
		if (null == photos || photos.size() == 0) {
			viewUtils.setVisible(R.id.empty_layout, true);
			((EmptyLayout) viewUtils.getView(R.id.empty_layout)).setType(EmptyLayout.EmptyType.NO_PIC_DATA);
		} else {
			viewUtils.setVisible(R.id.empty_layout, false);
		}
		if (null != adapter)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		recyclerView = (RecyclerView) viewUtils.getView(R.id.recycler_view);
		viewUtils.setOnClickListener(R.id.ll_select_all, this);
		viewUtils.setOnClickListener(R.id.iv_delete_select, this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ll_select_all) {
			// Both buttons refuse to act on an empty grid and show the same toast.
			if (null == photos || photos.isEmpty()) {
				showToast(getString(R.string.album_no_picture));
				return;
			}
			// The icon flips at once and the selection is emptied before the per-photo work starts
			// on a new thread.
			boolean selected = !allSelected;
			setSelectAllChecked(selected);
			selectedPhotos.clear();
			new Thread(new ActionRunnable(this, selected)).start();
		} else if (id == R.id.iv_delete_select) {
			if (null == photos || photos.isEmpty()) {
				showToast(getString(R.string.album_no_picture));
				return;
			}
			if (selectedPhotos.isEmpty()) {
				showToast(getString(R.string.album_not_select_picture));
				return;
			}
			new ConfirmDialog(activity, null, getString(R.string.album_confirm_delete_picture),
					getString(R.string.global_cancel), null, getString(R.string.global_confirm2),
					new PhotosClickListener(this, 1)).show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// In select mode the folder is not rescanned, since showPhotos would replace the sections
		// that selectedPhotos refers to.
		if (!selectMode) {
			List<VideoBean> list = FileHelper.findVideos(FileUtils.getAppFolderPath(Environment.DIRECTORY_PICTURES),
					".jpg", ".png");
			showPhotos(list);
		}
	}

	/**
	 * 设置选择模式
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (null != photos && !photos.isEmpty()) {
			// Switching mode either way clears every photo flag, the selection and the select-all
			// state. It then shows or hides the delete bar and resets the counter.
			for (PhotoSection section : photos) {
				if (section.isHeader)
					continue;
				(section.t).setSelected(false);
			}
		}
		if (null != adapter) {
			adapter.setSelectMode(this.selectMode);
			adapter.notifyDataSetChanged();
		}
		selectedPhotos.clear();
		setSelectAllChecked(false);
		viewUtils.setVisible(R.id.rl_delete_function, selectMode);
		viewUtils.setText(R.id.tv_select_num, getString(R.string.album_selected_x_pictures, selectedPhotos.size()));
	}
}
