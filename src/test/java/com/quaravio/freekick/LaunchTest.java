/*
 * Follows the app's first start. The package's launcher intent starts SplashActivity, which after
 * two seconds of run time has finished and started MainActivity. The main menu's name prompt is
 * answered empty first, which must bring a toast and a fresh dialog. It is then answered with a
 * name, which must end up in the free_kick preferences. The shown buttons are printed to standard
 * output.
 */
package com.quaravio.freekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.quaravio.freekick.activity.MainActivity;
import com.quaravio.freekick.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the launcher intent goes through the splash to the main menu, which asks a new
 * player's name. Run it alone with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		// Uses setUp rather than setUpPlayer, so no user name is stored and the main menu asks for
		// one.
		Host.setUp();
	}

	@Test
	public void launcherIntentOpensMainMenuAndAsksName() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Gives the splash's delayed start time to run on the main looper.
		Host.run(2000);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		System.out.println("Showing: " + main.getClass().getName());
		printButtons(main.getWindow().getDecorView());

		// The latest dialog is the name prompt shown on start. Pressing its positive button with
		// the field empty must be refused.
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(100);
		assertEquals(context.getString(R.string.toast_enter_name), ShadowToast.getTextOfLatestToast());
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(again != prompt && again.isShowing());

		((EditText) again.findViewById(R.id.edt_name)).setText("Ada");
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(100);
		assertEquals("Ada", context.getSharedPreferences("free_kick", 0).getString("user_name", ""));
	}

	/**
	 * Walks the view tree depth first and prints the text of each shown Button. A Button's own
	 * children are not searched.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button && view.isShown()) {
			System.out.println("  button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printButtons(group.getChildAt(i));
			}
		}
	}
}
