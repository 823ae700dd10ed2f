/*
 * Shows a full-screen splash layout, then opens IndexActivity and finishes after a fixed
 * 2.5-second delay. Meanwhile a background thread extracts three bundled zip archives from the
 * assets into RecipeManager.PATH_TEMP. A shared-preferences flag makes later launches skip the
 * extraction. The timer does not wait for that thread, so the index page can open before
 * extraction ends.
 */
package com.solvalor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.solvalor.app.IndexActivity;
import com.solvalor.bi.RecipeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SplashActivity extends Activity {
	/**
	 * Name of the preferences file that holds the "is_released" int.
	 */
	public static final String SYS_SETTING = "MSC_SYS_SETTTING";
	Timer timer = new Timer();
	/**
	 * Fires once on the Timer's own thread, so it posts startMainPage to the UI thread rather than
	 * calling it directly.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startMainPage();
				}
			});
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	              WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
		// A layout failure is only printed; extraction and the timer still start.
		try{
		setContentView(R.layout.pg_splash);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Not joined; the 2500 ms delay is independent of how long extraction takes.
		unZipDataThread unzipThread = new unZipDataThread();
		unzipThread.start();
		timer.schedule(task, 2500);
	}

	/**
	 * finish() removes the splash, so Back from the index page does not return here.
	 */
	private void startMainPage() {
		Intent intent = new Intent();
		intent.setClass(this, IndexActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Ends the timer's thread, and a pending start of the main page if the splash closes first.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	// Extracts the bundled data archives once; the flag is also set on failure.
	public void releaseFiles() {
		SharedPreferences settings = getSharedPreferences(SYS_SETTING, 0);
		// 0 is the default when the key is absent, meaning first run; any value of 1 or more skips
		// extraction.
		int isdone = settings.getInt("is_released", 0);

		try {
			AssetManager am = getApplicationContext().getAssets();
			if (isdone < 1) {
				Log.i("splash_dev", "unzip data");
				InputStream is = am.open("data.zip");
				unzipFile(is);
				is.close();
				Log.i("splash_dev", " unzip data is finish");
				Log.i("splash_dev", "unzip data1");
				is = am.open("data1.zip");
				unzipFile(is);
				is.close();
				Log.i("splash_dev", " unzip data1 is finish");
				Log.i("splash_dev", "unzip data2");
				is = am.open("data2.zip");
				unzipFile(is);
				is.close();
				Log.i("splash_dev", " unzip data2 is finish");
				// Written only after all three archives are processed, so a crash mid-way leaves
				// the flag unset.
				settings.edit().putInt("is_released", 1).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			settings.edit().putInt("is_released", 1).commit();
		}
	}

	/**
	 * Writes each entry under PATH_TEMP, keeping its relative path and overwriting existing files.
	 * The caller owns and closes the stream. An IOException stops the remaining entries of that
	 * archive and is only printed.
	 */
	public void unzipFile(InputStream is) {
		String rootDirectory = RecipeManager.PATH_TEMP;
		int BUFFER = 16 * 1024;
		byte[] buf = new byte[BUFFER];
		try {
			ZipInputStream zis = new ZipInputStream(is);
			ZipEntry zipEntry = zis.getNextEntry();
			while (zipEntry != null) {
				if (zipEntry.isDirectory()) {
					File newDir = new File(rootDirectory + File.separator
							+ zipEntry.getName());
					newDir.mkdir();
				} else {
					String temp = zipEntry.getName();
					File outputFile = new File(rootDirectory + File.separator
							+ temp);
					String filename, folderPath;
					// The canonical path resolves "." and ".." parts. It is then split at the last
					// "/" so the parent folders can be created with mkdirs.
					String path = outputFile.getCanonicalPath();
					filename = path.substring(path.lastIndexOf("/") + 1);
					folderPath = path.substring(0, path.lastIndexOf("/"));
					File parentFile = new File(folderPath);
					parentFile.mkdirs();
					outputFile = new File(folderPath, filename);
					int numread;
					outputFile.createNewFile();
					FileOutputStream out = new FileOutputStream(outputFile);
					try {
						// read returns -1 at the end of the current entry, so this copies just one
						// entry in 16 KB chunks.
						while ((numread = zis.read(buf)) > 0) {
							out.write(buf, 0, numread);
						}
					} finally {
						out.close();
					}
				}
				// Closes the current entry and moves to the next; null ends the loop.
				zipEntry = zis.getNextEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	class unZipDataThread extends Thread {
		@Override
		public void run() {
			// Lowers priority so extraction yields CPU to the UI thread.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			releaseFiles();
		}
	}

}
