/*
 * Static probes of device state (device id, default display, connectivity, last known location and
 * external storage), each getting its system service from MyApplication's stored context. Except
 * hasSDCard, every method runs inside a try block, prints any exception and returns a fallback: an
 * empty string, null or false. MyApplication.onCreate calls getDisplay and hasNetwork, and
 * getLocation uses AppUtil.checkPerm to choose a provider.
 */
package xn.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import xn.app.MyApplication;

public class MobileUtil {
	static public String getIMEI() {
		// Stays empty only when an exception is thrown; otherwise getDeviceId's own result is
		// returned as is.
		String id = "";
		try {
			TelephonyManager mgr = (TelephonyManager) MyApplication.getAppContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			id = mgr.getDeviceId();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	static public Display getDisplay() {
		Display ret = null;
		try {
			WindowManager mgr = (WindowManager) MyApplication.getAppContext().getSystemService(
					Context.WINDOW_SERVICE);
			ret = mgr.getDefaultDisplay();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	static public boolean hasNetwork() {
		boolean ret = false;
		try {
			ConnectivityManager mgr = (ConnectivityManager) MyApplication.getAppContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = mgr.getActiveNetworkInfo();
			// getActiveNetworkInfo gives null when no network is active, which leaves the result
			// false.
			if (ni != null) {
				ret = ni.isConnected();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	static public boolean isWIFI() {
		boolean ret = false;
		try {
			ConnectivityManager mgr = (ConnectivityManager) MyApplication.getAppContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = mgr.getActiveNetworkInfo();
			// With no active network ni is null, and the NullPointerException is caught, so the
			// method returns false.
			ret = (ni.getType() == ConnectivityManager.TYPE_WIFI);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	static public boolean isCMWAP() {
		boolean ret = false;
		try {
			ConnectivityManager mgr = (ConnectivityManager) MyApplication.getAppContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = mgr.getActiveNetworkInfo();

			if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Only mobile connections are checked; a null extra info throws, is caught and
				// gives false.
				ret = ni.getExtraInfo().toLowerCase().equals("cmwap");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	static public Location getLocation() {
		Location loc = null;
		try {
			LocationManager mgr = (LocationManager) MyApplication.getAppContext().getSystemService(
					Context.LOCATION_SERVICE);
			// Fine permission selects the GPS provider's last fix, otherwise coarse selects the
			// network provider's, and with neither null is returned. Only a cached location is
			// read; no update is requested.
			if (AppUtil.checkPerm("android.permission.ACCESS_FINE_LOCATION")) {
				loc = mgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			else if (AppUtil.checkPerm("android.permission.ACCESS_COARSE_LOCATION")) {
				loc = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return loc;
	}
	
	static public boolean hasSDCard() {
		String s = Environment.getExternalStorageState();
		// Only the fully mounted state counts, so a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(s);
	}
}
