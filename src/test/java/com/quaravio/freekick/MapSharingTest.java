/*
 * Exercises map sharing against the HTTP server that Host.setUp starts, reaching it both through
 * the app's screens and directly with HttpURLConnection. One test uploads a map saved in
 * ScoreDatabase and finds it in both download lists. One saves downloaded maps until the fourth
 * brings the upgrade dialog. One rates a played downloaded map and sees the rate both on the
 * server and locally. One checks that a pending score is sent when the main menu starts.
 */
package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravio.freekick.activity.DownloadActivity;
import com.quaravio.freekick.activity.DownloadPreviewActivity;
import com.quaravio.freekick.activity.FavouriteActivity;
import com.quaravio.freekick.activity.GameActivity;
import com.quaravio.freekick.activity.GradeActivity;
import com.quaravio.freekick.activity.LvPreviewActivity;
import com.quaravio.freekick.activity.MainActivity;
import com.quaravio.freekick.util.LevelRecord;
import com.quaravio.freekick.util.ScoreDatabase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Maps shared through the stand-in server, rated, and pending scores. */
@RunWith(RobolectricTestRunner.class)
public class MapSharingTest {

	/**
	 * Three levels joined by exclamation marks, each made of colon-separated fields with
	 * comma-separated x,y pairs. postMap sends it as map_info with map_lv_cnt 3.
	 */
	private static final String LEVELS = "1:0:2:240.0,240.0:220.0,110.0:240.0,100.0"
			+ "!2:1:2:200.0,240.0:150.0,115.0:120.0,100.0!3:0:3:240.0,250.0:220.0,120.0:240.0,100.0";

