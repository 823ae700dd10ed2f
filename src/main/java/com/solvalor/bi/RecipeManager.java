/*
 * Turns raw ApiClient responses into model objects and keeps a file cache under the app's files
 * directory, so lists and details can still be shown when a request fails. Most read methods fetch
 * first, write a non-blank reply to PATH_TEMP under a per-request key, and record the time under
 * the same key in app values. When the reply is null or blank they read the cached file back
 * instead. Pictures are cached by a key the caller supplies, search results are not cached, and
 * the update check is gated by a stored flag.
 */
package com.solvalor.bi;

import android.content.pm.PackageInfo;

import com.solvalor.model.IndexInfo;
import com.solvalor.model.RecipeSpec;
import com.solvalor.model.Recipes;
import com.solvalor.model.SearchRecipes;
import com.solvalor.model.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xn.app.MyApplication;
import xn.util.AppUtil;
import xn.util.FileUtil;
import xn.util.XmlUtil;

public class RecipeManager {
	public static String PATH_STORAGE = "";
	public static String PATH_ROOT = "";
	public static String PATH_TEMP = "";

	public final static int PIC_CACHE_TIME = 7*24*60; //minutes 1 weeks
	public final static int ITEM_CACHE_TIME = 60; //minutes = 1 hours

	public final static int LIST_CACHE_TIME = 10; //minutes

	MyApplication app = null;

	static {
		// Runs on first use of the class, including reads of PATH_TEMP from other classes, so the
		// tmp directory exists and a cleanup pass has started before any cache path is used.
		PATH_STORAGE = MyApplication.getAppContext().getFilesDir().getAbsolutePath();
		PATH_ROOT = PATH_STORAGE + File.separator + "recipeapp";
		PATH_TEMP = PATH_ROOT + File.separator + "tmp";
		FileUtil.makesureDirExist(PATH_TEMP);
		new CleanupThread().start();
	}

	public RecipeManager() {
		app = MyApplication.getInstance();
	}

