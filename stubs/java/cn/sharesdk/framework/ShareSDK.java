/*
 * Stand-in for the share service's SDK (not served by any registry): there is nothing to start,
 * OnekeyShare hands the share to Android's own share intent.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
