package com.quaravio.freekick.activity;

import android.content.Intent;

import com.quaravio.freekick.R;
import com.garvonor.android.splash.GradualSplashActivity;

/**
 * Overrides three one-letter methods of GradualSplashActivity to return 0, the start_screen
 * drawable and an intent for MainActivity.
 */
public class SplashActivity extends GradualSplashActivity {

	@Override
	protected int a() {
		return 0;
	}

	@Override
	protected int b() {
		return R.drawable.start_screen;
	}

	@Override
	protected Intent c() {
		return new Intent(this, MainActivity.class);
	}
}
