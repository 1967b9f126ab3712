package com.quaravio.freekick.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BuyUpgradeClickListener implements View.OnClickListener {
	final BaseActivity activity;

	/**
	 * Closes the upgrade dialog and opens the paid version's store page at the activity's market
	 * URL.
	 */
	BuyUpgradeClickListener(BaseActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private final Dialog dialog;

	public void onClick(View v) {
		// The dialog is dismissed before the store page opens.
		dialog.dismiss();
		// marketUrl is parsed as given; if no installed app can view it, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.marketUrl)));
	}

}
