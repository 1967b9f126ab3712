/*
 * Thread that polls every 20 ms until the replay view reports ready, then posts message 0.
 * Interrupts are swallowed and the polling goes on.
 */
package com.quaravio.freekick.activity;

import android.os.Handler;

class ReplayWaitThread extends Thread {

	private final Handler handler;

	final ReplayActivity activity;

	ReplayWaitThread(ReplayActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void run() {

		while (!activity.replayView.isReady()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}

		handler.sendEmptyMessage(0);
	}

}
