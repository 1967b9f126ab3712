/*
 * Base class for one ad in the rotation. Subclasses load their content, build a view and call
 * setReady, which notifies the listener. showIn first asks the item to load if it is not ready.
 * Once ready, it adds the view to the rotating container, brings it to the front and calls
 * onShown. It returns false while the item is still not ready, so the caller can try another item.
 */
package com.garvonor.android.ad;

import android.view.View;

/**
 * An item in AdvertisementRotatingView.
 * 
 */
public abstract class AdvertisementItem {
	private static final String TAG = AdvertisementItem.class
			.getCanonicalName();
	protected static boolean testMode = false;
	private boolean attached = false;
	protected boolean ready = false;
	private AdReadyListener listener = null;

	public void onError(String err) {

	}

	protected abstract void load();

	protected abstract void onShown();

	protected abstract void onHidden();
	
	protected abstract void release();

	protected synchronized void setReady(boolean ready) {
		this.ready = ready;
		if (this.ready) {
			if (this.listener != null) {
				this.listener.onReady(this);
			}
		}
	}
    
	protected abstract View createView();
    
	final synchronized boolean
	showIn(AdvertisementRotatingView rotatingView) {
		ensureReady();
		if (ready) {
			View v = createView();
			// attached limits addView to the first successful show; later shows only bring the
			// child to the front.
			if (attached == false) {
				rotatingView.addView(v);
				attached = true;
			}
			rotatingView.bringChildToFront(v);
			rotatingView.invalidate();
			this.onShown();
			return true;
		} else {
			return false;
		}
	}

	public void ensureReady() {
		if (ready == false) {
			load();
		}
	}

}
