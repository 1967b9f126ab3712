/*
 * Drives MainActivity under Robolectric and watches its AdvertisementRotatingView. Over four pause
 * and resume cycles, a banner not seen before must come to the front each turn. Afterwards the ad
 * settings must hold a download time and ad id 1. A click on the image banner must start a market
 * intent and count the click, and destroying the activity must empty the view.
 */
package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.garvonor.android.ad.AdvertisementRotatingView;
import com.quaravio.freekick.activity.MainActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main menu downloads the house ad, and its banners rotate, following the activity's
 * pause, resume and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	@Before
	public void setUp() throws Exception {
		Host.setUpPlayer();
	}

	@Test
	public void bannersTakeTurnsAndStopWithTheActivity() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AdvertisementRotatingView ads = controller.get().findViewById(R.id.adview);
		Set<View> shown = new HashSet<>();
		ImageView houseAd = null;
		// Each turn waits up to three seconds for a top child not yet in the set. The set growing
		// by exactly one proves the front banner changed rather than came back.
		for (int turn = 0; turn < 4; turn++) {
			int before = shown.size();
			assertTrue(Host.waitFor(() -> ads.getChildCount() > 0
					&& !shown.contains(ads.getChildAt(ads.getChildCount() - 1)), 3000));
			View front = ads.getChildAt(ads.getChildCount() - 1);
			assertEquals(View.VISIBLE, front.getVisibility());
			shown.add(front);
			assertEquals(before + 1, shown.size());
			// Only an ImageView child is taken as the house ad, and the last one seen is kept for
			// the drawable and click checks.
			if (front instanceof ImageView) {
				houseAd = (ImageView) front;
			}
			// Pausing and resuming between turns checks that rotation carries on after the
			// activity comes back.
			controller.pause().resume();
		}
		assertEquals(4, ads.getChildCount());
		SharedPreferences adSettings = RuntimeEnvironment.getApplication().getSharedPreferences("adSettings", 0);
		assertTrue(adSettings.getLong("lastUpdate", 0) > 0);
		assertEquals(1, adSettings.getInt("adId", 0));
		assertTrue(houseAd.getDrawable() != null);

		houseAd.performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://search?q=pname:com.example.housead", market.getDataString());
		assertEquals(1, adSettings.getInt("clickCount", 0));

		// After stop and destroy, all four children must be gone from the view.
		controller.pause().stop().destroy();
		assertEquals(0, ads.getChildCount());
	}
}
