package com.quaravio.freekick.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ReplayHandler extends Handler {

	final ReplayActivity activity;

	ReplayHandler(ReplayActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// After an exit request, replay events are ignored.
		if (activity.exitRequested)
			return;

		// Last level: show the actions; otherwise go on to the next level and replay it.
		if (activity.settings.isLastLevel()) {
			activity.setActionVisible(true);
		} else {
			Log.i("replayactivity", "next level");
			activity.moveToLevel(activity.replayManager.nextPlaybackIndex());

			activity.refreshLevelText();
			activity.startReplay();
		}
	}
}
