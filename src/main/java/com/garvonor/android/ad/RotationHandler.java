/*
 * Handles rotate and timeout messages for an AdvertisementRotatingView on the handler's thread; a
 * timeout stops the view.
 */
package com.garvonor.android.ad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RotationHandler extends Handler {
	final AdvertisementRotatingView owner;

	RotationHandler(AdvertisementRotatingView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AdvertisementRotatingView.ACTION_ROTATE) {
			// do rotation
			int last = owner.currentIndex;
			owner.currentIndex++;
			// Starts one past the current ad and wraps to 0, so the current ad is tried last.
			if (owner.currentIndex >= owner.ads.size())
				owner.currentIndex = 0;
			int index = owner.findNextAd(owner.currentIndex);
			if (index >= 0) {
				// The previous item is hidden only when a different object is now shown, since one
				// item can sit in several slots.
				if (index != last) {
					AdvertisementItem item = owner.ads.get(last);
					if (owner.ads.get(index) != item) {
						item.onHidden();
					}
				}
				owner.currentIndex = index;
				if (owner.started == false) {
					owner.started = true;
					if (owner.listener != null) {
						owner.listener.onFirstAdShown();
					}
				}
			}
		} else if (msg.what == AdvertisementRotatingView.ACTION_TIMEOUT) {
			Log.d(AdvertisementRotatingView.TAG, "adview timeout!");
			owner.stop();
		}
	}
}