	private Application app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Host.setUpPlayer();
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the menu's start-up uploads before each test begins.
		Host.run(500); // the main menu's pending uploads
	}

	/**
	 * Posts the form when one is given and does a GET otherwise. The whole reply is read and
	 * URL-decoded as UTF-8. An error status makes getInputStream throw, which fails the caller.
	 */
	private static String call(String url, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = http.getInputStream()) {
			return URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "utf-8");
		}
	}

	/** Another player's upload of a map, as MapUploader sends it; answers the map's id. */
	private static String postMap(String name) throws Exception {
		// The fields go as one JSON object, URL-encoded into the map form parameter.
		JSONObject map = new JSONObject();
		map.put("map_name", name);
		map.put("map_lv_cnt", "3");
		map.put("map_info", LEVELS);
		map.put("map_difficulty", "2.0");
		map.put("map_creator", "Cid");
		return call("http://game-server.example/", "map=" + URLEncoder.encode(map.toString(), "utf-8"));
	}

	private static JSONObject listedMap(String list, String id) throws Exception {
		// The list is a JSON object keyed rank1, rank2 and so on. The loop stops at the first
		// missing rank, matches map_global against the id, and returns null when nothing matches.
		JSONObject maps = new JSONObject(call("http://game-server.example/?map_download=" + list, null));
		for (int i = 1; maps.has("rank" + i); i++) {
			if (maps.getJSONObject("rank" + i).getString("map_global").equals(id)) {
				return maps.getJSONObject("rank" + i);
			}
		}
		return null;
	}

	private DownloadActivity openDownloads() {
		main.findViewById(R.id.btn_tournament).performClick();
		FavouriteActivity favourite = Host.next(main, FavouriteActivity.class);
		favourite.findViewById(R.id.iv_misson_download).performClick();
		return Host.next(favourite, DownloadActivity.class);
	}

	/** Shows the tab and opens the preview of the listed map with that name. */
	private DownloadPreviewActivity previewListed(DownloadActivity downloads, int tab, String name) {
		// Tab 0 shows the top list and any other tab the just-in list. The adapter may fill later,
		// so the test waits up to 5 s for rows.
		downloads.getTabHost().setCurrentTab(tab);
		ListView list = downloads.findViewById(tab == 0 ? R.id.download_lv_top : R.id.download_lv_just_in);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built from the adapter to read its name, and the matching row is
			// clicked with position and id i. No match throws AssertionError.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tv_top_row_name)).getText().toString())) {
				list.performItemClick(row, i, i);
				return Host.next(downloads, DownloadPreviewActivity.class);
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	private ScoreDatabase db() {
		// Every caller closes the database it gets here.
		ScoreDatabase db = new ScoreDatabase(app);
		db.open();
		return db;
	}

	@Test
	public void ownMapUploadGetsIdAndComesBackInBothLists() throws Exception {
		// One LevelRecord for each kind from 0 to 2, saved as a three-level map that the
		// favourites list then shows at row 3.
		List<LevelRecord> levels = new ArrayList<>();
		for (int kind = 0; kind < 3; kind++) {
			levels.add(new LevelRecord(kind));
		}
		ScoreDatabase db = db();
		db.saveMap(levels, "Own Cup", 3);
		db.close();

		LvPreviewActivity preview = Host.preview(main, 3);
		View upload = preview.findViewById(R.id.btn_lv_pre_upload);
		// A map not yet uploaded offers upload and hides the global button. After the server
		// answers, the two swap.
		assertTrue(upload.getVisibility() == View.VISIBLE && upload.isEnabled());
		assertEquals(View.GONE, preview.findViewById(R.id.btn_lv_pre_global).getVisibility());
		upload.performClick();
		assertEquals(preview.getString(R.string.toast_level_map_uploading, "Own Cup"), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.waitFor(() -> preview.getString(R.string.toast_level_uploaded_successed, "Own Cup")
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(View.GONE, upload.getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_lv_pre_global).getVisibility());
		db = db();
		// The server id stored for the map, which the top list must then name as Own Cup.
		String id = "" + db.getGlobalId(100);
		db.close();
		assertTrue(Integer.parseInt(id) >= 100);
		assertEquals("Own Cup", listedMap("top", id).getString("map_name"));

		// In the just-in list the player's own map has no save button. Only-play starts
		// GameActivity with play_mode 1.
		DownloadPreviewActivity listed = previewListed(openDownloads(), 1, "Own Cup");
		assertEquals(View.GONE, listed.findViewById(R.id.btn_lv_pre_save).getVisibility());
		listed.findViewById(R.id.btn_lv_pre_only_play).performClick();
		Intent play = shadowOf(listed).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("play_mode", 0));
	}

	@Test
	public void downloadedMapsSaveUpToThreeThenOfferUpgrade() throws Exception {
		// Four maps are posted straight to the server before the download screen opens.
		for (int i = 1; i <= 4; i++) {
			postMap("Away " + i);
		}
		DownloadActivity downloads = openDownloads();
		for (int i = 1; i <= 3; i++) {
			DownloadPreviewActivity preview = previewListed(downloads, 0, "Away " + i);
			assertEquals(View.GONE, preview.findViewById(R.id.btn_lv_pre_only_play).getVisibility());
			// The first two maps are saved with save and the third with save-and-play, which also
			// starts GameActivity. The play-only button is hidden for these maps.
			preview.findViewById(i < 3 ? R.id.btn_lv_pre_save : R.id.btn_lv_pre_sv_play).performClick();
			assertEquals(preview.getString(R.string.toast_save_download_done, "Away " + i),
					ShadowToast.getTextOfLatestToast());
			assertTrue(preview.isFinishing());
			if (i == 3) {
				Intent play = shadowOf(preview).getNextStartedActivity();
				assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
			}
		}

		// With three maps stored, saving a fourth must open the upgrade dialog, keep the preview
		// open and leave the local count at 3.
		DownloadPreviewActivity fourth = previewListed(downloads, 1, "Away 4");
		fourth.findViewById(R.id.btn_lv_pre_save).performClick();
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertTrue(upgrade.isShowing() && upgrade.findViewById(R.id.Button_Upgrade_Buy) != null);
		assertFalse(fourth.isFinishing());
		ScoreDatabase db = db();
		assertEquals(3, db.countLocalMaps());
		db.close();
	}

	@Test
	public void ratingAPlayedDownloadedMapChangesItsRate() throws Exception {
		// Started with no extras, the grade screen must still close on commit.
		GradeActivity unrated = Robolectric.buildActivity(GradeActivity.class).setup().get();
		unrated.findViewById(R.id.btn_grade_commit).performClick(); // mission 0 has no map record
		assertTrue(unrated.isFinishing());

		String id = postMap("Rated Cup");
		DownloadPreviewActivity save = previewListed(openDownloads(), 1, "Rated Cup");
		save.findViewById(R.id.btn_lv_pre_save).performClick();
		ScoreDatabase db = db();
		// The saved download is found by its server id, and a score is stored for it so that the
		// map counts as played.
		int mission = db.findMissionByGlobalId(id);
		db.saveScore(mission, 40, "Ada");
		db.close();

		// Opens favourites row 3, the saved map, and rates it 4 stars.
		LvPreviewActivity preview = Host.preview(main, 3);
		preview.findViewById(R.id.btn_lv_pre_rate_it).performClick();
		GradeActivity grade = Host.next(preview, GradeActivity.class);
		((RatingBar) grade.findViewById(R.id.rb_grade_rating)).setRating(4);
		grade.findViewById(R.id.btn_grade_commit).performClick();
		assertTrue(grade.isFinishing());
		// The rate is sent in the background. The server's top list must show map_rate 4, and then
		// the local record's global rate must match, each within 5 s. A failed request counts as
		// not yet.
		assertTrue(Host.waitFor(() -> {
			try {
				return listedMap("top", id).getDouble("map_rate") == 4;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		assertTrue(Host.waitFor(() -> {
			ScoreDatabase check = db();
			float rate = check.getGlobalRate(mission);
			check.close();
			return rate == 4;
		}, 5000));
	}

	@Test
	public void pendingScoreIsUploadedWhenTheMenuStarts() throws Exception {
		ScoreDatabase db = db();
		// A score saved without upload leaves mission 1 pending. A new main menu must upload it
		// and empty the pending list.
		db.saveScore(1, 77, "Ada");
		assertEquals(1, db.getPendingMissions().size());
		db.close();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Host.waitFor(() -> app.getString(R.string.toast_upload_successed)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		db = db();
		assertEquals(0, db.getPendingMissions().size());
		db.close();
	}
}
