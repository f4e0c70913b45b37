// Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.CloudPushService: there is
// no push channel here, so registering and binding tags are kept locally and always succeed.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
	private final Set<String> tags = new LinkedHashSet<String>();

	/** Reports success later on the main thread, as a real registration would. */
	public void register(Context context, final CommonCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onSuccess("registered");
			}
		});
	}

	public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
		if (tags == null || tags.length == 0) {
			callback.onFailed("-1", "no tags");
			return;
		}
		synchronized (this.tags) {
			this.tags.addAll(Arrays.asList(tags));
		}
		callback.onSuccess(TextUtils.join(",", tags));
	}

	public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
		synchronized (this.tags) {
			this.tags.removeAll(Arrays.asList(tags));
		}
		callback.onSuccess(TextUtils.join(",", tags));
	}

	/** The tags bound now (for tests). */
	public Set<String> getBoundTags() {
		synchronized (tags) {
			return new LinkedHashSet<String>(tags);
		}
	}
}
