/*
 * Offers three buttons that set the shared BrowserSettings.textSize to smaller, normal or larger
 * web text, show a toast, and close the screen. onCreate stores the running instance in a static
 * field so that other screens can reach its buttons through getInstance.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.Toast;

import com.example.peoplecourt.R;

/**
 * @Description: 字体调节
 */
public class FontChangeActivity extends Activity {
	Button button1 = null;
	Button button2 = null;
	Button button3 = null;
	private static FontChangeActivity fontChangeActivity;

	/**
	 * Returns the instance stored by the most recent onCreate. Before any onCreate it builds one
	 * with new, and that object's button fields stay null because onCreate never runs on it.
	 */
	public static FontChangeActivity getInstance() {
		if (fontChangeActivity == null) {
			fontChangeActivity = new FontChangeActivity();
		}
		return fontChangeActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_fontchange);
		fontChangeActivity = this;
		// The three buttons must be looked up before the listener is attached to them, and fontset
		// in the detail screens compares clicked views against these fields.
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button1.setOnClickListener(onClickListener);
		button2.setOnClickListener(onClickListener);
		button3.setOnClickListener(onClickListener);
	}

	/**
	 * Every click ends with finish(), including an id that matches no case, so the screen closes
	 * after a single choice.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				Toast.makeText(FontChangeActivity.this, "字体变小", Toast.LENGTH_LONG)
						.show();
				BrowserSettings.textSize = WebSettings.TextSize.SMALLER;
				System.out.println("字体变小");
				break;
			case R.id.button2:
				Toast.makeText(FontChangeActivity.this, "字体标准", Toast.LENGTH_LONG)
						.show();
				BrowserSettings.textSize = WebSettings.TextSize.NORMAL;
				System.out.println("字体标准");
				break;
			case R.id.button3:
				Toast.makeText(FontChangeActivity.this, "字体变大", Toast.LENGTH_LONG)
						.show();
				BrowserSettings.textSize = WebSettings.TextSize.LARGER;
				System.out.println("字体变大");
				break;
			default:
				break;
			}
			finish();
		}
	};
}
