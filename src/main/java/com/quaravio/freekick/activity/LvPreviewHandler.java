/*
 * Turns the upload outcome posted by MapUploadThread into a toast and a button refresh. Code -1
 * shows message 9 and code 1 shows message 10, while other codes do nothing.
 */
package com.quaravio.freekick.activity;

import android.os.Handler;
import android.os.Message;

class LvPreviewHandler extends Handler {

	final LvPreviewActivity activity;

	LvPreviewHandler(LvPreviewActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {

		case -1: {
			activity.showToast(9);
			activity.refreshButtons();
			break;
		}

		case 1: {
			activity.showToast(10);
			activity.refreshButtons();
			break;
		}
		}
	}
}
