package com.quaravio.freekick.activity;

import android.os.Handler;
import android.os.Message;

class GameUpdateHandler extends Handler {

	final GameActivity activity;

	GameUpdateHandler(GameActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Any message, whatever its what value, starts the level once the game view is ready.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		activity.onLevelFinished(true);
		
	}
}
