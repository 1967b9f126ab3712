package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaravio.freekick.data.JsonCoder;
import com.quaravio.freekick.data.JsonParser;
import com.quaravio.freekick.game.GameSettings;
import com.quaravio.freekick.game.LevelManager;
import com.quaravio.freekick.game.MatchScore;
import com.quaravio.freekick.util.RankEntry;
import com.quaravio.freekick.util.RatedInfoRecord;
import com.quaravio.freekick.util.ScoreDatabase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game rests on: scoring, unlocking, grading, the server's answers and the score table. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private Application app;
	private GameSettings settings;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		app = RuntimeEnvironment.getApplication();
		settings = GameSettings.getInstance(app);
		LevelManager.getInstance(app).loadCurrentLevel(); // the first mission, 4 levels
	}

	@Test
	public void scoreCountsEachShotsTimeOnceAndRatesByPointsPerLevel() throws Exception {
		MatchScore score = MatchScore.getInstance();
		score.reset();
		long start = System.currentTimeMillis();
		// The sleeps make real time pass; the check below bounds the elapsed time only from above.
		Thread.sleep(200);
		score.addGoal();
		Thread.sleep(200);
		score.addFoul();
		int total = score.computeScore();
		assertTrue(score.getElapsedTime() <= System.currentTimeMillis() - start);
		assertEquals(10 - 10 + score.getTimeBonus(), total);
		// The fouls-only point totals below imply a bonus of 181 with no time spent. For example,
		// 13 fouls give 181 − 130 = 51, which is 12.75 per level, rated 2. 180 over 4 levels is 45
		// per level, rated 3.
		assertEquals(180, score.getTimeBonus());
		assertEquals(3, score.getRating()); // 180 points over 4 levels

		int[][] foulsToRating = {{13, 2}, {15, 1}, {19, 0}}; // 51, 31 and -9 points
		for (int[] expected : foulsToRating) {
			score.reset();
			for (int i = 0; i < expected[0]; i++) {
				score.addFoul();
			}
			score.computeScore();
			assertEquals(expected[1], score.getRating());
		}
	}

	@Test
	public void practiceUnlocksOneLevelAtATimeAndWraps() {
		settings.setSelectedLevel(-1);
		settings.setLevel(0);
		LevelManager.getInstance().loadCurrentLevel(); // the practice campaign, 10 levels
		// Unlocking from level 0 with one level unlocked raises the count to 2.
		assertTrue(settings.unlockNextLevel());
		assertEquals(2, settings.getUnlocked());
		assertFalse(settings.unlockNextLevel()); // level 1 is not the furthest unlocked one
		for (int level = 1; level < 10; level++) {
			settings.setLevel(level);
			settings.unlockNextLevel();
		}
		assertEquals(10, settings.getUnlocked());
		// With all ten unlocked there is nothing left to unlock.
		assertFalse(settings.unlockNextLevel());
		assertTrue(settings.isLastLevel());
		// Advancing past the last practice level wraps to level 0.
		settings.advanceLevel();
		assertEquals(0, settings.getLevel());
	}

	@Test
	public void gradeSendsFirstRatingWholeAndLaterOnesAsChange() throws Exception {
		JsonCoder coder = JsonCoder.getInstance(app);
		// Each case is new rating, old rating, action and value. An old rating of -1 means none,
		// so 4.7 is sent whole as 4 with action 0. Otherwise the change is truncated: 4.7 − 3
		// gives +1 and 2 − 4.5 gives −2.5, sent as action −1 with value 2.
		float[][] cases = {{4.7f, -1, 0, 4}, {4.7f, 3, 1, 1}, {2, 4.5f, -1, 2}};
		for (float[] c : cases) {
			JSONObject grade = new JSONObject(coder.buildGradeJson("105", c[0], c[1]));
			assertEquals("105", grade.getString("map_grade_global"));
			assertEquals((int) c[2], grade.getInt("map_grade_action"));
			assertEquals((int) c[3], grade.getInt("map_grade_value"));
		}
		// An unchanged rating gives null, so there is nothing to send.
		assertNull(coder.buildGradeJson("105", 3, 3));
	}

	@Test
	public void serverAnswersParseIntoRanksAndMaps() throws Exception {
		JSONObject top = new JSONObject();
		int[] scores = {90, 70, 70};
		for (int i = 0; i < 3; i++) {
			top.put("rank" + (i + 1), new JSONObject().put("info", "{}").put("user_name", "p" + i)
					.put("mission_id", 2).put("score", scores[i]).put("rank", i + 1));
		}
		Map<String, List<RankEntry>> ranks = new HashMap<>();
		JsonParser parser = JsonParser.getInstance(app);
		// Server answers come URL-encoded, so the test encodes its own.
		parser.parseRankings(URLEncoder.encode(new JSONObject().put("top", top).toString(), "utf-8"), ranks);
		assertEquals(3, ranks.get("top").size());
		assertEquals(2, ranks.get("top").get(2).getRank()); // equal scores share a rank
		assertNull(ranks.get("me").get(0)); // no own score
		parser.parseRankings("<html>busy</html>", ranks); // a body that is not JSON ranks no one
		// A bad body clears the earlier ranks rather than keeping them.
		assertTrue(ranks.get("top").isEmpty());
		assertNull(ranks.get("me").get(0));

		ArrayList<RatedInfoRecord> maps = new ArrayList<>();
		// A literal "null" body lists no maps.
		parser.parseMapList(maps, "null");
		assertTrue(maps.isEmpty());
		parser.parseMapList(maps, "<html>busy</html>"); // a body that is not JSON lists nothing
		assertTrue(maps.isEmpty());
		JSONObject map = new JSONObject().put("map_global", "104").put("map_lv_cnt", 2)
				.put("map_difficulty", 3).put("map_name", "Cup").put("map_info", "a!b")
				.put("map_creator", "Cid").put("map_rate", "2.5");
		parser.parseMapList(maps, URLEncoder.encode(new JSONObject().put("rank1", map).toString(), "utf-8"));
		RatedInfoRecord record = maps.get(0);
		// map_global becomes the title, map_name the group, map_info the label and map_creator the
		// note.
		assertEquals("104", record.getTitle());
		assertEquals("Cup", record.getGroup());
		assertEquals("a!b", record.getLabel());
		assertEquals("Cid", record.getNote());
		// map_lv_cnt becomes the tag, as a string.
		assertEquals("2", record.getTag());
		assertEquals(2.5f, record.getRate(), 0);
		assertEquals(3f, record.getWeight(), 0);
	}

	@Test
	public void scoreTableKeepsOneRecordPerMissionAndKnowsWhatIsPending() {
		ScoreDatabase db = new ScoreDatabase(app);
		db.open();
		// With no record, a score of 0 is not a new high but any positive score is.
		assertFalse(db.isNewHighScore(100, 0));
		assertTrue(db.isNewHighScore(100, 5));
		db.saveScore(100, 50, "Ada");
		// The second save replaces the first, leaving one record per mission.
		db.saveScore(100, 60, "Ada");
		assertEquals(60, db.getScore(100));
		// Equalling the record is not a new high.
		assertFalse(db.isNewHighScore(100, 60));
		assertTrue(db.isNewHighScore(100, 61));
		assertEquals(1, db.getPendingMissions().size());
		// Marking a score as uploading takes it out of the pending list.
		db.markUploading(100);
		assertTrue(db.getPendingMissions().isEmpty());
		db.saveScore(1, 30, "Ada");
		assertFalse(db.isRatable(1)); // built-in missions are never rated
		db.close();
	}
}
