/*
 * Runs the app's self-update flow. update starts an AsyncTask that asks RecipeManager for version
 * info off the UI thread, and onPostExecute stores the result in version and shows a dialog when
 * isNew is positive. Choosing the foreground or background upgrade starts a Downloader thread that
 * writes the APK to destPath and reports through handler. The foreground path shows a percentage
 * dialog and installs on success; the background path only posts a notification that opens
 * EmptyResultActivity with the file path.
 */
package com.solvalor.bi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solvalor.R;
import com.solvalor.app.EmptyResultActivity;
import com.solvalor.model.VersionInfo;

import java.io.File;

import xn.util.AppUtil;

public class UpdateVersion {

	/**
	 * Fixed per instance by its creation time, so each UpdateVersion downloads to a new file name
	 * and never resumes an older file.
	 */
	public String destPath = RecipeManager.PATH_TEMP + File.separator
			+ "recipeapp" + "_" + System.currentTimeMillis() + ".apk";

	Context cxt = null;
	boolean force = false;
	boolean backgroud = false;
	VersionInfo version = null;
	ProgressDialog progressDialog = null;
	
	/**
	 * Bytes per percent of progress, derived from the total size the Downloader reports.
	 */
	int progressIndent = 1;

	public UpdateVersion(final Context cxt) {
		this.cxt = cxt;
	}

	public void update(final boolean f) {
		force = f;
		new AsyncLoader().execute();
	}

	public void checkUpdate(final VersionInfo v) {
		if (v != null && v.isNew > 0) {
			promptUpdate(v);
		}
	}

	/**
	 * Back cannot close this dialog, so one of the three buttons must be chosen; the upgrade
	 * listeners use the version field rather than this parameter.
	 */
	public void promptUpdate(final VersionInfo version) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setCancelable(false);
		builder.setTitle("发现新版本 [更新日期:" + version.changeTime + "]");
		builder.setMessage(version.changeLog);
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fgUpdate();
			}
		});
		builder.setNeutralButton("后台升级",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						backgroud = true;
						bgUpdate();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Reads the version field, which onPostExecute assigns before checkUpdate reaches
	 * promptUpdate; calling this directly requires version to be set first.
	 */
	public void fgUpdate() {
		createProgress();
		Downloader d = new Downloader(version.url, destPath, handler);
		Thread thread = new Thread(d);
		thread.start();
	}

	public void bgUpdate() {
		Downloader d = new Downloader(version.url, destPath, handler);
		Thread thread = new Thread(d);
		thread.start();
	}

	private void createProgress() {
		int style = ProgressDialog.STYLE_HORIZONTAL;
		progressDialog = new ProgressDialog(cxt);

		progressDialog.setProgressStyle(style);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(true);

		progressDialog.setMax(100);
		progressDialog.setProgress(0);

		progressDialog.show();
	}

	/**
	 * The no-argument constructor binds it to the thread that built this object, so reports from
	 * the download thread are handled there and can touch the dialog.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Downloader.MSG_DOWNLOADER:
				int type = msg.arg1;
				int param = msg.arg2;
				switch (type) {
				case Downloader.REPORT_TOTALSIZE:
					if (!backgroud) {
						// e.g. a total of 250000 bytes gives 2500 bytes per step, so 125000
						// downloaded shows 50 of the dialog's max 100. Totals under 100, or an
						// unknown total of -1, fall back to 1.
						progressIndent = param / 100;
						if (progressIndent == 0) {
							progressIndent = 1;
						}
					}
					break;
				case Downloader.REPORT_PROGRESS:
					if (!backgroud) {
						progressDialog.setProgress(param / progressIndent);
					}
					break;
				case Downloader.REPORT_SUCCESS:
					if (backgroud) {
						sendNotify();
					} else {
						progressDialog.dismiss();
						installFile(destPath);
					}
					break;
				// A failed background download shows nothing.
				case Downloader.REPORT_FAILURE:
					if (!backgroud) {
						progressDialog.dismiss();
					}
					break;
				}
				break;
			}
		}
	};

	private void sendNotify() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) cxt
				.getSystemService(ns);

		// Instantiate the Notification:
		int icon = R.drawable.icon;
		CharSequence tickerText = "下载完成";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;

		// Define the Notification's expanded message and Intent:
		CharSequence contentTitle = "菜谱客户端下载完成！";
		CharSequence contentText = "点击安装新版本!";
		Intent ni = new Intent(cxt, EmptyResultActivity.class);
		ni.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ni.putExtra("filepath", destPath);
		PendingIntent pi = PendingIntent
				.getActivity(cxt, 0, ni, 0);

		notification.setLatestEventInfo(cxt, contentTitle, contentText, pi);
		mNotificationManager.notify(1, notification);
	}

	// Checks for a new version in the background
	class AsyncLoader extends AsyncTask<Void, Void, VersionInfo> {

		@Override
		protected VersionInfo doInBackground(Void... params) {
			return new RecipeManager().getNewVersion(force);
		}

		@Override
		protected void onPostExecute(VersionInfo v) {
			version = v;
			checkUpdate(v);
		}

	}

	public void installFile(String path) {
		AppUtil.installPackage(path);
	}
}
