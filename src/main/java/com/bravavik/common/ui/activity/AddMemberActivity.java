/*
 * Shows one lock member's details and, when no member is passed in, first creates one. With a
 * non-empty ITEM map the screen fills its fields from that map and loads the member's unlock
 * styles. Without it, a device command carrying ACTION_TYPE as the user category is sent, and
 * onMemberAdded stores the returned user_num before loading the list. Network and upload replies
 * reach the static handlers through AddMemberNetListener and AddMemberResultCallback objects built
 * with this activity and a numeric tag. An avatar goes camera or gallery, then crop, then upload,
 * then updateDeviceUser, and prepareImagePaths must run before the camera or gallery starts
 * because the crop and upload steps read the paths it sets.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import app.ui.adapter.LockOpenStyleAdapter;
import app.device3.DeviceBean;
import request.ListRequest;
import app.net.ApiClient;
import app.net.CommandBuilder;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.util.ImageLoader;
import app.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 添加猫眼成员，添加的成员账号类型
 */
public class AddMemberActivity extends BaseActivity implements EntryView.SwitchCheckListener, LockOpenStyleAdapter.OpenStyleListener {

    /**
     * Passed as the request tag to every DeviceApi call and to the list loader.
     */
    public static final String CLASS_NAME = AddMemberActivity.class.getName();

    private CommonNavBar navBar;
    private UniversalRVWithPullToRefresh recyclerView;
    private LockOpenStyleAdapter memberAdapter;
    /**
     * Rebuilt from scratch on each style load: three group header rows, each followed by that
     * group's items.
     */
    private List<Map<String, Object>> memberList;
    /**
     * Stays null until initList runs, and onResume treats null as "no list to refresh yet".
     */
    private ListRequest listLoader;

    /**
     * 0 is admin, 1 is normal, and any other value is labelled temporary; the same number is sent
     * as user_category when adding.
     */
    private int actionType;
    private DeviceBean device;
    /**
     * 1 or 0, mirroring the push switch; sent as a string by updateMemberProfile and as an int on
     * save.
     */
    private int openPush;
    private Dialog pictureDialog;
    /**
     * photoUri, cropFile, cropPath and cropFileName are always set together by prepareImagePaths
     * and share one timestamp.
     */
    private Uri photoUri;
    private File cropFile;
    private String cropPath;
    private String cropFileName;
    private String avatarFolder= "";
    /**
     * Non-null and non-empty means an existing member is being edited; otherwise a new member is
     * being added.
     */
    private Map userInfo;
    private ImageView photoView;
    /**
     * Taken from userInfo when editing, or from the add reply in onMemberAdded.
     */
    private String userNum;
    /**
     * Null until an avatar upload succeeds; the save request sends whatever value it holds.
     */
    private String profileUrl;

