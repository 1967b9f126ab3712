/*
 * Background job that downloads one map list and reports to the activity's handler. Type 0 fetches
 * the top list, and any other value fetches the just-in list.
 */
package com.quaravio.freekick.activity;

import com.quaravio.freekick.data.MapListDownloader;

class DownloadTask implements Runnable {

	final DownloadActivity activity;

	private int type;

	public DownloadTask(DownloadActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public void run() {

		if (type == 0) {
			MapListDownloader downloader = new MapListDownloader(activity.context);

			int result = downloader.downloadTop();

			// A result of -1 only adds message 3 in front. The list message and then message 2,
			// which closes the progress dialog, are posted in every case.
			if (result == -1) {
				activity.handler.sendEmptyMessage(3);
			}

			activity.handler.sendEmptyMessage(0);

		} else {

			MapListDownloader downloader = new MapListDownloader(activity.context);

			int result = downloader.downloadJustIn();

			if (result == -1) {
				activity.handler.sendEmptyMessage(3);
			}

			activity.handler.sendEmptyMessage(1);

		}

		activity.handler.sendEmptyMessage(2);

	}

}
