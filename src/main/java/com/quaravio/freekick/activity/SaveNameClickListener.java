/*
 * When the name dialog is confirmed, it stores the typed name in the settings and saves them. It
 * then passes the current level, the total score and the name to an UploadThread, which saves the
 * score and uploads the replay off the UI thread.
 */
package com.quaravio.freekick.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveNameClickListener implements android.content.DialogInterface.OnClickListener {

    private final EditText nameInput;

    final BaseActivity activity;

    SaveNameClickListener(BaseActivity activity, EditText editText) {
        this.activity = activity;
        nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameInput.getText().toString();
        int score = activity.matchScore.getTotalScore();
        int levelIndex = activity.levelManager.getCurrentLevel();
        activity.settings.setUserName(name);
        activity.settings.save();
        Thread thread = new UploadThread(this, levelIndex, score, name);
        thread.start();
    }
}
