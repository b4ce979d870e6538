/*
 * Shows an empty-state panel: a message with an image, plus a button whose visibility and text
 * depend on an EmptyType. Each constant carries a drawable resource, a button flag and an optional
 * background colour. setType applies those values and picks the message through a switch. A tap on
 * the button goes to onRetryClick, which reloads a browser page through the stored ClickListener.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.ActivityNetCallback;
import com.prideria.yuankeshi.R;

/**
 * 页面为空布局，根据不同UI显示不同UI
 */

public class EmptyLayout extends LinearLayout {
    /**
     * Holder built from layout_empty attached to this view; every setter reaches the child views
     * through it by id.
     */
    private ViewHolder viewHolder;
    private ClickListener onClickLinsener;
    private Context mContext;

    /**
     * Only NO_NETWORK shows the button. Only NO_LIST_DATA2 and NO_LIST_DATA_WHITE use the
     * three-argument constructor, so they alone set a background colour.
     */
    public enum EmptyType {
        /** 暂无报警记录 */
        NO_ALARM(R.drawable.icon_record_empty,false),
        /** 设备 无设备 */
        HOME_NO_DEVICE(R.drawable.empty_pic_equ,false),
        NO_RECORD(R.drawable.icon_record_empty,false),
        /** 新闻为空  */
        NO_LIST_DATA( R.drawable.empty_pic_news,false),
        NO_LIST_DATA2( R.drawable.icon_record_empty,false,R.color.color_white),
        /** 无情景 */
        NO_SCENE_DATA( R.drawable.icon_group_empty,false),
        /** 无智能 */
        NO_DEVICE_DATA( R.drawable.icon_group_empty,false),
        /** 无语音消息 */
        NO_VOICE_DATA( R.drawable.icon_message_empty,false),
        /** 锁 无语音*/
        LOCK_NO_VOICE_DATA( R.drawable.icon_message_empty,false),
        /** 新闻为空  */
        NO_RECORD_DATA( R.drawable.empty_pic_news,false),
        /** 暂未添加分享设备 */
        NO_SHARED_DEVICE( R.drawable.icon_group_empty,false),
        /** 暂无接收分享设备 */
        NO_RECEIVED_DEVICE( R.drawable.icon_group_empty,false),
        NO_PIC_DATA( R.drawable.icon_photo_empty,false),
        NO_VIDEO_DATA( R.drawable.icon_video_empty,false),
        /** 新闻为空  */
        NO_LIST_DATA_WHITE( R.drawable.empty_pic_news,false,R.color.color_white),
        /** 没有临时密码 */
        NO_LIST_DATA_PWD( R.drawable.event_default_pic,false),
        /** 没有回家计划 */
        NO_LIST_DATA_GOBACK( R.drawable.icon_home_empty,false),
        /** 没有组*/
        NO_GROUP_DATA( R.drawable.index_pic_empty,false),
        /** 无网络*/
        NO_NETWORK(R.drawable.empty_pic_offline,true),
        /**
         * 请求失败*/
        REQ_FAIL(R.drawable.index_pic_empty,false),
        /**
         *加载失败*/
        LIST_DATA_FAIL(R.drawable.index_pic_empty,false),
        /**设备列表为空*/
        DEVICE_ENPTY(R.drawable.empty_pic_news,false),
        FAMILY_ENPTY(R.drawable.icon_share_empty,false),
        STATION_CAMERA_ENPTY(R.drawable.equipment_pic_empty,false),
        SEARCE_DEVICE_ENPTY(R.drawable.search_pic_empty,false),
        EMPTY_PAY_CARD(R.drawable.payment_pic_empty,false),
        /** 无一键布防*/
        NO_SENSOR( R.drawable.icon_group_empty,false)
        ;
        private final int resId;
        private final boolean isShowButton;
        /**
         * Not final, and left at 0 by the two-argument constructor; setType treats 0 as "leave the
         * background as it is".
         */
        private int bgColor;
        EmptyType(int resId,boolean isShowButton) {
            this.resId = resId;
            this.isShowButton=isShowButton;
        }

        EmptyType(int resId,boolean isShowButton,int bgColor) {
            this.resId = resId;
            this.isShowButton=isShowButton;
            this.bgColor=bgColor;
        }
    }

    public EmptyLayout(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        initView();
    }

    private void initView() {
        viewHolder=ViewHolder.get(mContext,R.layout.layout_empty,this);
        // The button's click is wired once here for every type, and visibility alone decides
        // whether it can be tapped.
        viewHolder.setOnClickListener(R.id.login_in_tv, v -> onRetryClick(v));
    }
    private void onRetryClick(View v){
        if (onClickLinsener!=null){
            // The listener must be an ActivityNetCallback whose target is a BrowserActivity, or a
            // cast throws. With no listener set the tap does nothing.
            BrowserActivity.reloadPage((BrowserActivity)((ActivityNetCallback)onClickLinsener).target);
        }
    }
    /**
     * setType passes the enum's colour resource here.
     */
    public void setBgColor(int resId){
        viewHolder.setBackgroundRes(R.id.emptyLayout,resId);
    }
    /**
     * 设置登录按钮文字
     */
    public void setType(EmptyType emptyType,String loginHint) {
        // loginHint is ignored for every type but NO_NETWORK, since only that type shows the
        // button.
        setType(emptyType);
        if (emptyType.isShowButton)
            viewHolder.setText(R.id.login_in_tv,loginHint);
    }
    /**
     * 设置显示类型
     */

