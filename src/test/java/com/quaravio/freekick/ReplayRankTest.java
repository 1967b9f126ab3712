package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravio.freekick.activity.LvPreviewActivity;
import com.quaravio.freekick.activity.MainActivity;
import com.quaravio.freekick.activity.RankActivity;
import com.quaravio.freekick.activity.ReplayActivity;
import com.quaravio.freekick.util.ReplayManager;
import com.quaravio.freekick.util.ScoreDatabase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored mission score replayed level by level, and a mission's ranking. */
@RunWith(RobolectricTestRunner.class)
public class ReplayRankTest {

	private Application app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Host.setUpPlayer();
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Stores a score of the given mission with one recorded shot per level, as a game does. */
	private String storeScore(int mission, int levels, int score) {
		ReplayManager replays = ReplayManager.getInstance(app);
		for (int i = 0; i < levels; i++) {
			// The same shot is recorded on every level; only the count of infos matters to the
			// checks.
			replays.addInfo(5.75f, 20, 19.16f, -0.028f, 3.14f);
			// Closing the shot makes each level add exactly one info.
			replays.nextShoot();
		}
		ScoreDatabase db = new ScoreDatabase(app);
		db.open();
		db.saveScore(mission, score, "Ada");
		// The third "!"-separated field of the stored score is the replay info that is posted to
		// the server.
		String info = db.getScoreInfo(mission).split("!")[2];
		db.close();
		return info;
	}

	private static void postScore(String androidId, int mission, String name, int score, String info)
			throws Exception {
		JSONObject replay = new JSONObject();
		replay.put("android_id", androidId);
		replay.put("mission_id", "" + mission);
		replay.put("user_name", name);
		replay.put("info", info);
		replay.put("score", "" + score);
		HttpURLConnection post = (HttpURLConnection) new URL("http://game-server.example/").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(("replay=" + URLEncoder.encode(replay.toString(), "utf-8")).getBytes(StandardCharsets.UTF_8));
		}
		// Checking 200 here makes a failed post fail at once rather than later as a wrong ranking.
		assertEquals(200, post.getResponseCode());
	}

	@Test
	public void storedScoreReplaysEveryLevelThenOffersExit() {
		storeScore(0, 4, 120);
		ReplayManager.getInstance(app).loadReplay(1); // mission 1 has no score, so nothing to load
		// Loading a mission with no score leaves mission 0's four infos in place.
		assertEquals(4, ReplayManager.getInstance(app).getInfos().size());
		LvPreviewActivity preview = Host.preview(main, 0);
		assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_lv_pre_replay).getVisibility());
		preview.findViewById(R.id.btn_lv_pre_replay).performClick();
		ReplayActivity replay = Host.next(preview, ReplayActivity.class);
		Host.showSurface(replay.findViewById(R.id.rv_replay));
		TextView level = replay.findViewById(R.id.tv_replay_level);
		View exit = replay.findViewById(R.id.rela_action);
		List<String> shown = new ArrayList<>();
		// Records each distinct level text in the order it first shows. A level shown only between
		// two polls would be missed. Four levels get forty seconds.
		assertTrue(Host.waitFor(() -> {
			String text = level.getText().toString();
			if (!text.isEmpty() && !shown.contains(text)) {
				shown.add(text);
			}
			return exit.getVisibility() == View.VISIBLE;
		}, 40000));
		List<String> expected = new ArrayList<>();
		for (int i = 1; i <= 4; i++) {
			expected.add(replay.getString(R.string.level_board, i, 4));
		}
		assertEquals(expected, shown);
		replay.findViewById(R.id.tv_exit).performClick();
		assertTrue(replay.isFinishing());
	}

	@Test
	public void rankingListsServerScoresWithOwnRowAndItsReplay() throws Exception {
		String info = storeScore(2, 4, 70);
		// The scores are 90, 70 and 50. The player's own 70, sent under Host.ANDROID_ID, must rank
		// 2.
		postScore("other-1", 2, "Cid", 90, info);
		postScore(Host.ANDROID_ID, 2, "Ada", 70, info);
		postScore("other-2", 2, "Dee", 50, info);
		LvPreviewActivity preview = Host.preview(main, 2);
		preview.findViewById(R.id.btn_lv_pre_global).performClick();
		RankActivity rank = Host.next(preview, RankActivity.class);
		ListView list = rank.findViewById(R.id.lv_rank);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 5000));
		// The own score is counted among the three rows.
		assertEquals(3, list.getAdapter().getCount());
		View mine = rank.findViewById(R.id.myscore_view);
		assertEquals("2", ((TextView) mine.findViewById(R.id.tv_rank_rank)).getText().toString());
		assertEquals("Ada", ((TextView) mine.findViewById(R.id.tv_rank_name)).getText().toString());
		assertEquals("70", ((TextView) mine.findViewById(R.id.tv_rank_score)).getText().toString());

		// Cleared so that the four infos after the click can only come from the clicked row's
		// replay.
		ReplayManager.getInstance(app).clear();
		mine.performClick();
		Intent next = shadowOf(rank).getNextStartedActivity();
		assertEquals(ReplayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, ReplayManager.getInstance(app).getInfos().size());
	}
}
