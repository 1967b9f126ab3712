/*
 * Receives the download thread's result codes on the looper of the thread that created it. Every
 * code except 1003 stamps lastUpdate, and 1001 also persists the new ad settings and reloads the
 * image.
 */
package com.garvonor.android.ad.banner;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AdUpdateHandler extends Handler {
	final CachedImageAd owner;

	AdUpdateHandler(CachedImageAd owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// After a failure lastUpdate stays unchanged, so the next checkNewAd retries at once
		// instead of waiting a day.
		if (msg.what != 1003) {
			// remember last update & save immediately
			SharedPreferences.Editor editor = owner.prefs.edit();
			owner.lastUpdate = System.currentTimeMillis();
			editor.putLong("lastUpdate", owner.lastUpdate);
			editor.commit();
		}
		switch (msg.what) {
		case 1001:
			Log.i(CachedImageAd.logTag, " - MSG_AD_DOWNLOADED");
			// lastUpdate is already fresh here, so the checkNewAd inside loadAd starts no second
			// download.
			owner.saveSettings();
			owner.loadAd();
			break;
		case 1002:
			Log.i(CachedImageAd.logTag, " - MSG_AD_UPTODATE");
			break;
		default:
			Log.i(CachedImageAd.logTag, " - MSG_AD_SERVER_ERROR");
			break;
		}
	}
};
