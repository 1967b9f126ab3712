/*
 * Shows one ad image cached in the app's files directory. The "adSettings" preferences keep its
 * id, appId, click and display counts, display limit and last check time. The constructor restores
 * those values and calls loadAd, which shows the image while it is unclicked and under its limit,
 * then lets checkNewAd start AdDownloadThread if a day has passed. That thread writes the
 * package-private fields directly and reports through handler, while AdClickListener and onShown
 * commit each count change at once.
 */
package com.garvonor.android.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvonor.android.ad.AdvertisementItem;

import java.io.File;

public class CachedImageAd extends AdvertisementItem {
	static final String logTag = CachedImageAd.class.getCanonicalName();

	private ImageView imageView = null;

	Context context = null;
	SharedPreferences prefs = null;
	String cacheDir = null;
	int adId = 0;
	String appId = null;
	int clickCount = 0;
	int displayCount = 0, displayCountMax = 1000;
	long lastUpdate = 0;

	/**
	 * The no-argument Handler constructor binds it to the constructing thread, so download results
	 * are handled there rather than on the download thread.
	 */
	Handler handler = new AdUpdateHandler(this);

	public CachedImageAd(Activity activity) {
		this.context = activity;
		// shared preference for caching advertisement info
		prefs = activity.getSharedPreferences("adSettings", Context.MODE_PRIVATE);
		cacheDir = activity.getFilesDir().getPath();

		this.imageView = new ImageView(activity);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		imageView.setOnClickListener(new AdClickListener(this));

		// load settings in prefs and ad files on storage
		loadSettings();

		loadAd();
	}

	void deleteAd(int id) {
		Log.d(logTag, "deleteAd " + id);
		try {
			File adFile = new File(cacheDir + "/" + id + ".png");
			adFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The defaults describe an empty cache: adId 0 shows nothing, and lastUpdate 0 makes the first
	 * checkNewAd request an ad.
	 */
	private void loadSettings() {
		adId = prefs.getInt("adId", 0);
		appId = prefs.getString("appId", "");
		clickCount = prefs.getInt("clickCount", 0);
		displayCount = prefs.getInt("displayCount", 0);
		displayCountMax = prefs.getInt("displayCountMax", 1000);
		lastUpdate = prefs.getLong("lastUpdate", 0);
	}

	/**
	 * lastUpdate is not written here, because AdUpdateHandler commits it separately.
	 */
	final void saveSettings() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("adId", adId);
		editor.putString("appId", appId);
		editor.putInt("clickCount", clickCount);
		editor.putInt("displayCount", displayCount);
		editor.putInt("displayCountMax", displayCountMax);

		Log.i(logTag, "saveSettings ad=" + adId + ", app=" + appId
				+ ", impressionMax=" + displayCountMax);

		editor.commit();
	}

	/**
	 * Seek for a new ad if exists.
	 */
	private void requestNewAd() {
		Log.i(logTag, "requestNewAd");
		new AdDownloadThread(this).start();
	}

	/**
	 * Load ad info and ad image from application cache if exists.
	 */
	public void loadAd() {
		Log.i(logTag, "loadAd ad=" + adId + ", clicks=" + clickCount
				+ ", impression=" + displayCount + ", impressionMax="
				+ displayCountMax);

		// With displayCountMax 1000 the image is set while displayCount runs from 0 to 999, and it
		// is skipped at 1000 or after any click.
		if ((adId > 0) && (clickCount < 1) && (displayCount < displayCountMax)) {
			String filePath = cacheDir + "/" + adId + ".png";
			Log.d(logTag, "ad " + filePath);

			File adFile = new File(filePath);
			// A missing file leaves the image and readiness untouched, but checkNewAd still runs.
			if (adFile.exists()) {
				imageView.setImageURI(Uri.parse("file://" + filePath));
				setReady(true);
			}
		}
		checkNewAd();
	}

	/**
	 * Try to load a new ad if exists.
	 */
	public void checkNewAd() {
		Log.i(logTag, "checkNewAd");

		// check update every day
		if (lastUpdate + 24 * 3600 * 1000 < System.currentTimeMillis()) {
			requestNewAd();
		}
	}

	@Override
	protected void load() {
		// New content arrives only through checkNewAd and the download thread.
		Log.d(logTag, "next ad - IGNORE");
	}

	@Override
	protected void onShown() {
		Log.d(logTag, "onShow");
		imageView.setVisibility(View.VISIBLE);

		// update display count;
		++displayCount;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("displayCount", displayCount);
		editor.commit();
	}

	@Override
	protected void onHidden() {
		Log.d(logTag, "onHide");
		imageView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void release() {
		Log.d(logTag, "onDestroy");
	}

	@Override
	protected View createView() {
		return imageView;
	}

}
