package com.garvonor.android.ad;

/**
 * Listener fired when advertisement view is loaded and ready for showing.
 * 
 */
public interface AdReadyListener {
	/**
	 * Called with the item whose ready flag was just set to true.
	 */
	public void onReady(AdvertisementItem view);
}
