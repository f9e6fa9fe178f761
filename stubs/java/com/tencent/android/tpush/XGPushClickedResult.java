/*
 * Stand-in for the push service's click result (see XGPushManager): the custom content of the
 * clicked message.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
