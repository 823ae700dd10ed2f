/*
 * Builds a query-parameter map for each server call and sends it through one shared WebClient to
 * the API_URL read from the app's meta-data, returning the raw response text. Every call carries
 * the "ac" key naming the server action. Any exception is printed and becomes a null result, which
 * RecipeManager treats as a cue to fall back to its file cache.
 */
package com.solvalor.bi;

import android.content.pm.PackageInfo;

import java.util.Hashtable;
import java.util.Map;

import xn.util.AppUtil;
import xn.util.WebClient;

public class ApiClient {
	private static final String API_URL = AppUtil.getAppMetaString("API_URL");
	private static final String MODULE_KEY = "ac";

	/**
	 * Created by getInstance on its first call and reused for every later request.
	 */
	private static ApiClient mInstance = null;

	WebClient wc = null;

	private ApiClient() {
		wc = new WebClient();
	}

	public static ApiClient getInstance() {
		if (mInstance == null)
			mInstance = new ApiClient();
		return mInstance;
	}

	public String getIndex() {
		String ret = null;
		Map<String, String> params = new Hashtable<String, String>();
		params.put(MODULE_KEY, "index");
		try {
			ret = wc.getString(API_URL, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public String getRecipeDetail(final String id) {
		String ret = null;
		Map<String, String> params = new Hashtable<String, String>();

		params.put(MODULE_KEY, "recipe");
		params.put("id", id);

		try {
			ret = wc.getString(API_URL, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The type argument is sent as the action value itself, and paging goes out as size and idx,
	 * e.g. pgsize 20 and pgidx 1 send size "20" and idx "1".
	 */
	public String getCgList(final String type, final String cgid, final int pgsize,
			final int pgidx) {
		String ret = null;
		Map<String, String> params = new Hashtable<String, String>();
		params.put(MODULE_KEY, type);
		params.put("cgid", cgid);
		params.put("size", String.valueOf(pgsize));
		params.put("idx", String.valueOf(pgidx));

		try {
			ret = wc.getString(API_URL, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Search paging uses perpage and page as parameter names, not the size and idx used by
	 * getCgList.
	 */
	public String getSearchList(final String skey, final int pgsize, final int pgidx) {
		String ret = null;
		Map<String, String> params = new Hashtable<String, String>();
		params.put(MODULE_KEY, "search");
		params.put("q", skey);
		params.put("perpage", "" + pgsize);
		params.put("page", "" + pgidx);
		try {
			ret = wc.getString(API_URL, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public byte[] downloadBinary(String picurl) {
		return WebClient.downBinary(picurl);
	}

	/**
	 * Sends the installed versionCode and versionName so the server can decide whether a newer
	 * build exists.
	 */
	public String getNewVersion() {
		String ret = null;
		PackageInfo pi = AppUtil.getPackageInfo(0);

		Map<String, String> params = new Hashtable<String, String>();
		params.put(MODULE_KEY, "version");
		params.put("v_code", String.valueOf(pi.versionCode));
		params.put("v_name", pi.versionName);

		try {
			ret = wc.getString(API_URL, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
}
