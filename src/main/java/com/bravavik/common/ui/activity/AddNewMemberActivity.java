/*
 * Collects a new family member's nickname, phone and password from AddMemberInformationActivity
 * sub-screens and builds an avatar for them. Request codes 1000 to 1002 carry the text fields,
 * while 2049 (camera) and 2050 (gallery) both lead into the system crop screen (2051).
 * prepareImageFiles must run before the camera or gallery opens, because it sets the file fields
 * that the result handling reads. After a crop, the picture is shown and the file at finalName is
 * uploaded under "User/headers/" + outFile. onAvatarUploaded then asks for a media scan and
 * submits a profile update, and onProfileUpdated shows the outcome and stores finalName under
 * "profile".
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.CosUploader;
import app.net.DeviceApi;
import app.util.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddNewMemberActivity extends BaseActivity {

    public static final int RESULT_NONE = 0;
    /**
     * Passed as the request tag when the profile update is sent from onAvatarUploaded.
     */
    private static final String TAG = AddNewMemberActivity.class.getName();
    private ImageView photoView;
    private Dialog selectPictureDialog;
    private TextView nicknameText;
    private TextView phoneText;
    private TextView passwordText;

    /**
     * Where the crop screen writes its output. It is built from finalName in prepareImageFiles and
     * is null until that method has run on mounted storage.
     */
    private File cropFile;
    private Uri imageUri;

    private String avatarPath = "";  // 头像图片目录
    private String outFile; //剪切后的图名称
    /**
     * Both static callbacks read this field. prepareImageFiles replaces it each time it runs, so a
     * new pick made while an upload is in progress changes the path those callbacks see.
     */
    private String finalName; //最终要上传的图片路径

    // 显示结果并保存头像路径
    public static void onProfileUpdated(AddNewMemberActivity activity, Cfg.OperationResultType type) {
        // The message is shown for every result type, failures included.
        activity.showToast(type.getMessage());
        // finalName is stored under "profile" only when the update succeeded. Before any image has
        // been prepared it is still null.
        if (type == Cfg.OperationResultType.SUCCESS) {
            ProjectContext.sharedPreferUtils.putString2("profile", activity.finalName);
        }
    }

    // 头像上传成功后通知媒体库并提交资料
    public static void onAvatarUploaded(AddNewMemberActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            // Asks the media scanner to index the cropped file, so it shows up in the device's
            // media library.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(activity.finalName))));
            String message = type.getMessage();
            // The upload result's message is passed along, and every other profile argument is
            // null or -1. The response is delivered through a MultiActivityNetReturnCallback bound
            // to this activity.
            DeviceApi.getInstance().updateUserProfile(TAG, message, null, null, null, -1, -1, null, null,
                    new MultiActivityNetReturnCallback(activity));
        } else if (type == Cfg.OperationResultType.FAIL) {
            // Result types other than SUCCESS and FAIL are ignored without any feedback.
            ToastUtils.getInstance().showOneToast(activity.getResources().getString(R.string.global_screenshot_fail));
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_new_member;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Sets the back icon, a "save" label on the right and the screen title. Clicks on the bar
        // are routed to NavBarClickListener3.
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.family_add_new_member));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        photoView = (ImageView) viewUtils.getView(R.id.iv_photo);
        nicknameText = (TextView) viewUtils.getView(R.id.tv_nickname);
        phoneText = (TextView) viewUtils.getView(R.id.tv_phone);
        passwordText = (TextView) viewUtils.getView(R.id.tv_pwd);

        TextView nick = (TextView) viewUtils.getView(R.id.tv_nick);
        // Colors the "*" inside the nickname label with color_ff4848. The same is done for the
        // phone label below.
        TextColorUtil.matcherOneSearchText(nick, getColor(R.color.color_ff4848), null, getString(R.string.family_add_new_member_nickname), "*");

        TextView mobile = (TextView) viewUtils.getView(R.id.tv_mobile);
        TextColorUtil.matcherOneSearchText(mobile, getColor(R.color.color_ff4848), null, getString(R.string.family_add_new_member_phone), "*");
    }

    @Override
    protected void initData() {
        // The logo stays as a placeholder until a crop result replaces it.
        ImageLoader.loadImage(photoView, R.drawable.logo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.camera_setting) {
            // 弹出拍照对话框
            selectPictureDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
            selectPictureDialog.setContentView(dialogView);
            Window dialogWindow = selectPictureDialog.getWindow();
            if (dialogWindow != null) {
                // Anchors the sheet to the bottom of the screen, raised by 20 from the edge
                // through layoutParams.y. The dialog is only shown when a window exists.
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.y = 20;
                dialogWindow.setAttributes(layoutParams);
                selectPictureDialog.show();
            }
        } else if (id == R.id.choosePhoto) {
            // 打开系统相册
            prepareImageFiles();
            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
            openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(openAlbumIntent, 2050);
            // Dismisses the dialog created in the camera_setting branch.
            selectPictureDialog.dismiss();
        } else if (id == R.id.takePhoto) {
            // 请求相机权限
            boolean bRet = isPermissionGranted(1, Manifest.permission.CAMERA);
            if (bRet) {
                // 准备拍照图片文件
                prepareImageFiles();
                // 拉起照相机
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the photo to imageUri. The 2049 result
                // therefore reads imageUri instead of the returned Intent.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, 2049);
            }
            selectPictureDialog.dismiss();
        } else if (id == R.id.btn_cancel) {
            selectPictureDialog.dismiss();
        } else if (id == R.id.rl_fingerprint) {
            Intent intent = new Intent(this, InformationCollectionActivity.class);
            // Extra "collection" is 1 for the fingerprint row and 2 for the door-card row.
            intent.putExtra("collection", 1);
            startActivity(intent);
        } else if (id == R.id.rl_add_nickname) {
            Intent intent = new Intent(this, AddMemberInformationActivity.class);
            // "addNewUser" 1, 2 and 3 match request codes 1000, 1001 and 1002, which
            // onActivityResult maps to the nickname, phone and password fields.
            intent.putExtra("addNewUser", 1);
            startActivityForResult(intent, 1000);
        } else if (id == R.id.rl_add_phone) {
            Intent intent = new Intent(this, AddMemberInformationActivity.class);
            intent.putExtra("addNewUser", 2);
            startActivityForResult(intent, 1001);
        } else if (id == R.id.rl_password) {
            Intent intent = new Intent(this, AddMemberInformationActivity.class);
            intent.putExtra("addNewUser", 3);
            startActivityForResult(intent, 1002);
        } else if (id == R.id.rl_door_card) {
            Intent intent = new Intent(this, InformationCollectionActivity.class);
            intent.putExtra("collection", 2);
            startActivity(intent);
        }
    }

    /**
     * 准备处理图片存放文件
     */
    public void prepareImageFiles() {
        // 获取缓存目录
        avatarPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/avatar";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File imageFolder = new File(avatarPath);
            if (!imageFolder.exists()) {
                imageFolder.mkdirs();
            }

            // The timestamp has second resolution and gives 14 digits, for example
            // "pic_after_crop_" + 14 digits + ".jpg". Two calls within the same second reuse the
            // same names.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            String file = "pic_origin_" + timeStamp + ".jpg"; // 原图名称
            outFile = "pic_after_crop_" + timeStamp + ".jpg";
            // finalName is the full local path used as the upload source. outFile is the bare
            // name, used to build the remote key.
            finalName = avatarPath + "/" + outFile;
            cropFile = new File(finalName);

            // 拍摄照片存放位置
            File imageTmpFile = new File(avatarPath, file);
            imageUri = Uri.fromFile(imageTmpFile);
        } else {
            // Shows a storage hint. cropFile, imageUri, outFile and finalName are left as they
            // were.
            showToast(getString(R.string.family_hint_not_save_picture_check_tf));
        }
    }

    /**
     * 拉起剪切图片界面
     */
    public void startCrop(Uri oldUri, Uri newUri) {
        // Asks for a 1:1 crop scaled to 200x200. The output is written to newUri, and
        // "return-data" also asks for the bitmap in the result extras, which the 2051 branch
        // reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(oldUri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2051);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelled pickers, camera or crop screens leave everything
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2049:           // 拍照返回
                    if (RESULT_OK == resultCode) {
                        // 拉起剪切图片界面
                        startCrop(imageUri, Uri.fromFile(cropFile));
                    }
                    break;
                case 2050:           // 本地图片返回
                    if (data == null) {
                        return;
                    }
                    // The gallery returns the picked image's URI in the Intent data. It is handed
                    // straight to the crop, and a missing URI ends the flow.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // 拉起剪切图片界面
                    startCrop(uri, Uri.fromFile(cropFile));
                    break;
                case 2051:           // 剪切图片返回
                    if (data == null || data.getExtras() == null) {
                        return;
                    }
                    // 获取图片数据
                    Bitmap newBitmap = data.getExtras().getParcelable("data");
                    if (newBitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The returned bitmap is re-encoded as PNG at quality 100 only to show it.
                        // The upload below sends the file at finalName, not these bytes.
                        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bytes = stream.toByteArray();
                        ImageLoader.loadImage(photoView, bytes);
                    }
                    if (!TextUtils.isEmpty(finalName)) {
                        // 上传图片到云
                        CosUploader.getInstance().uploadFile("User/headers/" + outFile, finalName, new AddNewMemberResultCallback(this, 0));
                    }
                    break;
                case 1000:
                    // The sub-screen returns its value under the key "infomation", spelled exactly
                    // this way. An empty value keeps the current text.
                    String nickname_value = data.getStringExtra("infomation");
                    if (nickname_value != null && !TextUtils.isEmpty(nickname_value)) {
                        nicknameText.setText(nickname_value);
                    }
                    break;
                case 1001:
                    String phone_value = data.getStringExtra("infomation");
                    if (phone_value != null && !TextUtils.isEmpty(phone_value)) {
                        phoneText.setText(phone_value);
                    }
                    break;
                case 1002:
                    String pwd_value = data.getStringExtra("infomation");
                    if (pwd_value != null && !TextUtils.isEmpty(pwd_value)) {
                        passwordText.setText(pwd_value);
                    }
                    break;
            }
        }

    }

}
