/*
 * Animates the goal banner while the goal sound plays. Every 100 ms it redraws goalView and nudges
 * the banner right, and it polls every 50 ms while paused. When the sound stops, the thread
 * interrupts itself, so the next sleep throws and the catch posts to GoalHandler.
 */
package com.quaravio.freekick.util;

import android.os.Handler;

import com.quaravio.freekick.game.SoundPlayer;

/**
 * 进球动画线程，显示GoalView的进球效果.
 */
class GoalAnimThread extends Thread {

	final GoalView view;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds it, so this object has
	 * to be created on a thread with a Looper, such as the UI thread.
	 */
	private Handler handler = new GoalHandler(this);
	private boolean running = true;
	GoalView goalView;
	private SoundPlayer soundPlayer;
	
	/**
	 * Holds two GoalView references: view supplies the paused flag and banner position, goalView is
	 * redrawn.
	 */
	public GoalAnimThread(GoalView view, GoalView goalView) {
		super();
		this.view = view;
		this.goalView = goalView;
		soundPlayer = SoundPlayer.getInstance();
		view.flashing = false;
	}

	@Override
	public void run() {
		super.run();
		
		while(running) {
			try {
				if(view.paused) {
					Thread.sleep(50);
					continue;
				}
				
				if(!soundPlayer.isGoalPlaying()) {
					// interrupt() only sets the flag: the redraw and nudge below still run once,
					// then Thread.sleep throws at once.
					interrupt();
				}
				goalView.postInvalidate();
				// nudgeX adds 20 only while x is negative, so a banner at -100 reaches 0 after
				// five ticks and then stays there.
				view.bannerPosition.nudgeX(); //横幅移动一下
				Thread.sleep(100);
			} catch (InterruptedException e) {
				running = false;
				handler.sendEmptyMessage(0);
				break;
			}
		}
	}
}
