/*
 * Stand-in for the share service's one-key share screen (not served by any registry): show()
 * hands the title, text and url to Android's own share intent (ACTION_SEND) through a chooser.
 * The settings that only the service's own screen and platforms used do nothing here.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitleUrl(String titleUrl) {
		if (url == null) {
			url = titleUrl;
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setDialogMode() {
	}

	public void setSilent(boolean silent) {
	}

	public void addHiddenPlatform(String platform) {
	}

	public void show(Context context) {
		String body = text;
		if (url != null && (body == null || !body.contains(url))) {
			body = body == null ? url : body + "\n" + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(send, title));
	}
}
