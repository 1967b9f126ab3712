package com.garvonor.android.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Splash screen that fades in the image b(), keeps it for a() more milliseconds, then starts the
 * intent c() and finishes.
 */
public abstract class GradualSplashActivity extends Activity {

	private static final int FADE_IN_MS = 1500;

	/** Milliseconds the image stays fully shown after it has faded in. */
	protected abstract int a();

	/** Drawable shown on the splash screen. */
	protected abstract int b();

	/** Intent started once the splash is over. */
	protected abstract Intent c();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(b());
		setContentView(image);

		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(FADE_IN_MS);
		image.startAnimation(fadeIn);

		// The delay counts from here, where the fade also starts, so the image stays fully shown
		// for a() ms after the 1500 ms fade. finish() keeps Back from returning to the splash.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(c());
				finish();
			}
		}, FADE_IN_MS + a());
	}
}
