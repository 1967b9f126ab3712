package com.quaravio.freekick.activity;

import android.os.Handler;

class GameWaitThread extends Thread {
	private final Handler handler;

	final GameActivity activity;

	GameWaitThread(GameActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Polls every 20 ms until the game view is ready, then posts message 0; interrupts are ignored.
	 */
	public void run() {

		super.run();

		while (!activity.gameView.isReady()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}

		handler.sendEmptyMessage(0);

	}

}
