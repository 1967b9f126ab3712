/*
 * Sends a rating for the graded level, together with the scored title and score, through
 * MapUploader. Only when the upload succeeds does it record the rating in ScoreDatabase for that
 * level; otherwise it just logs.
 */
package com.quaravio.freekick.activity;

import android.util.Log;

import com.quaravio.freekick.data.MapUploader;
import com.quaravio.freekick.util.ScoreDatabase;

class RateSubmitTask implements Runnable {

	private final float rating;
	private final int level;

	final GradeActivity activity;

	RateSubmitTask(GradeActivity activity, float rating, int level) {
		this.activity = activity;
		this.rating = rating;
		this.level = level;
	}

	public void run() {
		MapUploader uploader = new MapUploader(activity.context);

		boolean uploaded = uploader
				.uploadGrade(activity.scoredInfo.getTitle(), rating, activity.scoredInfo.getScore());

		if (uploaded) {
			ScoreDatabase database = new ScoreDatabase(activity.context);
			database.open();
			database.updateGlobalRate(rating, level);
			database.close();

		} else {
			Log.d("rateactivity", "mei tijiao shangqu");
		}

	}

}
