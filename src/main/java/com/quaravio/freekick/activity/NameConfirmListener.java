package com.quaravio.freekick.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class NameConfirmListener implements DialogInterface.OnClickListener {

	private final EditText nameInput;

	final BaseActivity activity;

	/**
	 * Confirms the name typed into a dialog and stores it through the activity's level helper.
	 */
	NameConfirmListener(BaseActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	public void onClick(DialogInterface dialog, int id) {
		String val = nameInput.getText().toString();
		// An empty name shows message 14 and error 1 and stores nothing.
		if (val.equals("")) {
			activity.showToast(14);
			activity.showGameDialog(1);
			return;
		}

		activity.settings.setUserName(val);
		activity.settings.save();
	}
}
