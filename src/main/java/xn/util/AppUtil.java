/*
 * Static helpers that read the app's own resource ids, manifest metadata, permissions and package
 * info through the context MyApplication stores, so each needs MyApplication.onCreate to have run
 * first. Every method catches any Exception and falls back to a default (0, null or false, or no
 * action). Only getIdByReflection and installPackage print the stack trace; the rest fail
 * silently.
 */
package xn.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.reflect.Field;

import xn.app.MyApplication;

public class AppUtil {
	static public int getIdByReflection(String type, String fieldname) {
		int ret = 0;
		try {
			Context cxt = MyApplication.getAppContext();
			// Builds a nested class name such as <package>.R$drawable, so type must be a resource
			// kind like drawable or string and fieldname one of its fields.
			Class<?> cls = Class.forName(cxt.getPackageName() + ".R$" + type);
			Field field = cls.getField(fieldname);
			// For a static field the argument to get is ignored; the value is parsed from its
			// string form, and any failure leaves ret at 0.
			ret = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	static public void installPackage(String path) {
		try {
			Intent tent = new Intent(Intent.ACTION_VIEW);
			tent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			tent.setDataAndType(Uri.parse("file://" + path),
					"application/vnd.android.package-archive");

			Context cxt = MyApplication.getAppContext();
			cxt.startActivity(tent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static public String getAppMetaString(String key) {
		String ret = null;
		try {
			Context cxt = MyApplication.getAppContext();
			PackageManager mgr = cxt.getPackageManager();
			ApplicationInfo appinfo = mgr.getApplicationInfo(cxt.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appinfo != null) {
				// metaData is null when the manifest declares none; the resulting exception is
				// swallowed and null is returned.
				ret = appinfo.metaData.getString(key);
			}
		}
		catch (Exception e) {
		}
		return ret;
	}
	
	static public boolean checkPerm(String perm) {
		boolean ret = false;
		try {
			Context cxt = MyApplication.getAppContext();
			PackageManager mgr = cxt.getPackageManager();
			// Checks the permission against this app's own package name.
			ret = (mgr.checkPermission(perm, cxt.getPackageName()) == PackageManager.PERMISSION_GRANTED);
		}
		catch (Exception e) {
		}
		return ret;
	}
	
	static public PackageInfo getPackageInfo(int flags) {
		PackageInfo ret =null;
		try {
			Context cxt = MyApplication.getAppContext();
			PackageManager mgr = cxt.getPackageManager();
			ret = mgr.getPackageInfo(cxt.getPackageName(), flags);
		}
		catch (Exception e) {
		}
		return ret;
	}
}
