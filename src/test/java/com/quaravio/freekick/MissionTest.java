package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravio.freekick.activity.GameActivity;
import com.quaravio.freekick.activity.LvPreviewActivity;
import com.quaravio.freekick.activity.MainActivity;
import com.quaravio.freekick.game.MatchScore;
import com.quaravio.freekick.util.GameView;
import com.quaravio.freekick.util.ScoreDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tournament mission played to its score panel, a new record saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {

	/**
	 * Swipe offsets tried in order on each level until one scores. Nine misses in a row on one
	 * level run past the array and throw.
	 */
	private static final float[] AIMS = {40, -40, 80, -80, 120, -120, 160, -160, 0};

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Host.setUpPlayer();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void missionEndsWithScorePanelAndNewRecordUpload() throws Exception {
		LvPreviewActivity preview = Host.preview(main, 0);
		assertEquals("Training Cup", ((TextView) preview.findViewById(R.id.tv_lv_pre_mis_name)).getText());
		preview.findViewById(R.id.btn_lv_pre_play).performClick();
		GameActivity game = Host.next(preview, GameActivity.class);
		assertEquals(1, game.getIntent().getIntExtra("play_mode", 0));
		Host.showSurface(game.findViewById(R.id.gv_game));
		Host.run(500);
		GameView view = game.findViewById(R.id.gv_game);
		View panel = game.findViewById(R.id.rela_button);
		View score = game.findViewById(R.id.sv_score);

		int goals = 0, misses = 0;
		for (int level = 1; level <= 4; level++) {
			assertEquals(game.getString(R.string.level_board, level, 4),
					((TextView) game.findViewById(R.id.tv_level)).getText());
			for (int aim = 0;; aim++) {
				game.findViewById(R.id.btn_call).performClick();
				Host.run(100);
				Host.swipe(game.findViewById(R.id.cv_control), AIMS[aim], true);
				// After each shot either the level panel or, after the last goal, the score panel
				// shows, within ten seconds.
				assertTrue(Host.waitFor(() -> panel.getVisibility() == View.VISIBLE
						|| score.getVisibility() == View.VISIBLE, 10000));
				// A finished view means this shot scored and the level is done.
				if (view.isFinished()) {
					goals++;
					break;
				}
				misses++;
				// After a miss, next retakes the shot on the same level.
				game.findViewById(R.id.btn_next).performClick();
			}
			// After the last level's goal the score panel shows, so there is no level to move on
			// to.
			if (level < 4) {
				game.findViewById(R.id.btn_next).performClick();
			}
		}
		assertEquals(View.VISIBLE, score.getVisibility());
		MatchScore match = MatchScore.getInstance();
		assertEquals(goals, match.getGoals());
		assertEquals(misses, match.getFouls());
		// Each goal adds 10 and each miss subtracts 10. For example, 4 goals and 2 misses give 20
		// plus the time bonus.
		assertEquals(10 * goals - 10 * misses + match.getTimeBonus(), match.getTotalScore());

		// The new record prompt asking for a name follows the score panel.
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
		assertEquals(View.VISIBLE, panel.getVisibility());
		AlertDialog record = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) record.findViewById(R.id.edt_name)).setText("Bea");
		record.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> game.getString(R.string.toast_upload_successed)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		ScoreDatabase db = new ScoreDatabase(game);
		db.open();
		assertEquals(match.getTotalScore(), db.getScore(0));
		db.close();
	}
}
