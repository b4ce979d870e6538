/*
 * Lists voice, text or video messages left for one device, taken from the DeviceBean passed as
 * "intent_string", and opens AddVoiceMessageActivity to add or view them. Which title, which popup
 * options and which request URL and parameters are used all depend on the device type. The list is
 * requested again on every onResume with a new adapter, and handleVoiceListResult fills
 * voiceMessages in the same order as the adapter's rows, so onItemClick can index it by row
 * position. A keep-wake session is started in initData and stopped in onDestroy.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import app.ui.adapter.VoiceMessageAdapter;
import app.device3.DeviceBean;
import app.device3.ListBeanItem;
import app.net.DeviceApi;
import request.ListRequest;
import app.util.DateHelper;
import app.util.FastClickGuard;

/**
 * 语音留言：
 * intent_string 传入 DeviceBean
 */
public class VoiceMessageActivity extends BaseActivity implements
        VoiceMessageAdapter.OnVoiceItemClickListener {

    /**
     * Used as the request tag for the list loads in onResume.
     */
    private final String tag = VoiceMessageActivity.class.getName();

    /**
     * 标题栏
     */
    private CommonNavBar navBar;

    /**
     * 相机id
     */
    private String cameraId;

    /**
     * 留言方式选择弹窗
     */
    private PopupWindow popupWindow;

    /**
     * 消息列表布局
     */
    private UniversalRVWithPullToRefresh recycleList;

    /**
     * Read from the intent before the layout is set; initData, initView and onResume all
     * dereference it.
     */
    private DeviceBean deviceBean;

    /**
     * 消息适配器
     */
    private VoiceMessageAdapter voiceMessageAdapter;

    /**
     * 留言列表数据
     */
    private ArrayList<ListBeanItem> voiceMessages;

    /**
     * 选择的留言方式
     */
    private int selectedWay = 0;

    /**
     * 保存的消息
     */
    private ArrayList<Map<String, Object>> rawMessageList;


    @Override
    protected int setContentById() {
        return R.layout.activity_voice_message;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // cameraId falls back to an empty string when no bean was passed.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_string");
        cameraId = deviceBean == null ? "" : deviceBean.getCameraId();
    }

    @Override
    protected void initData() {
        // Paired with stopKeepWake in onDestroy.
        this.startKeepWake(deviceBean.getDeviceType(), cameraId);
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.CommonNavBar);
        // The door-lock title is replaced by the doorbell title when the type is both. OneKey gets
        // the interaction title, and every other type gets the plain voice-message title.
        if (DeviceType.isDoorLock(deviceBean.getDeviceType())) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.home_title_right_btn, getString(R.string.message_door_lock_msg));
            if (DeviceType.isDoorbell(deviceBean.getDeviceType())) {
                navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.home_title_right_btn, getString(R.string.message_doorbell_msg));
            }
        } else if (DeviceType.OneKey == deviceBean.getDeviceType()) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.home_title_right_btn, getString(R.string.message_interaction_msg));
        } else {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.home_title_right_btn, getString(R.string.message_voice_msg));
        }

        // The listener forwards to onNavBarClick below.
        navBar.setOnNavBarClick(new NavBarClickListener4(this));

        recycleList = viewUtils.getView(R.id.recycle_list);

        // The popup is built once here and shown each time the right nav button is tapped, for
        // devices that offer a choice of message type.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_select_message_way_view, null);
        //创建PopupWindow弹出窗口：
        popupWindow = new PopupWindow(this);
        //导入布局
        popupWindow.setContentView(view);
        //设置宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        //点击外边可消失
        popupWindow.setOutsideTouchable(true);
        //设置焦点
        popupWindow.setFocusable(true);

        // The video option is shown only for I10M-series and OneKey devices. I9MAX devices lose
        // the text option, so only voice is left for them.
        if (DeviceType.isI10MSeries(deviceBean.getDeviceType()) || DeviceType.OneKey == deviceBean.getDeviceType()) {
            view.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_video).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_video).setOnClickListener(this);
        } else if (DeviceType.isI9MAX(deviceBean.getDeviceType())) {
            view.findViewById(R.id.line_1).setVisibility(View.GONE);
            view.findViewById(R.id.tv_text).setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_voice).setOnClickListener(this);
        view.findViewById(R.id.tv_text).setOnClickListener(this);

        // Runs when the popup closes, including on a tap outside it, which is allowed by
        // setOutsideTouchable above.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * 标题栏点击：左侧返回，右侧新增留言
     */
    public static void onNavBarClick(VoiceMessageActivity activity, CommonNavBar.NavBarItem position) {
        if (position == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (position == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // I9MAX devices that are not doorbells skip the popup and open the add page directly
            // with way 1, the voice value used in onClick. FastClickGuard stops a double tap from
            // opening it twice.
            if (DeviceType.isI9MAX(activity.deviceBean.getDeviceType())
                    && !DeviceType.isDoorbell(activity.deviceBean.getDeviceType())) {
                if (!FastClickGuard.isFastClick()) {
                    Intent intent = new Intent(activity, AddVoiceMessageActivity.class);
                    intent.putExtra("intent_string", activity.deviceBean);
                    intent.putExtra("intent_int", 1);
                    activity.startActivity(intent);
                }
            } else if (activity.popupWindow != null) {
                // The window is dimmed to half opacity before the popup is shown centred on the
                // root view.
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 0.5F;
                activity.getWindow().setAttributes(attributes);
                activity.popupWindow.showAtLocation((View) activity.viewUtils.getView(R.id.root_view), Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The popup options map to ways 0 for text, 1 for voice and 2 for video. Any other view
        // leaves the last chosen value in place.
        if (v.getId() == R.id.tv_text) {
            selectedWay = 0;
        } else if (v.getId() == R.id.tv_voice) {
            selectedWay = 1;
        } else if (v.getId() == R.id.tv_video) {
            selectedWay = 2;
        }

        Intent intent = new Intent(VoiceMessageActivity.this, AddVoiceMessageActivity.class);
        //intent_string: 设备
        intent.putExtra("intent_string", deviceBean);
        //intent_int：留言方式
        intent.putExtra("intent_int", selectedWay);

        startActivity(intent);
        popupWindow.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is rebuilt on every resume, so messages added on the add page show up when the
        // user returns.
        showLoadingDialog();

        //拼接请求url
        ListRequest request = new ListRequest();
        // Door locks other than B1 use the lock-specific empty view, and B1 keeps the request's
        // default. All devices that are not door locks use the voice empty view.
        if (DeviceType.isDoorLock(deviceBean.getDeviceType())) {
            if (deviceBean.getDeviceType() != DeviceType.B1)
                request.setEmptyType(EmptyLayout.EmptyType.LOCK_NO_VOICE_DATA);
        } else {
            request.setEmptyType(EmptyLayout.EmptyType.NO_VOICE_DATA);
        }

        // The newer proxy types take both a different endpoint and a different parameter builder.
        String url = DeviceType.usNewProxy(deviceBean.getDeviceType()) ? DeviceApi.getInstance().leaveMsgUrl
                : DeviceApi.getInstance().timerVoiceListUrl;
        request.setUrl(url);
        Map<String, Object> params;
        if (DeviceType.usNewProxy(deviceBean.getDeviceType())) {
            params = DeviceApi.getInstance().newIpcMessageParam(deviceBean.getCameraId());
        } else {
            // For the older endpoint, the type argument is 2 for I9MAX and I10M-series devices and
            // 0 for all others.
            int i = 0;
            if (DeviceType.isI9MAX(deviceBean.getDeviceType()) || DeviceType.isI10MSeries(deviceBean.getDeviceType())) {
                i = 2;
            }
            params = DeviceApi.getInstance().buildType(cameraId, i);
        }
        request.setParams(params);

        request.setDataKey("data");

        //初始化消息适配器
        voiceMessageAdapter = new VoiceMessageAdapter(this, deviceBean.getCameraId(), deviceBean.getDeviceType());

        voiceMessageAdapter.setOnItemClickListener(this);

        request.setTag(tag);
        request.setPageKey("page");

        // The callback forwards the result to handleVoiceListResult.
        request.setCallback(new SmartDeviceNetReturnCallback(this));

        if (DeviceType.usNewProxy(deviceBean.getDeviceType())) {
            // For the newer proxy the list's first-load handling is turned off;
            // handleVoiceListResult sets the adapter and fills its rows itself.
            recycleList.setISFirstDeal(false);
        }
        recycleList.loadData(request, voiceMessageAdapter);
    }

    /**
     * 处理留言列表请求结果
     */
    public static void handleVoiceListResult(VoiceMessageActivity activity, NetEntity entity) {
        // Closes the loading dialog that onResume opened.
        activity.dismissLoadingDialog();
        if (DeviceType.usNewProxy(activity.deviceBean.getDeviceType())) {
            activity.rawMessageList = new ArrayList<>();
            // The newer proxy returns "data" as a map of entries rather than a list; each value
            // becomes one row, in the map's key-set iteration order.
            Map dataMap = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            if (!dataMap.isEmpty()) {
                for (String key : (Set<String>) dataMap.keySet()) {
                    activity.rawMessageList.add((Map<String, Object>) dataMap.get(key));
                }
                // When "data" is empty, this block is skipped, so neither the adapter nor
                // voiceMessages is changed here.
                activity.recycleList.setAdapter();
                activity.voiceMessageAdapter.addAll(activity.rawMessageList);
                activity.voiceMessages = new ArrayList<>();
                for (Map<String, Object> map : activity.rawMessageList) {
                    // Each raw map is also converted to a ListBeanItem, so onItemClick can pass a
                    // typed object for the same row.
                    ListBeanItem item = ResultUtils.mapToBean(map, ListBeanItem.class);
                    item.setReplay(ResultUtils.getStringFromResult(map, "replay"));
                    String fixedDate = ResultUtils.getStringFromResult(map, "fixed_date");
                    // Entries without fixed_date skip the conversion below but are kept too, so
                    // that voiceMessages lines up with the adapter's rows.
                    if (!fixedDate.isEmpty()) {
                        // fixed_date 为 yyyyMMdd，转换为 yyyy-MM-dd
                        StringBuilder builder = new StringBuilder(fixedDate);
                        // The date has eight characters. The first insert puts a dash after the
                        // year, and index 7 then counts that dash, so the second dash falls
                        // between month and day.
                        builder.insert(4, "-");
                        builder.insert(7, "-");
                        item.setLockUserId(ResultUtils.getIntFromResult(map, "user_num"));
                        item.setsDate(String.valueOf(DateHelper.dataToTimestamp(builder.toString(), "yyyy-MM-dd")));
                        item.setWakeTime(builder.toString());
                    }
                    activity.voiceMessages.add(item);
                }
            }
        } else {
            // Older endpoints return "data" as a list that parses directly into ListBeanItem
            // objects.
            activity.voiceMessages = ResultUtils.getListBeanFromResult(entity.getResultMap(), "data", ListBeanItem.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the keep-wake session started in initData.
        stopKeepWake();
    }

    @Override
    public void onItemClick(Map<String, Object> object, int position) {
        // Clicks are ignored until a result has filled voiceMessages.
        if (voiceMessages == null || voiceMessages.size() == 0) {
            return;
        }

        Intent intent = new Intent(VoiceMessageActivity.this, AddVoiceMessageActivity.class);
        intent.putExtra("intent_string", deviceBean);
        // Passing the existing item as "VOICE_ITEM_DATA" opens the add page on that message rather
        // than on a new one.
        intent.putExtra("VOICE_ITEM_DATA", voiceMessages.get(position));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A back press returns RESULT_OK, as the left nav button does.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

}
