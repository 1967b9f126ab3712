package com.quaravio.freekick.activity;

import com.quaravio.freekick.data.RankDownloader;

class RankLoadTask implements Runnable {

	final RankActivity activity;

	RankLoadTask(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Locking the repository keeps concurrent loads from checking and downloading the same level
		// twice.
		synchronized (activity.rankRepository) {
			if (activity.rankRepository.isExpired(activity.levelIndex)) {
				// first download the level's ranks
				activity.rankDownloader = new RankDownloader(activity.context);

				// The handler message tells whether the ranks were downloaded: 0 yes, 1 no.
				if (activity.rankDownloader.downloadRanks(activity.levelIndex)) {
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
