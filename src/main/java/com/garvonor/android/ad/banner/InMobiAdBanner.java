/*
 * Wraps an InMobiAdView created with this object and the activity, and implements the library
 * interface's one-letter methods. a() supplies the INMOBI_APP_ID manifest value and e() reports
 * the inherited testMode flag. The other value-returning methods give fixed null, false or 0.
 * a(InMobiAdView) clears readiness and b(InMobiAdView) sets it. load() asks the view for a new ad
 * only after the refresh interval has passed, doubling the interval each time up to ten hours.
 */
package com.garvonor.android.ad.banner;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.inmobi.androidsdk.impl.InMobiAdView;
import com.garvonor.android.ad.AdvertisementItem;

import java.util.Date;

public class InMobiAdBanner extends AdvertisementItem implements
		com.inmobi.androidsdk.d {
	private static final String logTag = InMobiAdBanner.class
			.getCanonicalName();

	private Activity activity = null;
	private InMobiAdView adView = null;
	/**
	 * The first refresh window counts from construction.
	 */
	private long lastRefreshTime = System.currentTimeMillis();
	private long refreshInterval = 1000 * 90;

	public InMobiAdBanner(Activity activity) {
		this.activity = activity;
		this.adView = InMobiAdView.a(activity, this, activity, 9);
		adView.a();
	}

	/**
	 * The metadata is read again on every call, and null is returned when the key or the whole
	 * bundle is missing.
	 */
	@Override
	public String a() {
		String appId = null;
		try {
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);

			Bundle metaData = ai.metaData;
			appId = metaData.getString("INMOBI_APP_ID");

			Log.d(logTag, "appId=" + appId);
		} catch (Exception e) {
			Log.e(logTag, "failed to get InMobi appId");
		}
		return appId;
	}

	@Override
	public void a(InMobiAdView inmobiAdView) {
		Log.d(logTag, "failed to receive ad");
		setReady(false);
	}

	@Override
	public void b(InMobiAdView inmobiAdView) {
		Log.d(logTag, "success to receive ad");
		setReady(true);
	}

	@Override
	public boolean b() {
		return false;
	}

	@Override
	public Location c() {
		return null;
	}

	@Override
	public boolean d() {
		return false;
	}

	@Override
	public boolean e() {
		return testMode;
	}

	@Override
	public String f() {
		return null;
	}

	@Override
	public String g() {
		return null;
	}

	@Override
	public Date h() {
		return null;
	}

	@Override
	public com.inmobi.androidsdk.c i() {
		return null;
	}

	@Override
	public String j() {
		return null;
	}

	@Override
	public String k() {
		return null;
	}

	@Override
	public int l() {
		return 0;
	}

	@Override
	public com.inmobi.androidsdk.a m() {
		return null;
	}

	@Override
	public com.inmobi.androidsdk.b n() {
		return null;
	}

	@Override
	public int o() {
		return 0;
	}

	@Override
	public String p() {
		return null;
	}

	@Override
	protected void load() {
		Log.d(logTag, "next ad");

		long currentTime = System.currentTimeMillis();
		// Starting from 90 s the interval becomes 180 s, 360 s and so on, which is 90 s × 2^k
		// after k refreshes. The ninth refresh would reach 46,080 s, above 36,000 s, so it is
		// capped at 36,000,000 ms.
		if (currentTime - lastRefreshTime > refreshInterval) {
			lastRefreshTime = currentTime;

			Log.d(logTag, "REQUEST fresh ad");
			adView.a();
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
