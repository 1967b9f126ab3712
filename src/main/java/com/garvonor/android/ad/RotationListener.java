/*
 * Callback the handler fires once per view, when its first ad is shown.
 */
package com.garvonor.android.ad;

/**
 * Rotation Listener
 * 
 */
public interface RotationListener {
	public void onFirstAdShown();
}