    /**
     * On SUCCESS the result's message carries the uploaded avatar URL, which is kept for the save
     * request. The profile update is posted to the UI thread because it shows a loading dialog.
     * FAIL shows a toast, and any other result type is ignored.
     */
    public static void onAvatarUploaded(AddMemberActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.profileUrl = type.getMessage();
            activity.runOnUiThread(() -> updateMemberProfile(activity, type));
        } else if (type == Cfg.OperationResultType.FAIL) {
            ToastUtils.getInstance().showOneToast(activity.getResources().getString(R.string.global_screenshot_fail));
        }
    }

    /**
     * Sends only the avatar URL and the push flag for userNum, with every other field null, so the
     * other stored details are left out of this request. The loading dialog shown here is not
     * dismissed in this method.
     */
    public static void updateMemberProfile(AddMemberActivity activity, Cfg.OperationResultType type) {
        String url = type.getMessage();
        activity.showLoadingDialog();
        DeviceApi.getInstance().updateDeviceUser(CLASS_NAME, activity.device.getCameraId(), activity.userNum, null, null, url,
                String.valueOf(activity.openPush), null, null, null, new AddMemberNetListener(activity, 3));
    }

    /**
     * Reads type_list from the first entry of "data" and groups its items in a fixed order:
     * fingerprint (type "2"), password ("1"), door card ("3"). Each group starts with a header map
     * holding only name and type, and that missing type_id is how onStyleSelected tells headers
     * from items. Items of any other type are dropped. Example: type_list [{type:1},{type:2}]
     * gives [fingerprint header, type-2 item, password header, type-1 item, card header].
     */
    public static void onOpenStylesLoaded(AddMemberActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            List dataList = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            List typeList;
            // An empty "data" list still produces the three headers, so the user can enroll the
            // first style of each kind.
            if (dataList.isEmpty()) {
                typeList = new ArrayList<>();
            } else {
                typeList = ResultUtils.getListFromResult((Map) dataList.get(0), "type_list");
            }
            // 按指纹、密码、门卡分组，每组前加一个标题项
            activity.memberList.clear();
            HashMap<String, Object> fingerprintHeader = new HashMap<>();
            fingerprintHeader.put("name", activity.getString(R.string.global_fingerprint));
            fingerprintHeader.put("type", "2");
            activity.memberList.add(fingerprintHeader);
            // One pass per group; items inside a group keep the order the server sent them in.
            for (Map item : (List<Map>) typeList) {
                if ("2".equals(ResultUtils.getStringFromResult(item, "type"))) {
                    activity.memberList.add(item);
                }
            }
            HashMap<String, Object> passwordHeader = new HashMap<>();
            passwordHeader.put("name", activity.getString(R.string.global_password));
            passwordHeader.put("type", "1");
            activity.memberList.add(passwordHeader);
            for (Map item : (List<Map>) typeList) {
                if ("1".equals(ResultUtils.getStringFromResult(item, "type"))) {
                    activity.memberList.add(item);
                }
            }
            HashMap<String, Object> cardHeader = new HashMap<>();
            cardHeader.put("name", activity.getString(R.string.global_door_card));
            cardHeader.put("type", "3");
            activity.memberList.add(cardHeader);
            for (Map item : (List<Map>) typeList) {
                if ("3".equals(ResultUtils.getStringFromResult(item, "type"))) {
                    activity.memberList.add(item);
                }
            }
            // The adapter is refreshed from the rebuilt list only after all three groups are
            // added.
            activity.memberAdapter.replaceAll(activity.memberList);
        } else {
            // On failure the previous list is left unchanged and the error message is shown.
            activity.showToast(type.getMessage());
        }
    }

    /**
     * The dialog is dismissed whatever the outcome. On success the new user_num is shown and the
     * list is loaded; initList falls back to userNum because userInfo is empty in the add flow.
     */
    public static void onMemberAdded(AddMemberActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.userNum = ResultUtils.getStringFromResult(entity.getResultMap(), "user_num");
            EntryView eviewId = activity.viewUtils.getView(R.id.ev_user_id);
            eviewId.setRightMoreText(activity.userNum);
            activity.initList();
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_member;
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        // The same value picks the role label below and, when adding, is sent as user_category.
        actionType = getIntent().getIntExtra("ACTION_TYPE", 0); //添加的是管理员还是普通成员
        userInfo = (Map) getIntent().getSerializableExtra("ITEM");//看某个人的信息

        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.family_family_member_info));
        navBar.setOnNavBarClick(this::handleNavBarClick);

        EntryView eviewUserId = viewUtils.getView(R.id.ev_user_id);//系统用户ID
        // 0 shows the admin label, 1 the normal-user label, and any other value the temporary-user
        // label.
        eviewUserId.setSingleMainText(actionType == 0 ? getString(R.string.family_admin)
                : getString(1 == actionType ? R.string.family_normal_user : R.string.family_temporary_user));

        photoView = viewUtils.getView(R.id.iv_photo);
        viewUtils.setOnClickListener(R.id.camera_setting, this);
        viewUtils.setOnClickListener(R.id.ev_nick_name, this);
        viewUtils.setOnClickListener(R.id.tv_del_member, this);

        EntryView eviewMsg = viewUtils.getView(R.id.ev_msg_notify);
        eviewMsg.setSwitchCheckListener(this);
    }

    /**
     * Nav bar events for a NavBarClickListener3 built on this screen; handled as its own nav bar.
     */
    public static void onNavBarClick(AddMemberActivity activity, CommonNavBar.NavBarItem action) {
        activity.handleNavBarClick(action);
    }

    /**
     * Back always returns RESULT_OK so the caller can reload. Save only sends a request when an
     * existing member is being edited.
     */
    private void handleNavBarClick(CommonNavBar.NavBarItem action) {
        if (action == CommonNavBar.NavBarItem.LEFT_FIRST) {
            setResult(RESULT_OK);
            finish();
        }else if (action == CommonNavBar.NavBarItem.RIGHT_TEXT) {//保存
            EntryView eviewName = viewUtils.getView(R.id.ev_nick_name);
            String userName = eviewName.getSingleInputText();

            //请求修改用户名称，昵称，手机，头像，开通push：userName，phone，url，inside_user_id，open_push
            if (userInfo != null && !userInfo.isEmpty()){
                String dvId = device.getCameraId();
                // lock_inside_user_id must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException before any request is sent.
                int insideUserId = Integer.parseInt(ResultUtils.getStringFromResult(userInfo, "lock_inside_user_id"));//用户账号ID
                String url = profileUrl;
                int openPushInt = openPush;
                showLoadingDialog();
                //1.创建请求客户端
                DeviceApi apiClient = DeviceApi.getInstance();
                //2.执行请求方法
                apiClient.lockUserList(CLASS_NAME, dvId, insideUserId, userName, null, url,
                        openPushInt, new AddMemberNetListener(this, 2));
            }
        }
    }

    @Override
    protected void initData() {
        // Created before initList runs, because onOpenStylesLoaded clears and refills this list.
        memberList = new ArrayList<>();
        if (userInfo != null && !userInfo.isEmpty()) {
            userNum = ResultUtils.getStringFromResult(userInfo, "user_num"); //编辑成员
            // The list load starts before the fields below are filled; the fields do not depend on
            // it.
            initList();

            EntryView eviewId = viewUtils.getView(R.id.ev_user_id);
            // A missing user_num is shown as an empty string.
            eviewId.setRightMoreText(TextUtils.isEmpty(ResultUtils.getStringFromResult(userInfo, "user_num")) ? ""
                    : ResultUtils.getStringFromResult(userInfo, "user_num"));

            String url = ResultUtils.getStringFromResult(userInfo, "profile");
            if (!StringUtils.isBlank(url)) {
                ImageLoader.loadImage((ImageView) viewUtils.getView(R.id.iv_photo), url);//头像
            }
            if (!StringUtils.isBlank(ResultUtils.getStringFromResult(userInfo, "nickname"))) {//名称
                viewUtils.<EntryView>getView(R.id.ev_nick_name).setRightMoreText(
                        ResultUtils.getStringFromResult(userInfo,"nickname"));
            }
            if (!StringUtils.isBlank(ResultUtils.getStringFromResult(userInfo, "tel"))){//手机号码
                viewUtils.<EntryView>getView(R.id.ev_password).setRightMoreText(
                        ResultUtils.getStringFromResult(userInfo,"tel"));
            }
            // open_push 1 turns the switch on; any other value leaves it off.
            openPush = ResultUtils.getIntFromResult(userInfo, "open_push");//消息推送
            viewUtils.<EntryView>getView(R.id.ev_msg_notify).setSwitchChecked(openPush == 1);
        } else {
            String userCategory = String.valueOf(actionType);//0:管理，1：正常，2：临时
            showLoadingDialog();
            // Devices on the old proxy get a field nested under SET_LOCK_USER_ADD; others get a
            // flat map holding only user_category.
            String param = DeviceType.useOldProxy(device.getDeviceType()) ?
                    CommandBuilder.buildNestedField("SET_LOCK_USER_ADD", "user_category", userCategory):
                    CommandBuilder.buildMapFromArrays(new String[]{"user_category"}, userCategory);
            // The reply comes back through the tag-0 listener, and the member list is not loaded
            // until a user number exists.
            DeviceApi.getInstance().uploadDeviceData(CLASS_NAME,device.getCameraId(), param, new AddMemberNetListener(this, 0));
        }
    }

    @Override
    public void onSwitchCheckChanged(final View selfView, final boolean open) {
        // Only local state changes here; the flag reaches the server on save or with an avatar
        // update.
        openPush = open ? 1 : 0;
        EntryView eViewMsg = (EntryView) selfView;
        eViewMsg.setSwitchChecked(open);
    }

    @Override
    public void onDateReceiver(NetEntity netEntity_) {
        super.onDateReceiver(netEntity_);

        if ("accessInvite".equals(netEntity_.getTaskId())) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 nickname edit, 2 a style screen, 2049 camera, 2050 gallery, 2051 crop.
        switch (requestCode) {
            case 1://更改 名称 ev_nick_name

                if (data != null) {
                    String nickname = data.getStringExtra("intent_string");
                    EntryView eviewName = viewUtils.getView(R.id.ev_nick_name);
                    eviewName.setRightMoreText(nickname);

                }
                break;
            case 2:
                // Refreshes whatever the result code, so the list reloads even after cancel.
                recyclerView.setRefresh();//刷新界面
                break;
            case 2049://takePhoto
                // The camera wrote to photoUri, and the crop output goes to cropFile; both come
                // from the same prepareImagePaths call.
                if (RESULT_OK == resultCode) {
                    // The crop only starts on RESULT_OK, because a cancelled camera leaves nothing
                    // at photoUri.
                    startCrop(photoUri, Uri.fromFile(cropFile));
                }
                break;
            case 2050://choosePhoto
                if (data != null) {
                    Uri pickedUri = data.getData();
                    if (pickedUri != null) {
                        // Both the camera and gallery paths crop into the same cropFile, which the
                        // 2051 case then reads through cropPath.
                        startCrop(pickedUri, Uri.fromFile(cropFile));
                    }
                }
                break;
            case 2051:// 拍照或从相册选择裁剪后
                // Runs whatever the result code; a cancelled or failed crop leaves no readable
                // file, decodeFile returns null, and nothing happens.
                final Bitmap bmp = BitmapFactory.decodeFile(cropPath);
                if (bmp != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The PNG bytes are only used for the on-screen preview; the upload sends the
                    // file at cropPath as it is.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    //显示头像
                    ImageLoader.loadImage(photoView, bytes);
                    //上传到服务器
                    if (!TextUtils.isEmpty(cropPath)) {
                        CosUploader cosUploader = CosUploader.getInstance();
                        // For example, a crop named pic_after_crop_<timestamp>.jpg is stored under
                        // User/headers/pic_after_crop_<timestamp>.jpg.
                        String serverPath = new StringBuilder("User/headers/").append(cropFileName).toString();
                        // The upload result arrives through the tag-0 callback, and on success
                        // onAvatarUploaded sends the URL to the device.
                        cosUploader.uploadFile(serverPath, cropPath, new AddMemberResultCallback(this, 0));
                    }
                }
                break;
        }
    }

    @Override
    public void onStyleSelected(Map<String, Object> item) {
        if (TextUtils.isEmpty(ResultUtils.getStringFromResult(item, "type_id"))) {
            // A group's header: enroll one more password, fingerprint or card for this user.
            Intent intent = new Intent(this, AddOpenLockStyleActivity.class);
            // Header types are "1", "2" or "3", as built in onOpenStylesLoaded, so parsing them
            // succeeds.
            intent.putExtra("ACTION_TYPE", Integer.parseInt(ResultUtils.getStringFromResult(item, "type")));
            intent.putExtra("intent_bean", device);
            intent.putExtra("LOCK_USER_ID", userNum);
            startActivityForResult(intent, 2);
            return;
        }
        Intent intent = new Intent(this, AddNameActivity.class);
        intent.putExtra("ACTION_TYPE", Integer.parseInt(ResultUtils.getStringFromResult(item, "type")));
        intent.putExtra("intent_bean", device);
        // The style rename is keyed by lock_inside_user_id from userInfo, not by userNum.
        intent.putExtra("user_id", ResultUtils.getStringFromResult(userInfo, "lock_inside_user_id"));
        intent.putExtra("nickname", ResultUtils.getStringFromResult(item, "name"));
        intent.putExtra("STYLE_TYPE_ID", ResultUtils.getStringFromResult(item, "type_id"));
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_setting) {    //修改头像 camera_setting
            // A new bottom-sheet dialog is built on every tap and kept in pictureDialog so the
            // photo actions can dismiss it.
            pictureDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
            pictureDialog.setContentView(view);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Width is the screen width less 16dp, e.g. a 1080px screen at density 3 gives 1080 -
            // 48 = 1032px.
            marginLayoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(this, 16.0F);
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(this, 8.0F);
            view.setLayoutParams(marginLayoutParams);
            pictureDialog.setCanceledOnTouchOutside(true);
            pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
            pictureDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            pictureDialog.show();
        } else if (id == R.id.choosePhoto) {//从相册
            // Paths are prepared before picking, because the 2050 case crops into cropFile.
            prepareImagePaths();
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 2050);
            pictureDialog.dismiss();
        } else if (id == R.id.takePhoto) {//拍照
            // The same camera launch is repeated in onRequestPermissionsResult for request code 1.
            if (isPermissionGranted(1, Manifest.permission.CAMERA)) {

                prepareImagePaths();
                Uri fileUri = photoUri;
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, 2049);
            }
            // The dialog closes whether or not the camera started.
            pictureDialog.dismiss();
        } else if (id == R.id.btn_cancel) {//取消
            pictureDialog.dismiss();
        } else if (id == R.id.ev_nick_name) {
            Intent intent = new Intent(this, AddNameActivity.class);
            // ACTION_TYPE 4 makes AddNameActivity update the member nickname, and its result
            // returns under code 1 with intent_string.
            intent.putExtra("ACTION_TYPE", 4);
            intent.putExtra("intent_bean", device);
            intent.putExtra("user_id", userNum);
            intent.putExtra("nickname", ResultUtils.getStringFromResult(userInfo, "nickname"));
            startActivityForResult(intent, 1);
        } else if (id == R.id.tv_del_member) {
            DialogManager.getInstance().showTitledDialog(this,getResources().getString(R.string.family_hint_delete_user), getResources().getString(R.string.family_delete_user_tip),
                    getResources().getString(R.string.global_cancel),getResources().getString(R.string.global_confirm),ActivityCloser.ZERO);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1://开启相机
                // An empty grantResults array counts as refused; only the first entry is checked
                // because only the camera permission is requested under this code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Paths are prepared here again so this launch gets its own timestamped files.
                    prepareImagePaths();
                    Uri fileUri = photoUri;
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, 2049);
                } else {
                    showToast(getString(R.string.global_take_photo_permission_reject));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No refresh happens before initList, which in the add flow means before a user number
        // arrives.
        if (null != listLoader) {
            showLoadingDialog();
            recyclerView.setRefresh();
        }
    }

    /**
     * Each call builds a new non-paged loader and a new adapter. The URL depends on whether the
     * device uses the old proxy. The user id is lock_inside_user_id when editing and userNum when
     * adding. Row taps come back to onStyleSelected, and list results go to the tag-1 listener.
     */
    private void initList() {
        recyclerView = viewUtils.getView(R.id.recycle_view);
        recyclerView.setISFirstDeal(false);
        recyclerView.isCustomData(true);

        listLoader = new ListRequest();
        String url = DeviceType.useOldProxy(device.getDeviceType()) ?
                DeviceApi.getInstance().lockUserUrl
                : DeviceApi.getInstance().lockUsersNewUrl;
        listLoader.setUrl(url);
        String userId = userInfo!=null&&!userInfo.isEmpty() ?
                ResultUtils.getStringFromResult(userInfo, "lock_inside_user_id") : userNum;
        listLoader.setParams(DeviceApi.getInstance().builUserds(device.getCameraId(), userId));

        listLoader.setEmptyType(EmptyLayout.EmptyType.NO_RECORD_DATA);
        listLoader.setDataKey("data");
        listLoader.setTag(CLASS_NAME);
        listLoader.setPageable(false);
        listLoader.setPageKey("page");

        memberAdapter = new LockOpenStyleAdapter(this);
        memberAdapter.setCallback(this);
        listLoader.setCallback(new AddMemberNetListener(this, 1));

        showLoadingDialog();
        recyclerView.loadData(listLoader, memberAdapter);
    }

    /**
     * Asks the system crop action for a square 200x200 image written to dstImgUri, with the result
     * under code 2051. The handler reads the file at cropPath and not any returned data.
     */
    public void startCrop(Uri srcImgUri, Uri dstImgUri) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(srcImgUri, "image/*");
        crop.putExtra("crop", true);
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", 200);
        crop.putExtra("outputY", 200);
        crop.putExtra(MediaStore.EXTRA_OUTPUT, dstImgUri);
        crop.putExtra("return-data", true);
        startActivityForResult(crop, 2051);
    }

    /**
     * The timestamp has one-second resolution, and the photo and crop names share it. cropPath is
     * joined by plain string concatenation while photoUri uses File(parent, child), so only
     * cropPath depends on avatarFolder ending with a separator.
     */
    public void prepareImagePaths() {
        avatarFolder = FileUtils.getAppFolderPath("avatar");
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String originFileName = "pic_origin_" + time + ".jpg";
        cropFileName = "pic_after_crop_" + time + ".jpg";
        cropPath = avatarFolder + cropFileName;
        cropFile = new File(cropPath);
        photoUri = Uri.fromFile(new File(avatarFolder, originFileName));
    }
}
