/*
 * Stand-in for the push service's client (not served by any registry, and a push service is not
 * rebuilt here). registerPush reaches no server. A clicked notification opens an activity whose
 * intent carries the message's custom content under EXTRA_CUSTOM_CONTENT; onActivityStarted
 * hands that back as the click result.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	public static void registerPush(Context context) {
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		String customContent = activity.getIntent().getStringExtra(EXTRA_CUSTOM_CONTENT);
		return customContent == null ? null : new XGPushClickedResult(customContent);
	}
}
