/*
 * Walks the tournament's map editor end to end, from the main menu through FavouriteActivity to
 * MissionEditorActivity. There, four missions are drawn one at a time in EditorActivity by
 * touching EditorView's hit boxes, which are read through reflection. Saving is refused first with
 * too few missions and then without a name, and finally succeeds. The new map must then be the
 * fourth favourites row, and its preview must load four levels that match the kinds and the kick
 * point drawn.
 */
package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravio.freekick.activity.EditorActivity;
import com.quaravio.freekick.activity.FavouriteActivity;
import com.quaravio.freekick.activity.LvPreviewActivity;
import com.quaravio.freekick.activity.MainActivity;
import com.quaravio.freekick.activity.MissionEditorActivity;
import com.quaravio.freekick.game.LevelManager;
import com.quaravio.freekick.util.EditorView;
import com.quaravio.freekick.util.LevelInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A map of four missions drawn in the editor, saved and listed in the tournament. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/**
	 * Field kind picked for mission i, as a row of the editor's three-row kind list. The levels
	 * read back at the end must carry the same kinds in the same order.
	 */
	private static final int[] KINDS = {0, 1, 2, 0};

	@Before
	public void setUp() throws Exception {
		Host.setUpPlayer();
	}

	/** Where the editor draws the given part (its hit box), as a player sees it. */
	private static RectF part(EditorView view, String name) throws Exception {
		// Reads a private RectF of EditorView by name so the test touches exactly where the view
		// hit-tests. Renaming that field makes the lookup throw NoSuchFieldException.
		Field field = EditorView.class.getDeclaredField(name);
		field.setAccessible(true);
		return (RectF) field.get(view);
	}

	private static void touch(View view, int action, float x, float y) {
		// Builds one MotionEvent whose down time and event time are the same, with metaState 0.
		// Callers send DOWN, MOVE and UP as separate calls to make up a gesture.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void drawMission(MissionEditorActivity missions, int kind) throws Exception {
		GridView grid = missions.findViewById(R.id.gv_edit_pre);
		// Clicking the grid's last cell adds a mission and starts EditorActivity, which Host.next
		// then builds from that intent.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		EditorActivity editor = Host.next(missions, EditorActivity.class);
		EditorView view = editor.findViewById(R.id.ev_editor);
		// Lets the editor's looper and threads run before its hit boxes are read and touched.
		Host.run(50);

		editor.findViewById(R.id.iv_map_selected).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.rela_panel_map_selected).getVisibility());
		ListView kinds = editor.findViewById(R.id.lv_map_selected);
		assertEquals(3, kinds.getAdapter().getCount());
		// The position and the id are both the kind, matching EditorMapAdapter, which returns the
		// position as the item id.
		kinds.performItemClick(null, kind, kind);

		// Taps the centre of the add box, then drags from the kick box's centre 20 pixels right
		// and down to y 280. That y is the kick point checked for every level at the end.
		RectF add = part(view, "addRect");
		touch(view, MotionEvent.ACTION_DOWN, add.centerX(), add.centerY());
		RectF kick = part(view, "kickRect");
		touch(view, MotionEvent.ACTION_DOWN, kick.centerX(), kick.centerY());
		touch(view, MotionEvent.ACTION_MOVE, kick.centerX() + 20, 280);
		touch(view, MotionEvent.ACTION_UP, kick.centerX() + 20, 280);

		editor.findViewById(R.id.btn_edit_next_level).performClick();
		// The editor must finish once the next-level button takes the drawn mission.
		assertTrue(editor.isFinishing());
	}

	@Test
	public void fourDrawnMissionsSaveAsMapInTournament() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_tournament).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		ActivityController<FavouriteActivity> favourite = Robolectric.buildActivity(FavouriteActivity.class, open).setup();
		favourite.get().findViewById(R.id.iv_add_new_mission).performClick();
		Intent add = shadowOf(favourite.get()).getNextStartedActivity();
		ActivityController<MissionEditorActivity> editor = Robolectric.buildActivity(MissionEditorActivity.class, add).setup();
		MissionEditorActivity missions = editor.get();

		for (int i = 0; i < 4; i++) {
			// Before the fourth mission, save is pressed with only three missions drawn and must
			// be refused with the minimum-count toast.
			if (i == 3) {
				missions.findViewById(R.id.btn_mis_edit_save).performClick();
				assertEquals(missions.getString(R.string.toast_reach_min_count), ShadowToast.getTextOfLatestToast());
			}
			drawMission(missions, KINDS[i]);
			// Cycles the mission editor through stop, restart and resume, as when a child screen
			// closes, before the next mission is drawn.
			editor.pause().stop().restart().start().resume();
		}
		// The count label must read the chance string, two spaces and 4.
		assertEquals(missions.getString(R.string.chance) + "  4",
				((TextView) missions.findViewById(R.id.tv_mis_edit_lv_cnt)).getText().toString());
		// The first save has no name and must give the name toast. Only after the name is set does
		// the save finish the screen.
		missions.findViewById(R.id.btn_mis_edit_save).performClick();
		assertEquals(missions.getString(R.string.toast_enter_mission_name), ShadowToast.getTextOfLatestToast());
		((EditText) missions.findViewById(R.id.et_mis_edit_mis_name)).setText("My Cup");
		missions.findViewById(R.id.btn_mis_edit_save).performClick();
		assertTrue(missions.isFinishing());

		// The favourites screen is cycled as on return, and its list must then hold four rows with
		// the new map at row 3.
		favourite.pause().stop().restart().start().resume();
		ListView list = favourite.get().findViewById(R.id.lv_favourite);
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 3, 3);
		LvPreviewActivity preview = Host.next(favourite.get(), LvPreviewActivity.class);
		assertEquals("My Cup", ((TextView) preview.findViewById(R.id.tv_lv_pre_mis_name)).getText().toString());
		// LevelManager holds the levels of the opened preview. Level i must carry KINDS[i] and the
		// kick point y of 280 dragged in drawMission.
		List<?> levels = LevelManager.getInstance().getLevels();
		assertEquals(4, levels.size());
		for (int i = 0; i < 4; i++) {
			LevelInfo level = (LevelInfo) levels.get(i);
			assertEquals(KINDS[i], level.getKind());
			assertEquals(3, level.getWallCount());
			assertEquals(280, level.getKickPoint().y, 0.01);
		}
	}
}
