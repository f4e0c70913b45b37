// Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory:
// hands out the one local push service.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
	private static final CloudPushService service = new CloudPushService();

	public static void init(Context context) {
	}

	public static CloudPushService getCloudPushService() {
		return service;
	}
}
