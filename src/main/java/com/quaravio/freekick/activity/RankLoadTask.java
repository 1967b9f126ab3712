package com.quaravio.freekick.activity;

import com.quaravio.freekick.data.ScoreUploader;

class RankLoadTask implements Runnable {

	final RankActivity activity;

	RankLoadTask(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Locking the repository keeps concurrent loads from checking and uploading the same level
		// twice.
		synchronized (activity.rankRepository) {
			if (activity.rankRepository.isExpired(activity.levelIndex)) {
				// first upload local score
				activity.localScoreCache = new ScoreUploader(activity.context);

				// The handler message tells whether the local score reached the server: 0 yes, 1
				// no.
				if (activity.localScoreCache.uploadScore(activity.levelIndex)) {
					activity.rankHandler.sendEmptyMessage(0);

				} else {
					activity.rankHandler.sendEmptyMessage(1);

				}

			} else {
				activity.rankHandler.sendEmptyMessage(0);

			}

		}

	}

}
