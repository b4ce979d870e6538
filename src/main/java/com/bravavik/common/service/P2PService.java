/*
 * Runs device-link requests carried in intents one at a time on the IntentService worker thread,
 * with the intent action naming the job. The restart action broadcasts a NetWorkStateSucc entity.
 * The three link actions walk a serialized DeviceBean list and, per camera, stop the link when its
 * state is "0" and otherwise start or update it. The unInit and reset actions are accepted and do
 * nothing.
 */
package com.bravavik.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.norbenia.projectframe.bean.NetEntity;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;

import app.device3.DeviceBean;
import app.net.LinkController;

import java.util.ArrayList;

public class P2PService extends IntentService {

    public static final int ZERO_VALUE = 0;

    public P2PService() {
        super("P2PService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if ("YOOCAM.service.restartP2PService".equals(intent.getAction())) {
                NetEntity entity = new NetEntity("NetWorkStateSucc");
                BaseContext.instance.sendBroadcast(entity);
            } else if ("YOOCAM.service.link.APP".equals(intent.getAction())) {
                // Expects the list extra to be present; at most the first ten devices are handled,
                // so a list of 15 stops at index 9, and S1 devices are skipped.
                ArrayList<DeviceBean> list = (ArrayList<DeviceBean>) intent.getSerializableExtra("list");
                for (int i = 0; i < (list.size() < 10 ? list.size() : 10); i++) {
                    DeviceBean deviceBean = list.get(i);
                    if (DeviceType.S1 != deviceBean.getDeviceType()) {
                        if ("0".equals(deviceBean.getCameraState())) {
                            LinkController.getInstance().stopLink(deviceBean.getCameraId());
                        } else {
                            LinkController.getInstance().updateLink(deviceBean.getCameraId(), null);
                        }
                    }
                }
            } else if ("YOOCAM.service.link.MAIN".equals(intent.getAction())) {
                ArrayList<DeviceBean> list = (ArrayList<DeviceBean>) intent.getSerializableExtra("list");
                // is_refresh defaults to false; when true each live camera gets a fresh startLink,
                // otherwise its existing link is only updated, and here the whole list is walked.
                boolean refresh = intent.getBooleanExtra("is_refresh", false);
                for (DeviceBean deviceBean : list) {
                    if (!DeviceType.S1.equals(deviceBean.getDeviceType())) {
                        if ("0".equals(deviceBean.getCameraState())) {
                            LinkController.getInstance().stopLink(deviceBean.getCameraId());
                        } else {
                            if(refresh){
                                LinkController.getInstance().startLink(deviceBean.getCameraId(),false,null);
                            }else{
                                LinkController.getInstance().updateLink(deviceBean.getCameraId(), null);
                            }
                        }
                    }
                }
            } else if ("YOOCAM.service.link.STATION".equals(intent.getAction())) {
                ArrayList<DeviceBean> list = (ArrayList<DeviceBean>) intent.getSerializableExtra("list");
                for (DeviceBean deviceBean : list) {
                    // Station devices are not filtered by type, and state "3" also stops the link
                    // in this branch only.
                    if ("0".equals(deviceBean.getCameraState())||"3".equals(deviceBean.getCameraState())){
                        LinkController.getInstance().stopLink(deviceBean.getCameraId());
                    }else{
                        LinkController.getInstance().startLink(deviceBean.getCameraId(),false,null);

                    }
                }
            } else if ("YOOCAM.service.unInit".equals(intent.getAction())) {
            } else if ("YOOCAM.service.resetP2PService".equals(intent.getAction())) {
            }
        }
    }
}