    public void setType(EmptyType emptyType) {
        // Button visibility is reset on each call, so switching from NO_NETWORK to any other type
        // hides the button again. A null type throws here.
        viewHolder.setVisible(R.id.login_in_tv,emptyType.isShowButton);
        // The type's image goes in the second of the four drawable arguments for the message view;
        // setPic uses the same slot.
        viewHolder.setTextDraw(R.id.empty_info_tv, 0, emptyType.resId, 0, 0);
        // A background set by an earlier type stays when the new type has no colour.
        if (emptyType.bgColor!=0){
            setBgColor(emptyType.bgColor);
        }
        // Every constant has a case below, so content stays empty only for a constant added
        // without one. Some cases share strings: NO_RECORD, NO_LIST_DATA2 and NO_RECORD_DATA use
        // global_no_record, and NO_LIST_DATA and NO_LIST_DATA_WHITE use hint_no_message.
        String content = "";
        switch (emptyType) {
            case NO_RECORD:
                content = mContext.getString(R.string.global_no_record);
                break;
            case NO_ALARM:
                content = mContext.getString(R.string.global_no_alarm);
                break;
            /** 设备 无设备 */
            case HOME_NO_DEVICE:
                content = mContext.getString(R.string.hint_add_device);
                break;
            /** 新闻为空  */
            case NO_LIST_DATA:
                content = mContext.getString(R.string.hint_no_message);
                break;
            case NO_LIST_DATA2:
                content = mContext.getString(R.string.global_no_record);
                break;
            case NO_SCENE_DATA:

                content = mContext.getString(R.string.hint_no_can_add_device);
                break;
            case NO_DEVICE_DATA:

                content = mContext.getString(R.string.hint_no_available_device);
                break;
            /** 无语音消息 */
            case NO_VOICE_DATA:

                content = mContext.getString(R.string.hint_add_voice_message);
                break;
            /** 锁 无语音*/
            case LOCK_NO_VOICE_DATA:
                content =mContext.getString(R.string.hint_add_voice_message_tip);
                break;
            case  NO_RECORD_DATA:
                content = mContext.getString(R.string.global_no_record);
                break;
            /** 暂未添加分享设备 */
            case  NO_SHARED_DEVICE:
                content = mContext.getString(R.string.family_share_device_no_share);
                break;
            /** 暂无接收分享设备 */
            case  NO_RECEIVED_DEVICE:
                content = mContext.getString(R.string.family_share_device_no_receive);
                break;

            case  NO_PIC_DATA:
                content = mContext.getString(R.string.hint_no_photo);
                break;

            case  NO_VIDEO_DATA:
                content = mContext.getString(R.string.hint_no_video);
                break;
            /** 新闻为空  */
            case NO_LIST_DATA_WHITE:
                content = mContext.getString(R.string.hint_no_message);
                break;
            /** 没有临时密码 */
            case NO_LIST_DATA_PWD:

                content = mContext.getString(R.string.hint_add_temp_password);
                break;
            /** 没有回家计划 */
            case NO_LIST_DATA_GOBACK:

                content = mContext.getString(R.string.hint_add_home_plan_tip);
                break;
            /** 没有组*/
            case NO_GROUP_DATA:
                content = mContext.getString(R.string.hint_add_group);
                break;
            /** 无网络*/
            case NO_NETWORK:

                content = mContext.getString(R.string.global_hint_no_network);
                break;
            /** 请求失败*/
            case REQ_FAIL:
                content = mContext.getString(R.string.global_request_fail);
                break;
            /** 加载数据失败*/
            case LIST_DATA_FAIL:
                content = mContext.getString(R.string.global_load_fail_pull_refresh);
                break;
            case DEVICE_ENPTY:
                content = mContext.getString(R.string.global_add_device);
                break;
            case FAMILY_ENPTY:
                content = mContext.getString(R.string.family_share_tip);
                break;
            case STATION_CAMERA_ENPTY:
                content = mContext.getString(R.string.device_hint_station_no_camera);
                break;
            case SEARCE_DEVICE_ENPTY:
                content = mContext.getString(R.string.global_search_no_device);
                break;
            case EMPTY_PAY_CARD:
                content = mContext.getString(R.string.pay_hint_no_card);
                break;
            case NO_SENSOR:
                content = mContext.getString(R.string.hint_no_onekey);
                break;
            default:
                break;
        }
        // The message is always overwritten, so any custom text must be set with setText after
        // setType.
        viewHolder.setText(R.id.empty_info_tv, content);
    }


    /**
     * 设置文本
     */
    public void setText(String s) {
        // Replaces only the message; the image, button and background stay as the last setType
        // left them.
        viewHolder.setText(R.id.empty_info_tv, s);
    }

    /**
     * 设置图片
     */
    public void setPic(int p) {
        // Replaces only the image, in the same slot that setType uses.
        viewHolder.setTextDraw(R.id.empty_info_tv, 0, p, 0, 0);
    }

    /**
     * Empty marker type; onRetryClick casts the stored value, so nothing is ever called through
     * this interface.
     */
    public interface ClickListener {

    }

    public void setOnClickLinsener(ClickListener onClickLinsener) {
        // The listener is read at click time, so it may be set before or after setType.
        this.onClickLinsener = onClickLinsener;
    }
}
