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
	 * Messages: 0 a goal, 1 shot result, 2 and 3 move to panel state 3.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case 1: {
			// Live shots are scored only in mission play (play mode 1).
			if (activity.gameView.isLive()
					&& activity.playMode == 1) {
				if (activity.gameView.isFinished()) {
					activity.matchScore.addGoal();
					// a goal on the last level shows the score panel instead of the result buttons
					if (activity.settings.isLastLevel()) {
						activity.scoreView.show();
						break;
					}
				} else {
					activity.matchScore.addFoul();
					activity.setPanelState(3);
				}
			}
			// Reached for a miss, a goal with levels left, a replay or practice play.
			activity.setPanelState(3);

			break;
		}

		case 0: {
			activity.updateNextButton();
			break;
		}

		case 2: {
			activity.setPanelState(3);
			break;
		}

		case 3: {
			activity.setPanelState(3);
			// The score panel is done: a new record asks for the player's name.
			if (activity.scoreView.isNewRecord()) {
				activity.showGameDialog(0);
			}
			break;
		}

		}

	}
}
