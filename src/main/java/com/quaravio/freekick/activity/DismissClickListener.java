/*
 * Click listener that closes the dialog it was built with whenever the view it is attached to is
 * clicked.
 */
package com.quaravio.freekick.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final BaseActivity activity;

	DismissClickListener(BaseActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private final Dialog dialog;

	public void onClick(View v) {
		dialog.dismiss();
	}

}
