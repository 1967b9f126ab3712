/*
 * Does the background work for a named score. It writes the score to the local database, then
 * uploads the replay and reports the result as an empty message on the activity's handler. Only
 * the success and failure codes send a message.
 */
package com.quaravio.freekick.activity;

import com.quaravio.freekick.data.ReplayUploader;
import com.quaravio.freekick.util.ScoreDatabase;

class UploadThread extends Thread {

    private final int levelIndex;

    private final int score;

    private final String playerName;

    final SaveNameClickListener listener;

    UploadThread(SaveNameClickListener listener, int levelIndex, int score, String playerName) {
        this.listener = listener;
        this.levelIndex = levelIndex;
        this.score = score;
        this.playerName = playerName;
    }

    @Override
    public void run() {
        // The database write finishes before the upload starts, so the score is stored locally
        // even if the upload fails.
        ScoreDatabase scoreDb = new ScoreDatabase(listener.activity);
        scoreDb.open();
        scoreDb.saveScore(levelIndex, score, playerName);
        scoreDb.close();
        ReplayUploader replayUploader = new ReplayUploader(listener.activity);
        int returnValue = replayUploader.uploadReplay(false, levelIndex, playerName);
        // 1 means the upload succeeded, -1 that it failed
        if (returnValue == 1) {
            listener.activity.handler.sendEmptyMessage(0);
        } else if (returnValue == -1) {
            listener.activity.handler.sendEmptyMessage(1);
        }
    }
}
