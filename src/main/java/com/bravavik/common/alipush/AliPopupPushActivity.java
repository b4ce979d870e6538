/*
 * Handles a system notification opened through the push SDK's popup activity. When HomeActivity is
 * not on the activity stack, the payload under "maps" is parsed and queued in PushMessageCache,
 * and then SplashActivity is started. The activity finishes itself afterwards in both cases.
 */
package com.bravavik.common.alipush;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AliPopupPushActivity extends AndroidPopupActivity {
    private static final String TAG = AliPopupPushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        LogAppUtils.logD(TAG, "辅助弹窗 onNotificationOpened, title: " + title + ", summary: "
                + summary + ", extraMap:" + extraMap);

        // When HomeActivity is already on the stack, nothing is queued or started and this
        // activity only finishes.
        if(!ActivityUtils.getInstanse().getActivityStackNames().contains(HomeActivity.class.getName()))
        {//首页未启动
            if(null != extraMap && extraMap.containsKey("maps")){
                String extInfo = extraMap.get("maps");
                try {
                    HashMap<String, Object> maps = JsonUtils.jsonToMap(extInfo);
                    // Queued rather than handled here; it stays in PushMessageCache until
                    // something polls it.
                    PushMessageCache.getInstance().addMessage(maps);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //跳转到启动页
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
