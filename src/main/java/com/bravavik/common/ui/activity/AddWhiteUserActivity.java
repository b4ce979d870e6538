/*
 * Lets the user pick a photo from the gallery or the camera, crops it to a 200 by 200 square,
 * shows it and uploads it with CosUploader. A tap on the camera_setting row opens a bottom sheet
 * whose buttons are handled in onClick. Both photo sources call prepareImageFiles first, so
 * photoUri, cropFile and cropPath exist before their results arrive. onActivityResult then chains
 * the steps by request code: 2049 (camera) and 2050 (gallery) each start the crop, and 2051 reads
 * the cropped file. A result with code 1 brings back a nickname for the ev_nick_name row.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norbenia.projectframe.utils.FileUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CosUploader;
import app.util.DensityUtils;
import app.util.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddWhiteUserActivity extends BaseActivity {
    /**
     * Bottom sheet created anew on each camera_setting tap; its cancel, gallery and camera
     * branches dismiss it.
     */
    private Dialog pickerDialog;

    private CommonNavBar navBar;
    private ImageView photoView;

    /**
     * Target file the camera writes the full photo to.
     */
    private Uri photoUri;
    /**
     * Path the crop step writes to and the 2051 result reads back; cropFile wraps the same path.
     */
    private String cropPath;
    private File cropFile;
    private String avatarFolder = "";
    private String cropFileName;

    @Override
    protected int setContentById() {
        return R.layout.activity_add_white_user;
    }

    @Override
    protected void initView() {
        DeviceBean bean = (DeviceBean)getIntent().getSerializableExtra("intent_bean");

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.global_add));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        viewUtils.setOnClickListener(R.id.camera_setting, this);
        photoView = (ImageView) viewUtils.getView(R.id.iv_photo);
    }

    @Override
    protected void initData() {

    }

    /**
     * Names the original and cropped images with the same second-resolution timestamp in the app's
     * avatar folder, so the two files of one pick share a suffix, and a pick in a later second
     * gets new names.
     */
    public void prepareImageFiles() {
        avatarFolder = FileUtils.getAppFolderPath("avatar");
        String current = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String fileName = "pic_origin_" + current + ".jpg";
        this.cropFileName = "pic_after_crop_" + current + ".jpg";
        this.cropPath = avatarFolder + this.cropFileName;
        this.cropFile = new File(this.cropPath);
        this.photoUri = Uri.fromFile(new File(avatarFolder, fileName));
    }

    /**
     * Asks a crop activity for a 1:1 square scaled to 200 by 200 pixels, read from uri and written
     * to uri2; the result comes back with code 2051.
     */
    public void startCrop(Uri uri, Uri uri2) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("output", uri2);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2051);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 1 sets the nickname from the "intent_string" extra, when present, and
        // skips the photo codes.
        if (requestCode == 1){
            if (null != data){
                String stringExtra = data.getStringExtra("intent_string");
                ((EntryView)viewUtils.getView(R.id.ev_nick_name)).setRightMoreText(stringExtra);
            }
            return;
        }
        switch (requestCode) {
            case 2049:
                // A cancelled capture does not start the crop.
                if (RESULT_OK == resultCode) {
                    startCrop(this.photoUri, Uri.fromFile(this.cropFile));
                    return;
                }
                return;
            case 2050:
                // The gallery result carries the picked image's uri, which is cropped into
                // cropFile; a missing intent or uri ends the chain.
                if (data == null) {
                    return;
                }
                Uri data2 = data.getData();
                if (data2 != null) {
                    startCrop(data2, Uri.fromFile(this.cropFile));
                    return;
                }
                return;
            case 2051:
                // Whether the crop produced anything is judged by decoding cropPath: a missing or
                // unreadable file gives null, and nothing is shown or uploaded.
                Bitmap bitmap = BitmapFactory.decodeFile(this.cropPath);
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The bitmap is re-encoded as PNG bytes for ImageLoader; PNG is lossless, so
                    // the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    byte[] bfImage = out.toByteArray();
                    ImageLoader.loadImage(this.photoView, bfImage);
                    if (TextUtils.isEmpty(this.cropPath)) {
                        return;
                    }
                    // The upload key is the crop file name under "User/headers/", and
                    // ActivityNetCallback receives the outcome.
                    CosUploader.getInstance().uploadFile("User/headers/"+cropFileName, cropPath, new ActivityNetCallback(this));
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                pickerDialog.dismiss();
                return;
            case R.id.camera_setting:
                this.pickerDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                View inflate = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, (ViewGroup) null);
                this.pickerDialog.setContentView(inflate);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
                // The sheet width is the screen width less 16dp, with an 8dp gap below it.
                layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(this, 16.0f);
                layoutParams.bottomMargin = DensityUtils.dp2px(this, 8.0f);
                inflate.setLayoutParams(layoutParams);
                this.pickerDialog.setCanceledOnTouchOutside(true);
                // The sheet opens from the bottom.
                this.pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
                this.pickerDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                this.pickerDialog.show();
                return;
            case R.id.choosePhoto:
                // Files are prepared here too, because the picked image is cropped into cropFile.
                prepareImageFiles();
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2050);
                this.pickerDialog.dismiss();
                return;
            case R.id.takePhoto:
                // When the camera permission is already held, the capture writes to photoUri and
                // returns with 2049; in either case the sheet closes.
                if (isPermissionGranted(1, Manifest.permission.CAMERA)) {
                    prepareImageFiles();
                    Uri photoUri = this.photoUri;
                    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent2.putExtra("output", photoUri);
                    startActivityForResult(intent2, 2049);
                }
                this.pickerDialog.dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera permission answer arrives with code 1: when granted, the same capture steps
        // as the takePhoto button run; otherwise a toast tells the user the permission was
        // refused.
        if (requestCode == 1) {
            // Only the first result is checked, since only the camera permission is requested with
            // code 1.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareImageFiles();
                Uri photoUri = this.photoUri;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", photoUri);
                startActivityForResult(intent, 2049);
                return;
            }
            showToast(getString(R.string.global_take_photo_permission_reject));
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
