/*
 * Turns handler messages into toasts on the given activity: code 0 shows toast 4, code 1 shows
 * toast 5, and other codes do nothing.
 */
package com.quaravio.freekick.activity;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {

	final BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showToast(4);
			break;
		case 1:
			activity.showToast(5);
			break;
		}
	}
}
