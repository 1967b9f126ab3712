/*
 * Click handler for the upgrade dialog's button. If the upgrade checkbox is ticked, it stores
 * show_upgrade as false in the free_kick preferences. It then dismisses the dialog and exits the
 * app.
 */
package com.quaravio.freekick.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.quaravio.freekick.R;

class UpgradeDialogListener implements View.OnClickListener {
	final MainActivity activity;

	UpgradeDialogListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private final Dialog dialog;

	public void onClick(View v) {
		CheckBox upgradeCheck = (CheckBox) dialog.findViewById(R.id.CheckBox_Upgrade);
		if (upgradeCheck.isChecked()) {
			SharedPreferences setting = activity
					.getSharedPreferences("free_kick", 0);
			SharedPreferences.Editor editor = setting.edit();
			editor.putBoolean("show_upgrade", false);
			// commit writes synchronously, so the flag is saved before exitApp runs below.
			editor.commit();
		}

		dialog.dismiss();
		activity.exitApp();
	}

}
