package com.quaravio.freekick.activity;

import android.os.Handler;
import android.os.Message;

class GameHandler extends Handler {

	final GameActivity activity;

	GameHandler(GameActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Messages: 0 engine ready, 1 shot result, 2 and 3 move to state 3.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case 1: {
			// Results are only scored while the engine runs in state 1.
			if (activity.engine.isRunning()
					&& activity.state == 1) {
				if (activity.engine.isGoal()) {
					activity.sound.playGoal();
					// a goal with shots left kicks the next ball right away
					if (activity.levelHelper.hasShotsLeft()) {
						activity.ball.kick();
						break;
					}
				} else {
					activity.sound.playMiss();
					activity.updateState(3);
				}
			}
			// Reached for a miss, a goal with no shots left, or when the check fails.
			activity.updateState(3);

			break;
		}

		case 0: {
			activity.onGameReady();
			break;
		}

		case 2: {
			activity.updateState(3);
			break;
		}

		case 3: {
			activity.updateState(3);
			// Phase 0 is set only once the ball has stopped.
			if (activity.ball.isStopped()) {
				activity.setPhase(0);
			}
			break;
		}

		}

	}
}
