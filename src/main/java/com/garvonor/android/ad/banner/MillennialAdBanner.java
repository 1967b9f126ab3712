/*
 * Wraps an MMAdView built from the MMEDIA_APP_ID manifest value, or from a fixed id string when
 * the inherited testMode flag is set, and passes itself to the view. a(MMAdView) sets readiness
 * and b(MMAdView) clears it, while the remaining overrides, including a(String), only log. load()
 * asks the view for a new ad under a doubling interval that starts at 100 seconds and is capped at
 * ten hours.
 */
package com.garvonor.android.ad.banner;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.s;
import com.garvonor.android.ad.AdvertisementItem;

public class MillennialAdBanner extends AdvertisementItem implements
		s {
	private static final String logTag = MillennialAdBanner.class
			.getCanonicalName();

	private long lastRefreshTime = System.currentTimeMillis();
	private long refreshInterval = 1000 * 100;

	MMAdView adView;

	public MillennialAdBanner(Activity activity) {
		String appId = null;
		// With no metadata bundle or key, appId stays null and is still passed outside test mode.
		// A value shorter than 3 characters makes substring throw, so the untrimmed value is kept.
		try {
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);

			Bundle metaData = ai.metaData;
			appId = metaData.getString("MMEDIA_APP_ID");

			// trim the leading 3 characters
			appId = appId.substring(3);

			Log.d(logTag, "appId=" + appId);
		} catch (Exception e) {
			Log.e(logTag, "failed to get MMedia AppId");
		}
		// Initialize the ad view
		if (testMode) {
			// refreshInterval is still 100,000 ms at this point, so the view's int argument is
			// 100000.
			adView = new MMAdView(activity, "YOUR_MMEDIA_TEST_APP_ID", "MMBannerAdTop",
					(int) refreshInterval);
		} else {
			adView = new MMAdView(activity, appId, "MMBannerAdTop",
					(int) refreshInterval);
		}

		adView.a(this);
	}

	@Override
	public void a(MMAdView mmAdView) {
		Log.d(logTag, "Millennial Ad View Success");
		setReady(true);
	}

	@Override
	public void a(String keywords) {
		Log.d(logTag, "setKeywords: " + keywords);
	}

	@Override
	public void b(MMAdView mmAdView) {
		Log.d(logTag, "Millennial Ad View Failed");
		setReady(false);
	}

	/**
	 * Ad is clicked 
	 */
	@Override
	public void c(MMAdView mmAdView) { 
		Log.d(logTag, "Millennial Ad clicked, new browser launched");

    }	

	/**
	 * User clicks on the Ad
	 */
    public void d(MMAdView ad) {
		Log.d(logTag, "Millennial Ad Clicked to overlay");
    }
  
    
    public void e(MMAdView ad) {
		Log.d(logTag, "Millennial Ad Overlay Launched");
    }   
    
    public void f(MMAdView mmAdView) {
		Log.d(logTag, "Millennial Ad MMAdRequestIsCaching");
	}

	@Override
	protected void load() {
		Log.d(logTag, "next ad");

		long currentTime = System.currentTimeMillis();
		// Intervals run 100 s, 200 s, 400 s and so on, which is 100 s × 2^k after k refreshes,
		// with the first window counted from construction. The ninth refresh would reach 51,200 s,
		// above 36,000 s, so it is capped at 36,000,000 ms.
		if (currentTime - lastRefreshTime > refreshInterval) {
			lastRefreshTime = currentTime;

			Log.d(logTag, "REQUEST fresh ad");
			// Initiate a generic request.
			adView.b();			
			refreshInterval = refreshInterval + refreshInterval;
			if (refreshInterval > 1000 * 3600 * 10) {
				refreshInterval = 1000 * 3600 * 10;
			}
			Log.d(logTag, "next refresh in " + refreshInterval);
		} else {
			Log.d(logTag, "IGNORE fresh requesting");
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
