/*
 * Plays the practice campaign through GameActivity. setUp opens the level picker from the main
 * menu, starts the level, gives the game view a 480 by 320 surface and waits for its thread to
 * start the level. shoot calls the ball up, swipes the kick control, then waits up to ten seconds
 * for the result buttons. One test scores and checks unlock, replay, next and Back, and one misses
 * and retries. A third runs GameWorld on its own until the ball stops.
 */
package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.quaravio.freekick.activity.GameActivity;
import com.quaravio.freekick.activity.MainActivity;
import com.quaravio.freekick.util.GameView;
import com.quaravio.freekick.util.GameWorld;
import com.quaravio.freekick.util.ReplayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shots in the practice campaign, with goal, miss, replay, next, retry and Back. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private GameActivity game;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Host.setUpPlayer();
		// The same preferences file the game writes unlocked and level to, read back after Back.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("free_kick", 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_play).performClick();
		Host.run(100);
		main.findViewById(R.id.btn_start_game).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		Host.showSurface(game.findViewById(R.id.gv_game));
		Host.run(500); // the game view's wait thread starts the level
	}

	private boolean visible(int id) {
		return game.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void shoot(float dx, boolean quick) throws InterruptedException {
		game.findViewById(R.id.btn_call).performClick();
		Host.run(100);
		assertTrue(visible(R.id.rela_controller));
		// A quick swipe has 20 ms between down and up, a slow one 120 ms.
		Host.swipe(game.findViewById(R.id.cv_control), dx, quick);
		assertTrue(Host.waitFor(() -> visible(R.id.rela_button), 10000));
	}

	private int background(int id) {
		// Compares the resource the background was created from, so the next button's face tells
		// goal from miss.
		return shadowOf(game.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void goalUnlocksNextLevelReplaysAndGoesOn() throws Exception {
		// With dx 40, Host.swipe presses 20 px left of the control's centre plus 13 and lifts 20
		// px right of it, 200 px higher.
		shoot(40, true);
		GameView view = game.findViewById(R.id.gv_game);
		assertTrue(view.isFinished());
		// the swipe crosses the control's centre row to the right, which curves the ball positively
		assertTrue(ReplayManager.getInstance(game).getInfos().get(0).getCurve() > 0);
		assertEquals(R.drawable.btn_next, background(R.id.btn_next));
		// The unlock toast may come after the buttons show, so it is waited for rather than read
		// at once.
		assertTrue(Host.waitFor(() -> game.getString(R.string.lv_unlocked)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(View.GONE, game.findViewById(R.id.gv_goal).getVisibility());

		// During the replay both the result buttons and the call button are hidden, and the replay
		// may take up to 15 s to end.
		game.findViewById(R.id.btn_replay).performClick();
		assertTrue(!visible(R.id.rela_button) && !visible(R.id.btn_call));
		assertTrue(Host.waitFor(() -> visible(R.id.rela_button), 15000));

		game.findViewById(R.id.btn_next).performClick();
		assertTrue(visible(R.id.btn_call));
		assertEquals(R.drawable.btn_retry, background(R.id.btn_next));
		// Back must finish the game and save progress: two levels unlocked and level 1 current.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(game.isFinishing());
		assertEquals(2, prefs.getInt("unlocked", 0));
		assertEquals(1, prefs.getInt("level", 0));
	}

	@Test
	public void groundBouncesSlowARollingBallToRestBeforeTheWall() {
		GameWorld world = GameWorld.getInstance();
		// Reset clears what the earlier shots left in the shared world before the ball is set.
		// step is then called until it returns false.
		world.reset();
		world.updateBall(0.5f, 0, 6, 0, 0.35f); // along the ground, so it bounces every frame
		while (world.step()) {
		}
		assertEquals(3, world.getBallState());
	}

	@Test
	public void missKeepsTheLevelForARetry() throws Exception {
		// A slow swipe with no lean must miss, leaving the level unfinished and the button showing
		// retry.
		shoot(0, false);
		GameView view = game.findViewById(R.id.gv_game);
		assertTrue(!view.isFinished());
		assertEquals(R.drawable.btn_retry, background(R.id.btn_next));
		game.findViewById(R.id.btn_next).performClick();
		assertTrue(visible(R.id.btn_call));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Nothing new is unlocked and the current level stays 0. The default of -1 makes a missing
		// key fail the check.
		assertEquals(1, prefs.getInt("unlocked", 0));
		assertEquals(0, prefs.getInt("level", -1));
	}
}
