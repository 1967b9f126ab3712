/*
 * Worker thread that uploads a map through MapUploader and posts the outcome to the handler it was
 * given.
 */
package com.quaravio.freekick.activity;

import android.os.Handler;

import com.quaravio.freekick.data.MapUploader;

class MapUploadThread extends Thread {
	private final Handler handler;

	final LvPreviewActivity activity;

	MapUploadThread(LvPreviewActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void run() {
		MapUploader mapUploader = new MapUploader(activity);
		int result = mapUploader.uploadMap();

		// Only results 1 and -1 are forwarded. Any other result posts nothing, so no toast appears
		// and the buttons are not refreshed.
		if (result == 1) {
			handler.sendEmptyMessage(1);
		} else if (result == -1) {
			handler.sendEmptyMessage(-1);
		}

	}

}
