/*
 * Lets the user view or edit one lock member and change that member's avatar. initData fills the
 * form from the member map passed in the "ITEM" extra. initView switches the screen to add mode
 * when ACTION_TYPE is non-zero. The avatar flow runs as a chain of activity results: album pick
 * (2050) or camera (2049), then crop (2051), then upload. A successful upload sets profilePath,
 * and the save action posts profilePath together with the form fields to the lock user endpoint.
 * prepareImageFiles must run before any pick or capture, because it sets the file paths that every
 * later step reads.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.LockOpenStyleAdapter;
import app.ui.adapter.MapBuilder;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.util.ImageLoader;
import app.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 成员界面
 */
public class MemberActivity extends BaseActivity implements EntryView.SwitchCheckListener, LockOpenStyleAdapter.OpenStyleListener {
    public static final String TAG = MemberActivity.class.getName();
    /**
     * Zero keeps view mode. Any other value switches initView to add mode, which retitles the bar
     * and hides the phone and notification rows.
     */
    private int actionType;//添加成员和查看成员信息的共用界面
    private CommonNavBar navBar;
    private ImageView photoView;

    private String deviceId;
    /**
     * Filled by prepareImageFiles. cropFilePath is built by plain string concatenation onto this
     * folder path.
     */
    private String avatarFolder = "";
    private String cropFileName;
    private String cropFilePath;
    /**
     * Empty until an avatar upload succeeds. The save request only sends "profile" when this is
     * non-empty, so an unchanged avatar is left out.
     */
    private String profilePath;//服务器获取的头像地址
    private Uri photoUri;
    private File photoFile;
    /**
     * The picture-source sheet. It is created only by a camera_setting click, so the choosePhoto,
     * takePhoto and cancel branches rely on that click having happened first.
     */
    private Dialog dialog;
    /**
     * Also gates saving: when this is null, the save action sends nothing.
     */
    private Map itemMap;//从上个界面传过来的item

    /**
     * Starts from the member map's "open_push" value. It is then kept in step with the switch and
     * sent on save.
     */
    private int openPush;//消息推送，1开 0关

    @Override
    protected int setContentById() {
        return R.layout.activity_family_member;
    }

