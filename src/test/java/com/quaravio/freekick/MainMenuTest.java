/*
 * Checks MainActivity for a named player with three levels unlocked. One test presses sound, help,
 * more games and upgrade, then Back, and expects the dialog on Back to finish the menu and store
 * its choices. One turns the upgrade prompt off so that Back finishes at once. One picks practice
 * levels in the gallery, where a locked one is refused and an unlocked one starts GameActivity.
 */
package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;

import com.quaravio.android.ui.AppsListActivity;
import com.quaravio.freekick.activity.GameActivity;
import com.quaravio.freekick.activity.MainActivity;
import com.quaravio.freekick.activity.TipsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu's buttons and the practice campaign's level picker. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private MainActivity main;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Host.setUpPlayer();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("free_kick", 0);
		// With unlocked at 3, the picker is expected to open on row 2, with row 5 locked and row 1
		// playable.
		prefs.edit().putInt("unlocked", 3).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Each click is followed by 50 ms of looper and thread time so that posted work runs.
		Host.run(50);
	}

	@Test
	public void menuButtonsOpenScreensToggleSoundAndBackExitsThroughUpgradeDialog() {
		click(R.id.iv_sound);
		assertEquals(R.drawable.sound_off,
				shadowOf(main.findViewById(R.id.iv_sound).getBackground()).getCreatedFromResId());

		click(R.id.btn_help);
		assertEquals(TipsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(R.id.btn_more_game);
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(AppsListActivity.class.getName(), more.getComponent().getClassName());
		Robolectric.buildActivity(AppsListActivity.class, more).setup();
		// AppsListActivity is also built from a bare intent holding only a from extra, besides the
		// intent the menu sent.
		Robolectric.buildActivity(AppsListActivity.class, new Intent().putExtra("from", "menu")).setup();

		click(R.id.btn_upgrade);
		Dialog upgrade = ShadowDialog.getLatestDialog();
		// BuyUpgradeClickListener dismisses the dialog and opens the activity's marketUrl, which
		// the next two asserts check.
		upgrade.findViewById(R.id.Button_Upgrade_Buy).performClick();
		assertFalse(upgrade.isShowing());
		assertEquals(main.marketUrl, shadowOf(main).getNextStartedActivity().getDataString());

		// With the prompt on, Back shows a second upgrade dialog. Ticking its box and dismissing
		// must finish the menu and store show_upgrade as false.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog back = ShadowDialog.getLatestDialog();
		assertTrue(back.isShowing() && back != upgrade);
		((CheckBox) back.findViewById(R.id.CheckBox_Upgrade)).setChecked(true);
		back.findViewById(R.id.Button_Upgrade_Dismiss).performClick();
		assertTrue(main.isFinishing());
		assertFalse(prefs.getBoolean("show_upgrade", true));
		// The sound setting is false because the first click turned the sound off.
		assertFalse(prefs.getBoolean("sound", true));
	}

	@Test
	public void backWithUpgradeTurnedOffExitsAtOnce() {
		prefs.edit().putBoolean("show_upgrade", false).commit();
		// Keeps the latest dialog so the check after Back can prove that no new dialog appeared.
		Dialog before = ShadowDialog.getLatestDialog();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertTrue(main.isFinishing());
	}

	@Test
	public void lockedPracticeLevelRefusesAndUnlockedOneStartsGame() {
		click(R.id.btn_play);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rela_level_selected).getVisibility());
		Gallery gallery = main.findViewById(R.id.glry_level_selected);
		assertEquals(10, gallery.getCount());
		assertEquals(2, gallery.getSelectedItemPosition());

		// Under DeviceAbsSpinner the listener hears of the selection only after the next layout,
		// so the looper is run before start is pressed.
		gallery.setSelection(5);
		Host.run(100);
		click(R.id.btn_start_game);
		assertEquals(main.getString(R.string.tips_locked), ShadowToast.getTextOfLatestToast());
		// A refused start must start no activity.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		gallery.setSelection(1);
		Host.run(100);
		click(R.id.btn_start_game);
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The practice start carries play_mode 0, and GameSettings now holds the picked level 1.
		assertEquals(0, game.getIntExtra("play_mode", -1));
		assertEquals(1, com.quaravio.freekick.game.GameSettings.getInstance(main).getLevel());
	}
}
