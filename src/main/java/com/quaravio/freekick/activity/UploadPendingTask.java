/*
 * Background job that retries uploading replays for every mission the score database lists as
 * pending, using a new ReplayUploader for each one. It posts message 0 to MainActivity's handler
 * for each upload that returns 1.
 */
package com.quaravio.freekick.activity;

import android.content.Context;
import android.util.Log;

import com.quaravio.freekick.data.ReplayUploader;
import com.quaravio.freekick.util.ScoreDatabase;

import java.util.ArrayList;

class UploadPendingTask implements Runnable {

	final MainActivity activity;

	private Context context;

	public UploadPendingTask(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void run() {
		ScoreDatabase database = new ScoreDatabase(context);
		database.open();
		ArrayList<Integer> pendingMissions = database.getPendingMissions();

		// The list size is read once. Results other than 1 post nothing, and the database stays
		// open across all uploads until the loop ends.
		for (int i = 0, size = pendingMissions.size(); i < size; i++) {
			Log.d("mainactivity",
					"not upload idx : " + pendingMissions.get(i).intValue());
			ReplayUploader uploader = new ReplayUploader(context);
			int result = uploader.uploadReplay(true, pendingMissions.get(i)
					.intValue(), null);

			if (result == 1) {
				activity.handler.sendEmptyMessage(0);
			}
		}

		database.close();

	}
}