    /**
     * 头像上传结果
     *
     * @param activity 当前界面
     * @param type     上传结果，成功时消息为头像地址
     */
    public static void onAvatarUploaded(MemberActivity activity, Cfg.OperationResultType type) {
        // A SUCCESS message carries the uploaded avatar address. FAIL shows a toast, and any other
        // result type is ignored.
        if (type == Cfg.OperationResultType.SUCCESS) {
            // 通知媒体库扫描裁剪后的图片
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(activity.cropFilePath))));
            activity.profilePath = type.getMessage();
        } else if (type == Cfg.OperationResultType.FAIL) {
            ToastUtils.getInstance().showOneToast(activity.getResources().getString(R.string.global_screenshot_fail));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_setting) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            View inflate = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
            dialog.setContentView(inflate);
            Window win = dialog.getWindow();
            if (win != null) {
                win.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = win.getAttributes();
                // Lifts the bottom-anchored sheet 20 pixels off the screen edge. The sheet is
                // shown only when a window exists.
                lp.y = 20;
                win.setAttributes(lp);
                dialog.show();
            }
        } else if (id == R.id.choosePhoto) {
            // Fresh timestamped file names are made on every pick, so the crop output has a path
            // before the album returns.
            prepareImageFiles();
            Intent openAlbumIntent = new Intent(
                    Intent.ACTION_PICK, null);
            openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(openAlbumIntent, 2050);
            dialog.dismiss();
        } else if (id == R.id.takePhoto) {
            // When the permission is missing, nothing launches here. The permission result with
            // request code 1 repeats this same launch once the user grants it.
            if (isPermissionGranted(1, Manifest.permission.CAMERA)) {
                prepareImageFiles();
                Uri imageUri = photoUri;
                // 直接使用，没有缩小
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full-size shot to photoUri and returns no data, which is
                // why the 2049 result crops from photoUri.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent,
                        2049);
            }
            dialog.dismiss();
        } else if (id == R.id.btn_cancel) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSwitchCheckChanged(android.view.View v, boolean checkState) {
        // Stored as 1 for on and 0 for off. Nothing is sent until the user saves.
        openPush = checkState ? 1 : 0;
        ((EntryView) v).setSwitchChecked(checkState);
    }


    @Override
    protected void initData() {
        itemMap = (Map) getIntent().getSerializableExtra("ITEM");
        // With no member map, the form keeps its layout defaults and the save action does nothing.
        if (itemMap == null) return;
        boolean noUserNum = TextUtils.isEmpty(ResultUtils.getStringFromResult(itemMap, "user_num"));
        viewUtils.<EntryView>getView(R.id.ev_user_id).setRightMoreText(noUserNum ? "" : ResultUtils.getStringFromResult(itemMap, "user_num"));
        String url = ResultUtils.getStringFromResult(itemMap, "profile");
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.loadUrlImage(viewUtils.getView(R.id.iv_photo), url);
        }
        if (!StringUtils.isEmpty(ResultUtils.getStringFromResult(itemMap, "nickname"))) {
            viewUtils.<EntryView>getView(R.id.ev_nick_name).setSingleInputText(ResultUtils.getStringFromResult(itemMap, "nickname"));
        }
        if (!StringUtils.isEmpty(ResultUtils.getStringFromResult(itemMap, "tel"))) {
            // The ev_password row holds the member's "tel" value, and the save action reads it
            // back as tel.
            viewUtils.<EntryView>getView(R.id.ev_password).setSingleInputText(ResultUtils.getStringFromResult(itemMap, "tel"));
        }
        // The switch is checked only when this value is exactly 1.
        openPush = ResultUtils.getIntFromResult(itemMap, "open_push");
        ((EntryView) viewUtils.getView(R.id.ev_msg_notify)).setSwitchChecked(openPush == 1);
        if (!StringUtils.isEmpty(ResultUtils.getStringFromResult(itemMap, "finger_name"))) {
            viewUtils.setText(R.id.et_input_finger_name, ResultUtils.getStringFromResult(itemMap, "finger_name"));
        }
        // Each of the finger, password and card flags reveals its own row or checkbox only when it
        // equals 1. Any other value leaves the layout default.
        if (1 == ResultUtils.getIntFromResult(itemMap, "finger")) {
            viewUtils.setVisible(R.id.ll_finger, true);
            viewUtils.setVisible(R.id.cb_finger, true);
        }
        if (1 == ResultUtils.getIntFromResult(itemMap, "password")) {
            viewUtils.setVisible(R.id.cb_password, true);
        }
        if (1 == ResultUtils.getIntFromResult(itemMap, "card")) {
            viewUtils.setVisible(R.id.cb_card, true);
        }
    }

    @Override
    protected void initView() {

        deviceId = getIntent().getStringExtra("device_id");
        actionType = getIntent().getIntExtra("ACTION_TYPE", 0);
        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.family_family_member_info));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        photoView = viewUtils.getView(R.id.iv_photo);
        viewUtils.<EntryView>getView(R.id.ev_msg_notify).setSwitchCheckListener(this);
        viewUtils.setOnClickListener(R.id.camera_setting, this);
        // Add mode repeats the setWhiteIcon call with the add title, which replaces the info title
        // set just above.
        if (actionType != 0) {//添加
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.family_add_family_member));
            viewUtils.setVisible(R.id.tv_style_name, false);
            viewUtils.setVisible(R.id.ev_password, false);
            viewUtils.setVisible(R.id.ev_msg_notify, false);
            viewUtils.setVisible(R.id.v_line, false);
            viewUtils.setVisible(R.id.recycle_view, true);
        }
    }

    /**
     * 导航栏操作
     *
     * @param activity 当前界面
     * @param item     选择
     */
    public static void onNavBarAction(MemberActivity activity, CommonNavBar.NavBarItem item) {
        // Back returns RESULT_OK without saving, so the caller gets the same result code whether
        // or not anything changed.
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            //退出页面
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            String name = activity.viewUtils.<EntryView>getView(R.id.ev_nick_name).getSingleInputText();
            String tel = activity.viewUtils.<EntryView>getView(R.id.ev_password).getSingleInputText();
            // The phone field is switched to numeric input only after its text has been read, so
            // the change affects later typing, not this save.
            activity.viewUtils.<EntryView>getView(R.id.ev_password).setSingleInputType(InputType.TYPE_CLASS_NUMBER);
            String name1 = activity.viewUtils.getText(R.id.et_input_finger_name).toString().trim();
            if (activity.itemMap != null) {
                activity.showLoadingDialog();
                String devInfo = activity.deviceId;
                // lock_inside_user_id, device_id and open_push are always sent. The other keys are
                // added only when non-empty, so blank inputs never reach the request.
                int userId = ResultUtils.getIntFromResult(activity.itemMap, "lock_inside_user_id");
                String avatar = activity.profilePath;
                int openPush1 = activity.openPush;
                // type and type_id come from the member map that was passed in, not from the form.
                String type = ResultUtils.getStringFromResult(activity.itemMap, "type");
                String typeId = ResultUtils.getStringFromResult(activity.itemMap, "type_id");
                DeviceApi api = DeviceApi.getInstance();
                HashMap map = MapBuilder.of("device_id", devInfo);
                map.put("lock_inside_user_id", userId);
                if (!StringUtils.isEmpty(name)) {
                    map.put("nickname", name);
                }
                if (!StringUtils.isEmpty(tel)) {
                    map.put("tel", tel);
                }
                if (!StringUtils.isEmpty(avatar)) {
                    map.put("profile", avatar);
                }
                map.put("open_push", openPush1);
                if (!StringUtils.isEmpty(type)) {
                    map.put("type", type);
                }
                if (!StringUtils.isEmpty(typeId)) {
                    map.put("type_id", typeId);
                }
                if (!StringUtils.isEmpty(name1)) {
                    map.put("name", name1);
                }
                // Posted under TAG, with the reply handed to ActivityNetDispatchListener. The
                // loading dialog shown above stays up until that reply is handled.
                api.requestPost(TAG, api.lockUserUrl, map, new ActivityNetDispatchListener(activity));
            }
        }
    }

    /**
     * 准备图片目录
     */
    public void prepareImageFiles() {

        avatarFolder = FileUtils.getAppFolderPath("avatar");

        // A 14-digit second-resolution stamp. Two calls within the same second produce the same
        // names and overwrite the earlier files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA).format(new Date());
        //原图路径
        String picOriginName = "pic_origin_" + timeStamp
                + ".jpg";
        cropFileName = "pic_after_crop_" + timeStamp + ".jpg";
        //裁剪后的图路径
        cropFilePath = avatarFolder + cropFileName;
        // photoFile and cropFilePath name the same crop output, so the crop request and the 2051
        // handler agree on one file.
        photoFile = new File(cropFilePath);
        photoUri = Uri.fromFile(new File(avatarFolder, picOriginName));
    }

    /**
     * 裁剪图片
     *
     * @param srcUri  源系统图库图片路径
     * @param destUri 裁剪后的图片路径
     */
    public void cropImage(Uri srcUri, Uri destUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Requests a square 200x200 crop. The result is read from destUri on disk in
        // onActivityResult, not from the returned data.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2051);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2050://从相册选择
                // resultCode is not checked here. A cancelled pick comes back with null data and
                // is skipped by this test.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    cropImage(uri, Uri.fromFile(photoFile));
                }
                break;
            case 2049://拍照
                // The camera returns no Intent data, so only the result code shows whether a photo
                // was saved to photoUri.
                if (RESULT_OK == resultCode) {
                    cropImage(photoUri, Uri.fromFile(photoFile));
                }
                break;
            case 2051://裁剪完成
                // Decodes the crop output file. A null bitmap, for example from a cancelled crop,
                // skips both the preview and the upload.
                Bitmap photo = BitmapFactory.decodeFile(cropFilePath);
                if (photo != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // This PNG copy only feeds the preview. The upload sends the JPEG file at
                    // cropFilePath under "User/headers/" plus cropFileName.
                    photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] photoBytes = baos.toByteArray();
                    ImageLoader.loadImage(this.photoView, photoBytes);
                    if (!TextUtils.isEmpty(cropFilePath)) {
                        //上传头像
                        CosUploader.getInstance().uploadFile("User/headers/" + cropFileName, cropFilePath, new MemberOperationCallback(this, 0));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        "accessInvite".equals(netEntity.getTaskId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults array, as after an interrupted request, is treated as a denial
            // and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareImageFiles();
                Uri imageUri = photoUri;
                // 直接使用，没有缩小
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent,
                        2049);
            } else {
                showToast(getString(R.string.global_take_photo_permission_reject));
            }
        }
    }

    @Override
    public void onStyleSelected(Map<String, Object> styleMap) {

    }
}
