/*
 * Lets the user set an avatar by taking a photo or picking one from the gallery, then sends the
 * image to the system crop activity and hands the 200x200 result to an ImageResultCallback.
 * showPicker offers the two choices. takePhoto and pickFromGallery first call generateFileNames,
 * then launch activities with request codes 2049 and 2050. The host Activity must forward its
 * results to onActivityResult, which passes both into startCrop (code 2051) and finally decodes
 * the crop. The name, path and Uri fields are state shared across these calls; on Android R and
 * later the output Uris come from MediaStore rows made by insertImageUri, and the context must be
 * an Activity because every launch casts it.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.prideria.yuankeshi.R;

import dialog.FunctionsDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AvatarPicker {
    private final Context context;
    private String originalName;
    private String cropName;
    private String cropPath;
    private final String avatarFolder;
    private String appSuffix;
    private Uri originalUri;
    private Uri cropUri;
    private List<FunctionsDialog.FunctionItem> options;
    private FunctionsDialog sheet;

    /**
     * appSuffix keeps only the last dot-separated part of the package name, so "com.example.demo"
     * becomes "demo", which is used as a Pictures subfolder for crops.
     */
    public AvatarPicker(Context context) {
        this.avatarFolder = FileUtils.getAppFolderPath("avatar");
        this.context = context;
        String packageName = context.getPackageName();
        int len = packageName.split("\\.").length;
        this.appSuffix = packageName.split("\\.")[len - 1];
    }

    /**
     * Creates a MediaStore image row named originalName or cropName, under Pictures for an
     * original or Pictures/<appSuffix> for a crop, and returns its content Uri. It also overwrites
     * cropPath with the matching absolute path under external storage, always built from cropName,
     * so onActivityResult can report a path; with appSuffix "demo" a crop maps to <external
     * root>/Pictures/demo/pic_crop_<stamp>.jpg.
     */
    private Uri insertImageUri(boolean isCrop) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, isCrop ? this.cropName : this.originalName);
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.DIRECTORY_PICTURES);
        sb.append(isCrop ? File.separator + this.appSuffix : "");
        String relativePath = sb.toString();
        // The same builder is reused, so it must be cleared before the absolute path is built.
        sb.setLength(0);
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append(relativePath);
        sb.append(File.separator);
        sb.append(this.cropName);
        this.cropPath = sb.toString();
        
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
        ContentResolver contentResolver = this.context.getContentResolver();
        return contentResolver.insert(MediaStore.Images.Media.getContentUri("external"), values);
    }

    private void generateFileNames() {
        // Any app language other than English formats with Locale.CHINA and English formats with
        // Locale.US; the pattern is all digits either way.
        Locale locale = LanguageUtil.getInstance().getCurrentAppLanguage() != LanguageUtil.LANGUAGE_APP.ENGLISH ? Locale.CHINA : Locale.US;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", locale);
        String dateStr = sdf.format(new Date());
        // Both names share one timestamp, so an original and its crop pair up as
        // pic_origin_<stamp>.jpg and pic_crop_<stamp>.jpg.
        this.originalName = "pic_origin_" + dateStr + ".jpg";
        // This is a file Uri in the avatar folder; takePhoto replaces it with a MediaStore Uri on
        // R and later.
        this.originalUri = Uri.fromFile(new File(this.avatarFolder, this.originalName));
        this.cropName = "pic_crop_" + dateStr + ".jpg";
        this.cropPath = this.avatarFolder + File.separator + this.cropName;
    }

    /**
     * Launches the crop activity for sourceUri with a square 1:1 aspect and 200x200 output,
     * written to cropUri, and expects the result under request code 2051.
     */
    private void startCrop(Uri sourceUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // On R and later the crop is written to a fresh MediaStore row and not returned inline;
        // before R the output is a file Uri at cropPath and "crop" is passed as a boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.cropUri = insertImageUri(true);
            intent.putExtra("crop", "true");
            intent.putExtra("return-data", false);
        } else {
            this.cropUri = Uri.fromFile(new File(this.cropPath));
            intent.putExtra("crop", true);
            intent.putExtra("return-data", true);
        }
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropUri);
        Activity activity = (Activity) this.context;
        activity.startActivityForResult(intent, 2051);
    }

    public void dismissSheet() {
        FunctionsDialog dialog = this.sheet;
        if (dialog != null && dialog.isShowing()) {
            this.sheet.dismiss();
        }
    }

    /**
     * The host Activity must call this from its onActivityResult so the chain advances. 2049
     * (camera) crops originalUri only on RESULT_OK; 2050 (gallery) crops the Uri returned in data
     * and returns silently when data or its Uri is null; 2051 (crop) decodes the result and calls
     * callback. Other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageResultCallback callback) {
        switch (requestCode) {
            case 2049: {
                if (Activity.RESULT_OK == resultCode) {
                    startCrop(this.originalUri);
                }
                break;
            }
            case 2050: {
                if (data == null) {
                    return;
                }
                Uri uriPhoto = data.getData();
                if (uriPhoto == null) {
                    return;
                }
                startCrop(uriPhoto);
                break;
            }
            case 2051: {
                if (Activity.RESULT_OK != resultCode) {
                    break;
                }
                // On R and later the crop sits behind a content Uri and is read through the
                // resolver; an IOException is printed and the callback is not called. Before R the
                // file at cropPath is decoded directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        ContentResolver resolver = this.context.getContentResolver();
                        Bitmap bitmap;
                        try (java.io.InputStream is = resolver.openInputStream(this.cropUri)) {
                            // decodeStream returns null for data it cannot decode, so the callback
                            // can receive a null bitmap.
                            bitmap = BitmapFactory.decodeStream(is);
                        }
                        callback.onImageCropped(bitmap, this.cropPath, this.cropUri);
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(this.cropPath);
                    callback.onImageCropped(bitmap, this.cropPath, this.cropUri);
                }
                break;
            }
            default:
                break;
        }
    }

    public void takePhoto() {
        // Fresh names are generated before every capture so each photo gets its own timestamped
        // files.
        generateFileNames();
        boolean hasPermission = ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // requestPermissions answers asynchronously, so the check below reads the grant state
            // as it stands now; the camera is launched only when that check reports granted.
            ActivityCompat.requestPermissions((Activity) this.context, new String[]{"android.permission.CAMERA"}, 1);
        }
        hasPermission = ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // On R and later the camera writes into a new MediaStore row instead of the file Uri
            // from generateFileNames.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.originalUri = insertImageUri(false);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.originalUri);
            Activity activity = (Activity) this.context;
            activity.startActivityForResult(intent, 2049);
        }
    }

    public void pickFromGallery() {
        // Names are generated here as well because startCrop needs cropName and cropPath once the
        // gallery result arrives.
        generateFileNames();
        Intent intent = new Intent(Intent.ACTION_PICK, (Uri) null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Activity activity = (Activity) this.context;
        activity.startActivityForResult(intent, 2050);
    }

    public void showPicker() {
        // The sheet and its two options are built once and reused on later calls.
        if (this.sheet == null || this.options == null) {
            this.options = new ArrayList<>();
            this.options.add(new FunctionsDialog.FunctionItem(this.context.getString(R.string.global_take_photo), 0, false));
            this.options.add(new FunctionsDialog.FunctionItem(this.context.getString(R.string.global_choose_photo), 1, false));
            this.sheet = new FunctionsDialog(this.context, null, this.options, new FunctionsDialog.FunctionsListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onItemSelected(int index) {
                    // Index 0 takes a photo; any other index opens the gallery.
                    if (index == 0) {
                        AvatarPicker.this.takePhoto();
                    } else {
                        AvatarPicker.this.pickFromGallery();
                    }
                }
            });
        }
        this.sheet.show();
    }
    /**
     * 回调接口
     */
    public interface ImageResultCallback {
        /**
         * bitmap can be null when decoding fails; path is cropPath and imageUri is cropUri, as
         * last set by startCrop.
         */
        void onImageCropped(Bitmap bitmap, String path, Uri imageUri);
    }
}