	public IndexInfo getIndex() {
		IndexInfo info = null;
		boolean isCache = false;

		String key = "r_index";

		String cachePath = PATH_TEMP + File.separator + key;
		String ret = ApiClient.getInstance().getIndex();
		// Blank replies are not written, so an empty server answer leaves the previous cached copy
		// intact.
		if (ret != null && ret.trim().length() > 0) {
			FileUtil.writeUTF8ToRandomAccessFile(cachePath, ret);
			app.setAppValue(key, System.currentTimeMillis());
		}
		if (ret == null || ret.trim().length() == 0) {
			isCache = true;
			ret = fetchCache(key, LIST_CACHE_TIME);
		}
		
		if (ret == null) {
			info = null;
		} else {
			try {
				XmlUtil xml = new XmlUtil();
				xml.initFromXmlString(ret);
				info = xml.transferToBean("index", IndexInfo.class);
				// isCache tells callers that the data came from the file rather than the server.
				info.isCache = isCache;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Returns the cache path whenever url is non-null, even if nothing could be downloaded, so
	 * callers must check that the file exists. A download happens when forcenew is set, or when
	 * the file is missing and the network is up. A failed download leaves any older file in place.
	 */
	public String getPic(final String url, final String key, final boolean forcenew) {
		String cachePath;
		if (url == null)
			cachePath = null;
		else {
			cachePath = PATH_TEMP + File.separator + key;
			File f = new File(cachePath);
			if (f.exists() && !forcenew) {
			} else if (forcenew || (!f.exists() && app.hasNetwork())) {
				byte[] bts = ApiClient.getInstance().downloadBinary(url);
				if (bts != null) {
					FileUtil.writeToRandomAccessFile(cachePath, bts);
				}
			}
		}
		return cachePath;
	}

	public String getPic(final String url, final String key) {
		return getPic(url, key, false);
	}

	public String getRecipeDetail(final String id) {
		String ret = null;
		String key = "r_d_" + id;
		String cachePath = PATH_TEMP + File.separator + key;

		long cachetime = 0L;
		// This empty branch is taken only without network, which leaves ret null so the cached
		// copy is read below.
		if ( cachetime != 0 || !app.hasNetwork()) {
		} else if (app.hasNetwork()) {
			ret = ApiClient.getInstance().getRecipeDetail(id);
			if (ret != null && ret.trim().length() > 0) {
				FileUtil.writeUTF8ToRandomAccessFile(cachePath, ret);
				app.setAppValue(key, System.currentTimeMillis());
			}
		}

		if (ret == null || ret.trim().length() == 0) {
			ret = fetchCache(key, ITEM_CACHE_TIME);
		}

		return ret;
	}

	public List<RecipeSpec> getCgRecipes(final String type,
			final String cgid, final int pgsize, final int pgidx) {
		List<RecipeSpec> list = new ArrayList<RecipeSpec>();

		// e.g. cgid "5", pgsize 20 and pgidx 1 give r_l_5_20_1; type is not part of the key, so
		// calls that differ only in type share one file.
		String key = "r_l_" + cgid+ "_"+pgsize+"_"+pgidx;

		String cachePath = PATH_TEMP + File.separator + key;

		String ret = ApiClient.getInstance().getCgList(type,cgid,pgsize,pgidx);
		if (ret != null && ret.trim().length() > 0) {
			FileUtil.writeUTF8ToRandomAccessFile(cachePath, ret);
			app.setAppValue(key, System.currentTimeMillis());
		}

		if (ret == null || ret.trim().length() == 0) {
			ret = fetchCache(key, LIST_CACHE_TIME);
		}

		if (ret == null) {
		} else {
			try {
				XmlUtil xml = new XmlUtil();
				xml.initFromXmlString(ret);
				Recipes lists = xml.transferToBean("infos", Recipes.class);
				if (lists.info != null) {
					// Arrays.asList gives a fixed-size list backed by the parsed array, unlike the
					// empty ArrayList returned otherwise.
					list = Arrays.asList(lists.info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public List<RecipeSpec> getSearchRecipes(final String skey,
			final int pgsize, final int pgidx) {
		List<RecipeSpec> list = new ArrayList<RecipeSpec>();
		
		// Without network an empty list is returned, and the cache is neither read nor written.
		if (app.hasNetwork()) {
			String ret = ApiClient.getInstance().getSearchList(skey, pgsize, pgidx);
			if (ret != null && ret.trim().length() > 0) {
				try {
					XmlUtil xml = new XmlUtil();
					xml.initFromXmlString(ret);
					SearchRecipes lists = xml.transferToBean("recipelist", SearchRecipes.class);
					if (lists.item != null) {
						list = Arrays.asList(lists.item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public VersionInfo getNewVersion(final boolean force) {
		VersionInfo vi = null;
		String v = app.getAppString("check_update");
		if (force || v == null || !v.equals("checked")) {
			// The flag is set whatever the reply, so later calls without force skip the server and
			// report the installed version with isNew 0.
			String ret = ApiClient.getInstance().getNewVersion();
			// force "checked"
			app.setAppValue("check_update", "checked");
			if (ret == null || ret.trim().length() < 1) {
				vi = null;
			} else {
				XmlUtil xml = new XmlUtil();
				xml.initFromXmlString(ret);
				vi = null;
				try {
					vi = xml.transferToBean("info", VersionInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			PackageInfo pi = AppUtil.getPackageInfo(0);
			vi = new VersionInfo();
			vi.isNew = 0;
			vi.version = pi.versionName;
			vi.versionCode = "" + pi.versionCode;
		}
		return vi;
	}

	/**
	 * Returns the cached text whenever the file exists, otherwise null; the cachetime argument
	 * plays no part in the lookup.
	 */
	public String fetchCache(final String key, final int cachetime) {
		String ret = null;
		String cachePath = PATH_TEMP + File.separator + key;

		File cacheFile = new File(cachePath);
		
		if (cacheFile.exists()) {
			ret = FileUtil.readFileForString(cacheFile, "UTF-8");
		}
		return ret;
	}

	/**
	 * Deletes only recipe-detail files (names starting r_d) last modified more than 10080 minutes
	 * ago, and stops after 20 deletions per run.
	 */
	public static class CleanupThread extends java.lang.Thread {
		public void run() {
			long curtm = System.currentTimeMillis();
			String path = RecipeManager.PATH_TEMP;
			File root = new File(path);
			if (root.exists() && root.isDirectory()) {
				int cnt = 0;
				for (File f : root.listFiles()) {
					if (f.getName().startsWith("r_d")) {
						long tm = f.lastModified();
						if ((curtm - tm) / 60000 > 7 * 24 * 60) {
							cnt++;
							f.delete();
						}
					}
					if (cnt >= 20) {
						break;
					}
				}
			}
		}
	}
}
