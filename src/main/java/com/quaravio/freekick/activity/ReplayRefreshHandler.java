/*
 * Any message, whatever its what value, refreshes the level text and then starts the replay on
 * this handler's thread.
 */
package com.quaravio.freekick.activity;

import android.os.Handler;
import android.os.Message;

class ReplayRefreshHandler extends Handler {

	final ReplayActivity activity;

	ReplayRefreshHandler(ReplayActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);

		activity.refreshLevelText();

		activity.startReplay();

	}
}
