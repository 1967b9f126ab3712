package com.quaravio.freekick.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class NameConfirmListener implements DialogInterface.OnClickListener {

	private final EditText nameInput;

	final BaseActivity activity;

	/**
	 * Confirms the name typed into a dialog and stores it in the activity's settings.
	 */
	NameConfirmListener(BaseActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	public void onClick(DialogInterface dialog, int id) {
		String val = nameInput.getText().toString();
		// An empty name shows message 14 and the name prompt again, and stores nothing.
		if (val.equals("")) {
			activity.showToast(14);
			activity.showGameDialog(1);
			return;
		}

		activity.settings.setUserName(val);
		activity.settings.save();
	}
}
