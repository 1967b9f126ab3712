package com.garvonor.android.ad.banner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class AdClickListener implements View.OnClickListener {
	final CachedImageAd owner;

	AdClickListener(CachedImageAd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// One click retires the ad, because loadAd shows the image only while clickCount is below
		// 1.
		++owner.clickCount;

		SharedPreferences.Editor editor = owner.prefs.edit();
		editor.putInt("clickCount", owner.clickCount);
		editor.commit();

		String uri = "market://search?q=pname:" + owner.appId;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		owner.context.startActivity(intent);
	}
}
