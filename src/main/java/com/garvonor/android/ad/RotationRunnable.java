/*
 * Runs the view's rotation loop on the thread that start creates.
 */
package com.garvonor.android.ad;

class RotationRunnable implements Runnable {
	final AdvertisementRotatingView owner;

	RotationRunnable(AdvertisementRotatingView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.runRotation();
	}
}
