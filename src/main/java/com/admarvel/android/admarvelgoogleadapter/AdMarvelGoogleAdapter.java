/*
 * Adapts a Google AdSense banner to the AdMarvel ad framework. loadAd copies attributes from the
 * parsed ad XML into an AdMarvelAd and marks the ad as an error when a required id or name is
 * missing. requestNewAd turns those stored values into an AdSenseSpec, builds a GoogleAdView and
 * starts it showing ads. The view reports fetch results through InternalGoogleListener. That
 * listener forwards them to the listener and ad saved by the latest requestNewAd call, so loadAd
 * has to fill the ad before a request.
 */
package com.admarvel.android.admarvelgoogleadapter;

import android.content.Context;
import android.view.View;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelAdapter;
import com.admarvel.android.ads.AdMarvelAdapterListener;
import com.admarvel.android.ads.AdMarvelInterstitialAdapterListener;
import com.admarvel.android.ads.AdMarvelXMLElement;
import com.admarvel.android.ads.AdMarvelXMLReader;
import com.admarvel.android.ads.SDKAdNetwork;
import com.admarvel.android.ads.Utils;
import com.google.ads.AdSenseSpec;
import com.google.ads.AdViewListener;
import com.google.ads.GoogleAdView;

import java.util.Map;

public class AdMarvelGoogleAdapter extends AdMarvelAdapter {

	/**
	 * Set by requestNewAd and read by the InternalGoogleListener callbacks. It is null until the
	 * first request, which is why each callback checks the listener first.
	 */
	private AdMarvelAdapterListener adMarvelAdapterListener;
	private AdMarvelAd adMarvelAd;

	private InternalGoogleListener internalGoogleListener = new InternalGoogleListener();

	/**
	 * Reads every attribute even after a check fails, so one call can flag the ad as ERROR and
	 * still set the remaining fields. When several required attributes are missing, each failing
	 * check overwrites the reason, so the last one checked (app name) is the reason that remains.
	 */
	@Override
	protected AdMarvelAd loadAd(AdMarvelAd adMarvelAd,
			AdMarvelXMLReader xmlReader) {
		// Process XML
		AdMarvelXMLElement adXMLElement = xmlReader.getParsedXMLData();

		String pubid = (String) adXMLElement.getAttributes().get("pubid");
		if (pubid != null && pubid.length() > 0) {
			adMarvelAd.setPubId(pubid);
		} else {
			adMarvelAd.setAdType(AdMarvelAd.AdType.ERROR);
			adMarvelAd.setErrorCode(306);
			adMarvelAd.setErrorReason("Missing SDK publisher id");
		}

		// Only a case-insensitive "true" turns test mode on; a missing value or any other value,
		// such as "yes", turns it off.
		String test = (String) adXMLElement.getAttributes().get("test");
		if (test != null && test.equalsIgnoreCase("true")) {
			adMarvelAd.setTest(true);
		} else {
			adMarvelAd.setTest(false);
		}

		// Expand direction and ad size are stored as raw strings, possibly null. They are mapped
		// to AdSense values only in requestNewAd.
		adMarvelAd
				.setExpandDirection((String) adXMLElement.getAttributes().get(
						"expand"));

		adMarvelAd.setAdFormat((String) adXMLElement.getAttributes().get(
				"adsize"));

		String channelid = (String) adXMLElement.getAttributes().get(
				"channelid");
		if (channelid != null && channelid.length() > 0) {
			adMarvelAd.setChannelId(channelid);
		} else {
			adMarvelAd.setAdType(AdMarvelAd.AdType.ERROR);
			adMarvelAd.setErrorCode(306);
			adMarvelAd.setErrorReason("Missing SDK channel id");
		}

		String companyname = (String) adXMLElement.getAttributes().get(
				"companyname");
		if (companyname != null && companyname.length() > 0) {
			adMarvelAd.setCompanyName(companyname);
		} else {
			adMarvelAd.setAdType(AdMarvelAd.AdType.ERROR);
			adMarvelAd.setErrorCode(306);
			adMarvelAd.setErrorReason("Missing SDK company name");
		}

		String appname = (String) adXMLElement.getAttributes().get("appname");
		if (appname != null && appname.length() > 0) {
			adMarvelAd.setAppName(appname);
		} else {
			adMarvelAd.setAdType(AdMarvelAd.AdType.ERROR);
			adMarvelAd.setErrorCode(306);
			adMarvelAd.setErrorReason("Missing SDK app name");
		}

		String keywordscontenturl = (String) adXMLElement.getAttributes().get(
				"keywordscontenturl");
		if (keywordscontenturl != null && keywordscontenturl.length() > 0) {
			adMarvelAd.setKeywordsContentUrl(keywordscontenturl);
		}

		return adMarvelAd;
	}

	@Override
	protected void onStartActivity(Context context,
			Map<SDKAdNetwork, String> publisherIds) {

	}

