/*
 * Stand-in for the AdMarvel ad view, whose SDK cannot be had. Written from its callers in the
 * spelling game: a plain empty View that the layouts place as @id/ad. requestNewAd only keeps the
 * request, so tests can see it; it shows no ad and reaches no network.
 */
package com.admarvel.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class AdMarvelView extends View {

	/** Number of ads requested from this view. */
	public int requests;
	/** Targeting, partner and site of the last request. */
	public Map<String, String> targetParams;
	public String partnerId;
	public String siteId;

	public AdMarvelView(Context context) {
		super(context);
	}

	public AdMarvelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void requestNewAd(Map<String, String> targetParams, String partnerId, String siteId) {
		this.targetParams = targetParams;
		this.partnerId = partnerId;
		this.siteId = siteId;
		requests++;
	}
}
