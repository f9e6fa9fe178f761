/*
 * Stand-in for the share service's WeChat platform (not served by any registry): its name only.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
