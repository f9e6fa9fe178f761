/*
 * checkUpdateInfo asks the user first. Accepting opens a progress dialog that cannot be dismissed
 * and starts a background thread that streams updateurl into peoplecourt.apk. When the download
 * finishes, the main-thread handler closes the dialog and launches the installer, or shows a
 * failure toast. Views may only be touched on the main looper, so the download thread reaches the
 * views only by posting through mHandler. showDownloadDialog sets mProgress and downloadDialog
 * before starting the thread, so the posted runnables can use them.
 */
package com.example.peoplecourt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：询问是否更新，下载 updateurl 指向的安装包到应用的文件目录，下载完成后交给安装程序
 */
public class UpdateManager {

	private Context mContext;
	private String updateurl;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String updateurl) {
		this.mContext = context;
		this.updateurl = updateurl;
	}

	// 询问是否更新
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件包，是否下载更新？");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// 下载进度
	private void showDownloadDialog() {
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载");
		builder.setView(mProgress);
		// The dialog cannot be dismissed, so it stays until the thread posts success or failure.
		builder.setCancelable(false);
		downloadDialog = builder.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		final File apkFile = new File(mContext.getFilesDir(), "peoplecourt.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(updateurl).openConnection();
			// Is -1 when the server sends no length, and progress is then never reported.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int numread;
			while ((numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					// Multiplies as a long before dividing, to avoid int overflow; for example,
					// 1,500,000 of 3,000,000 bytes gives 50.
					final int progress = (int) (count * 100L / length);
					// Each chunk posts its own final copy of progress, so later reads cannot
					// change a value that is already queued.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgress.setProgress(progress);
						}
					});
				}
			}
			fos.close();
			is.close();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					installApk(apkFile);
				}
			});
		} catch (Exception e) {
			// Any failure, including a connection error, ends with the dialog closed and a toast.
			e.printStackTrace();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 安装下载的安装包
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed so the install screen can start when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
