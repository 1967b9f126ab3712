package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quaravio.freekick.activity.FavouriteActivity;
import com.quaravio.freekick.activity.LvPreviewActivity;
import com.quaravio.freekick.activity.MainActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import stubserver.GameServer;

/**
 * The host's part of a run under Robolectric: the stand-in server, the sounds' length, a drawing
 * surface for the game views, the main looper's clock, and fresh app singletons for each test.
 */
public final class Host {

	/** The device's id, which a device has and Robolectric leaves unset. */
	public static final String ANDROID_ID = "9774d56d682e549c";

	/**
	 * Each class must declare a static field named instance, or setUp throws NoSuchFieldException.
	 * Nulling these fields keeps tests from sharing app state.
	 */
	private static final String[] SINGLETONS = {"game.GameSettings", "game.FieldLayout",
			"game.LevelManager", "game.MatchScore", "game.GraphicsCache", "game.SoundPlayer",
			"util.ReplayManager", "util.GameWorld", "util.LevelLoader", "data.JsonCoder",
			"data.JsonParser", "data.LeaderboardCache", "data.MapListCache",
			"activity.GameActivity", "activity.MissionEditorActivity"};

	public static void setUp() throws Exception {
		GameServer.start();
		// Every media source reports a length of 300 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(300, 0));
		// This is set before any activity is built, so every read of ANDROID_ID sees this value.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, ANDROID_ID);
		for (String name : SINGLETONS) {
			java.lang.reflect.Field field = Class.forName("com.quaravio.freekick." + name)
					.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		com.quaravio.freekick.util.WallConfig.resetOffsets();
	}

	/** Like setUp, for a player who gave a name at the first start. */
	public static void setUpPlayer() throws Exception {
		setUp();
		// commit, not apply, so the name is stored before the test goes on.
		RuntimeEnvironment.getApplication().getSharedPreferences("free_kick", 0).edit()
				.putString("user_name", "Ada").commit();
	}

	/** Builds and shows the activity that the given one started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the tournament from the main menu and the preview of the mission at the given row. */
	public static LvPreviewActivity preview(MainActivity main, int row) {
		main.findViewById(R.id.btn_tournament).performClick();
		FavouriteActivity favourite = next(main, FavouriteActivity.class);
		ListView list = favourite.findViewById(R.id.lv_favourite);
		list.performItemClick(null, row, row);
		return next(favourite, LvPreviewActivity.class);
	}

	/** Gives a game view the drawing surface that a display would. */
	public static void showSurface(SurfaceView view) {
		SurfaceHolder holder = view.getHolder();
		((SurfaceHolder.Callback) view).surfaceChanged(holder, 0, 480, 320);
	}

	/**
	 * Swipes up across the kick control as a player would: a fast swipe when quick, a slow one
	 * otherwise, leaning dx pixels to the right.
	 */
	public static void swipe(View control, float dx, boolean quick) throws InterruptedException {
		// The swipe starts 13 px right of centre and moves 200 px upward. Example: dx 40 runs from
		// x - 20 to x + 20.
		float x = control.getWidth() / 2f + 13;
		float y = control.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - dx / 2, y + 100, 0));
		// The real pause between down and up sets the swipe speed: 20 ms when quick, 120 ms
		// otherwise.
		Thread.sleep(quick ? 20 : 120);
		control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx / 2, y - 100, 0));
	}

	/** Lets the app's threads and the main looper run for the given time. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Advances the looper's clock by 20 ms and sleeps 20 ms of real time so the app's own
			// threads also run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs until the condition holds, for at most the given time. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before any running, so one that already holds returns at once.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(20);
		}
		return true;
	}

	private Host() {
	}
}
