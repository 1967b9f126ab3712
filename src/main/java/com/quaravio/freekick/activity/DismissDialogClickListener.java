/*
 * Dialog button listener that keeps a reference to the activity but runs no code of its own when a
 * button is clicked.
 */
package com.quaravio.freekick.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final BaseActivity activity;
	
	DismissDialogClickListener(BaseActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
