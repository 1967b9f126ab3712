/*
 * Applies the results that DownloadTask posts to DownloadActivity's views, on the thread that
 * created this handler. Messages 0 and 1 rebuild the top and just-in lists with a TopListAdapter
 * of type 0 or 1 and log its row count. Message 2 closes the progress dialog, and message 3
 * reports a network error.
 */
package com.quaravio.freekick.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quaravio.freekick.R;
import com.quaravio.freekick.data.MapListCache;
import com.quaravio.freekick.util.TopListAdapter;

class DownloadHandler extends Handler {

	final DownloadActivity activity;

	DownloadHandler(DownloadActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case 0: {
			activity.topListView.setAdapter(new TopListAdapter(activity.context, 0));
			Log.d("downloadingActivity", "top score");
			Log.d(
					"downloadingActivity",
					String.valueOf(activity.topListView.getAdapter()
							.getCount()));
			break;

		}

		case 1: {
			activity.justInListView.setAdapter(new TopListAdapter(activity.context, 1));
			Log.d("downloadingActivity", "just in score");
			Log.d(
					"downloadingActivity",
					String.valueOf(activity.justInListView
							.getAdapter().getCount()));
			break;

		}

		case 2: {
			activity.progressDialog.dismiss();
			break;

		}

		case 3: {
			Toast.makeText(activity.context, R.string.toast_net_error,
					Toast.LENGTH_LONG).show();
			// DownloadTask posts message 3 before the list message on the same queue. So this
			// cache clear runs first, and the adapter for that list is still rebuilt right after
			// it.
			MapListCache.clearInstance();
			break;
		}

		}

	}
}
