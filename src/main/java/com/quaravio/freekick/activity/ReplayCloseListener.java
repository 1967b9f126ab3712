/*
 * Click listener that closes the replay screen by finishing ReplayActivity.
 */
package com.quaravio.freekick.activity;

import android.view.View;

class ReplayCloseListener implements View.OnClickListener {

	final ReplayActivity activity;

	ReplayCloseListener(ReplayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.finish();
	}
}
