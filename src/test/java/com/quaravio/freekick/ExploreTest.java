package com.quaravio.freekick;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quaravio.freekick.activity.GameActivity;
import com.quaravio.freekick.activity.MainActivity;
import com.quaravio.freekick.util.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	static Object f(Object o, String n) throws Exception { java.lang.reflect.Field fl = o.getClass().getDeclaredField(n); fl.setAccessible(true); return fl.get(o); }
	static void dump() throws Exception {
		Object w = com.quaravio.freekick.util.GameWorld.getInstance();
		Object b = f(w, "ball"); Object k = f(w, "kicker"); Object t = f(w, "timer");
		System.out.println("DBG state=" + f(w, "state") + " x=" + f(b, "worldX") + " y=" + f(b, "worldY") + " h=" + f(b, "height") + " d=" + f(b, "depth") + " sx=" + f(b,"speedX")+ " sz=" + f(b,"speedZ") + " mode=" + f(b, "mode") + " kst=" + f(k, "state") + " fin=" + java.util.Arrays.toString((boolean[]) f(t, "finished")) + " side=" + f(t, "side"));
	}
	@Test
	public void sweep() throws Exception {
		for (int q = 0; q < 12; q++) { int dx = (q % 3) * 40 - 40; int ms = 90 - (q / 3) * 15;
		Host.setUp();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		RuntimeEnvironment.getApplication().getSharedPreferences("free_kick", 0).edit().putString("user_name", "Ada").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_play).performClick();
		Host.run(100);
		main.findViewById(R.id.btn_start_game).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		GameView view = game.findViewById(R.id.gv_game);
		Host.showSurface(view);
		Host.run(300);
		game.findViewById(R.id.btn_call).performClick();
		Host.run(50);
		View control = game.findViewById(R.id.cv_control);
		float cx = control.getWidth() / 2f, cy = control.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - dx/2f + 13, cy + 100, 0));
		Thread.sleep(ms);
		control.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, cx + dx/2f + 13, cy - 100, 0));
		Host.waitFor(() -> game.findViewById(R.id.rela_button).getVisibility() == View.VISIBLE, 20000);
		System.out.println("DBG ms=" + ms + " dx=" + dx + " w=" + control.getWidth() + " goal=" + view.isFinished() + " panel=" + game.findViewById(R.id.rela_button).getVisibility() + " ctl=" + game.findViewById(R.id.rela_controller).getVisibility() + " call=" + game.findViewById(R.id.btn_call).getVisibility());
		}
	}
}
