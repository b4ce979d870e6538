package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for Aliyun push's PushServiceFactory (com.aliyun.ams:alicloud-android-push, not served by Maven Central):
 * set up once with the application context, then hands out the one CloudPushService.
 */
public final class PushServiceFactory {
    private static CloudPushService service;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new CloudPushService(context);
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
