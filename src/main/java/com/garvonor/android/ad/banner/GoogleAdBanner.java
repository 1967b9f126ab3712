/*
 * Wraps a GoogleAdView as an advertisement item, building one request from the app's manifest
 * metadata and handing it to the view at construction. Among the overridden library methods, b()
 * sets readiness, d() clears it, a(String) forwards keywords into the stored request, and the rest
 * only log. load() reissues that same request at most once every 90 seconds.
 */
package com.garvonor.android.ad.banner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.ads.GoogleAdView;
import com.google.ads.c;
import com.google.ads.e;
import com.garvonor.android.ad.AdvertisementItem;

public class GoogleAdBanner extends AdvertisementItem implements
		com.google.ads.l {
	private static final String logTag = GoogleAdBanner.class
			.getCanonicalName();

	private GoogleAdView adView = null;
	private c adRequest = null;
	private long lastRefreshTime = System.currentTimeMillis();

	public GoogleAdBanner(Context context) {
		String publisherId = null, channelId = null;
		// When the channel key is missing, substring throws after publisherId has been read, so
		// publisherId is kept and channelId stays null and is not sent. A value shorter than 3
		// characters also throws but keeps its untrimmed value, so "ab" is sent as "ab".
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle metaData = ai.metaData;
			publisherId = metaData.getString("GOOGLE_PUBLISHER_ID");
			channelId = metaData.getString("GOOGLE_CHANNEL_ID");

			// trim the leading 3 characters
			channelId = channelId.substring(3);

			Log.d(logTag, "publisherId=" + publisherId + ", channelId="
					+ channelId);
		} catch (Exception e) {
			Log.e(logTag, "failed to get Google publisherId/channelId");
		}

		// Create an ad.
		adView = new GoogleAdView(context);
		adView.a(90);
		adView.a(this);

		// Create an ad request.
		adRequest = new c(publisherId);
		adRequest.c("Example Studio");
		adRequest.a(context.getPackageName());
		adRequest.a(testMode);

		if (channelId != null) {
			adRequest.b(channelId);
		}
		adRequest.a(e.TEXT_IMAGE);

		adView.a(adRequest);

		// Readiness is set before any fetch result arrives, and d() can clear it later.
		setReady(true);
	}

	@Override
	public void a() {
		Log.d(logTag, "onStartFetchAd");
	}

	@Override
	public void a(String keywords) {
		Log.d(logTag, "setKeywords: " + keywords);
		adRequest.d(keywords);
	}

	@Override
	public void b() {
		Log.d(logTag, "onFinishFetchAd");
		setReady(true);
	}

	@Override
	public void c() {
		Log.d(logTag, "onClickAd");
	}

	@Override
	public void d() {
		Log.d(logTag, "onAdFetchFailure");
		setReady(false);
	}

	@Override
	protected void load() {
		Log.d(logTag, "next ad");

		long currentTime = System.currentTimeMillis();
		// lastRefreshTime starts at construction, so loads in the first 90 seconds are ignored. Of
		// calls at 60 s and 91 s after creation, the first is skipped and the second requests an
		// ad and restarts the window.
		if (currentTime - lastRefreshTime > 90 * 1000) {
			lastRefreshTime = currentTime;

			Log.d(logTag, "request fresh ad");
			// Initiate a generic request.
			adView.a(adRequest);
		} else {
			Log.d(logTag, "ignore a ad fresh requesting");
		}
	}

	@Override
	protected void onShown() {
		Log.d(logTag, "onShow");
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onHidden() {
		Log.d(logTag, "onHide");
		adView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void release() {
		Log.d(logTag, "onDestroy");
	}

	@Override
	protected View createView() {
		return adView;
	}

}