	@Override
	protected void onStopActivity(Context context,
			Map<SDKAdNetwork, String> publisherIds) {

	}

	@Override
	public View requestNewAd(AdMarvelAdapterListener adMarvelAdapterListener,
			Context paramContext, AdMarvelAd adMarvelAd,
			Map<String, String> targettingParams, int backgroundColor,
			int textFontColor) {
		// Saved so the later fetch callbacks know whom to notify and which ad to report; a later
		// call replaces both.
		this.adMarvelAdapterListener = adMarvelAdapterListener;
		this.adMarvelAd = adMarvelAd;

		// Only "t" or "b" (in any case) are recognised; any other value keeps the TOP default.
		AdSenseSpec.ExpandDirection expandDirection = AdSenseSpec.ExpandDirection.TOP;
		if (adMarvelAd.getExpandDirection() != null
				&& adMarvelAd.getExpandDirection().length() > 0) {
			if (adMarvelAd.getExpandDirection().equalsIgnoreCase("t")) {
				expandDirection = AdSenseSpec.ExpandDirection.TOP;
			}
			if (adMarvelAd.getExpandDirection().equalsIgnoreCase("b")) {
				expandDirection = AdSenseSpec.ExpandDirection.BOTTOM;
			}
		}

		// Defaults to the 320x50 format. A value of "320x250" selects the AdSense 300x250 format,
		// and any other value keeps the default.
		AdSenseSpec.AdFormat adFormat = AdSenseSpec.AdFormat.FORMAT_320x50;

		if (adMarvelAd.getAdFormat() != null
				&& adMarvelAd.getAdFormat().length() > 0) {
			if (adMarvelAd.getAdFormat().equalsIgnoreCase("320x50")) {
				adFormat = AdSenseSpec.AdFormat.FORMAT_320x50;
			}
			if (adMarvelAd.getAdFormat().equalsIgnoreCase("320x250")) {
				adFormat = AdSenseSpec.AdFormat.FORMAT_300x250;
			}
		}

		GoogleAdView googleAdView = new GoogleAdView(paramContext);
		AdSenseSpec adSenseSpec = new AdSenseSpec(adMarvelAd.getPubId())
				.setCompanyName(adMarvelAd.getCompanyName())
				.setAppName(adMarvelAd.getAppName())
				.setChannel(adMarvelAd.getChannelId())
				.setAdTestEnabled(adMarvelAd.isTest());

		// Keywords come from the targeting map's "KEYWORDS" entry and are added only when
		// non-empty.
		if (targettingParams != null) {
			String keywords = targettingParams.get("KEYWORDS");
			if (keywords != null && keywords.length() > 0) {
				adSenseSpec.setKeywords(keywords);
			}
		}

		// The spec gets a direction or format only when the ad had that attribute at all. An empty
		// attribute still applies the default chosen above.
		if (adMarvelAd.getExpandDirection() != null) {
			adSenseSpec.setExpandDirection(expandDirection);
		}

		if (adMarvelAd.getAdFormat() != null) {
			adSenseSpec.setAdFormat(adFormat);
		}

		if (adMarvelAd.getKeywordsContentUrl() != null) {
			adSenseSpec.setWebEquivalentUrl(adMarvelAd
					.getKeywordsContentUrl());
		}
		googleAdView.setBackgroundColor(backgroundColor);
		// Attached before showAds starts fetching, so the fetch callbacks go to
		// InternalGoogleListener.
		googleAdView.setAdViewListener(this.internalGoogleListener);
		googleAdView.showAds(adSenseSpec);
		return googleAdView;
	}

	private class InternalGoogleListener implements AdViewListener {

		public void onStartFetchAd() {

		}

		public void onFinishFetchAd() {
			if (adMarvelAdapterListener != null) {
				adMarvelAdapterListener.onReceiveAd(adMarvelAd);
			}
		}

		/**
		 * A failed fetch is reported with AdMarvel error code 205 and the reason text that Utils
		 * gives for that code.
		 */
		public void onAdFetchFailure() {
			if (adMarvelAdapterListener != null) {
				adMarvelAdapterListener.onFailedToReceiveAd(
								205,
								Utils.getErrorReason(205),
								adMarvelAd);
			}
		}

		public void onClickAd() {
			if (adMarvelAdapterListener != null) {
				adMarvelAdapterListener.onClickAd(null);
			}
		}
	}

	@Override
	protected void displayInterstitial(Context context, String publisherid) {

	}

	@Override
	protected void requestIntersitialNewAd(AdMarvelInterstitialAdapterListener adIntersitialAdapterListener, Context context,
			AdMarvelAd adMarvelAd, Map<String, String> targetParams,
			int backgroundColor, int textColor) {
		
	}

	@Override
	protected String getAdnetworkSDKVersionInfo() {
		// Returns a fixed string; no SDK version or date is looked up.
		return "version: N/A; date: N/A";
	}
	
	@Override
	public String getAdapterVersion() {
		return Version.ADAPTER_VERSION;
	}
}
