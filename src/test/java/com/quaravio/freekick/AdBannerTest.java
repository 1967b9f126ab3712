package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.garvonor.android.ad.AdvertisementRotatingView;
import com.quaravio.freekick.activity.MainActivity;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/** Job 3: the main menu's banners rotate, following the activity's pause, resume and stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdBannerTest {

	@Before
	public void setUp() throws Exception {
		Host.setUpPlayer();
		Application app = RuntimeEnvironment.getApplication();
		// a cached image ad as an earlier download would have left it
		app.getSharedPreferences("adSettings", 0).edit().putInt("adId", 7).commit();
		try (FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/7.png")) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void bannersTakeTurnsAndStopWithTheActivity() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AdvertisementRotatingView ads = controller.get().findViewById(R.id.adview);
		Set<View> shown = new HashSet<>();
		for (int turn = 0; turn < 4; turn++) {
			int before = shown.size();
			assertTrue(Host.waitFor(() -> ads.getChildCount() > 0
					&& !shown.contains(ads.getChildAt(ads.getChildCount() - 1)), 3000));
			View front = ads.getChildAt(ads.getChildCount() - 1);
			assertEquals(View.VISIBLE, front.getVisibility());
			shown.add(front);
			assertEquals(before + 1, shown.size());
			controller.pause().resume();
		}
		assertEquals(4, ads.getChildCount());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("adSettings", 0)
				.getLong("lastUpdate", 0) > 0);

		controller.pause().stop().destroy();
		assertEquals(0, ads.getChildCount());
	}
}
