/*
 * Fills RankActivity's leaderboard views after a load posts a message. Message 0 reads the level's
 * leaderboard from the rank repository, lists the top entries and shows the user's own row. It
 * falls back to the locally stored score when that row is null. Message 1 shows the local score
 * and a toast, and clears the cached leaderboard. Both paths dismiss the progress dialog.
 */
package com.quaravio.freekick.activity;

import android.os.Handler;
import android.os.Message;

import com.quaravio.freekick.R;
import com.quaravio.freekick.data.ReplayUploader;
import com.quaravio.freekick.util.RankAdapter;
import com.quaravio.freekick.util.RankEntry;
import com.quaravio.freekick.util.ScoreDatabase;

import java.util.ArrayList;
import java.util.Collection;

class RankHandler extends Handler {

	final RankActivity activity;

	RankHandler(RankActivity activity) {
		this.activity = activity;
	}


	/**
	 * Shows the local best score for the current level and sets isMine false. The stored info is
	 * split on "!", and field 3 is shown as the name and field 1 as the score. A null result shows
	 * placeholders and the no-replay background, and sets hasLocalScore false.
	 */
	private void showLocalScore() {
		activity.isMine = false;
		ScoreDatabase database = new ScoreDatabase(activity.context);
		database.open();
		
		String scoreInfo = database.getScoreInfo(activity.levelIndex);
		
		if (scoreInfo != null) {
			String[] str = scoreInfo.split("!");

			activity.nameText.setText(str[3]);
			activity.rankText.setText("Me:");
			activity.scoreText.setText(str[1]);
			activity.hasLocalScore = true;
		}else {
			activity.nameText.setText("_____");
			activity.rankText.setText("Me:");
			activity.scoreText.setText("No Replay");
			activity.replayText.setBackgroundResource(R.drawable.tournament_no_replay);
			activity.hasLocalScore = false;
		}
		
		database.close();
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		
		switch(message.what) {
		// Ranks downloaded or still cached: fill the list and the user's own row from the
		// repository.
		case 0:{			
			ArrayList<RankEntry> topList = new ArrayList<RankEntry>();
			// Copies the TAG_TOP entries into a fresh list, so the adapter gets its own list
			// object rather than the repository's.
			topList.addAll((Collection) activity.rankRepository.getLeaderboard(activity.levelIndex)
					.get(RankActivity.TAG_TOP));
			
			activity.rankList.setAdapter(new RankAdapter(topList, activity.context));
			
			// Takes the first element of the TAG_ME list. A null element means there is no server
			// row for the user and leads to the local score.
			RankEntry myEntry = (RankEntry) ((ArrayList) activity.rankRepository.getLeaderboard(activity.levelIndex)
					.get(RankActivity.TAG_ME)).get(0);
			if (myEntry != null) {
				activity.nameText.setText(myEntry.getName());
				activity.rankText.setText(String.valueOf(myEntry
						.getRank()));
				activity.scoreText.setText(String.valueOf(myEntry
						.getScore()));
				activity.isMine = true;
			}else {
				showLocalScore();
			}
			
			activity.progressDialog.dismiss();
			
			break;}
			
		// Download failed: show the local score, message 3, and clear the cached leaderboard for
		// this level.
		case 1:{
			showLocalScore();
			activity.progressDialog.dismiss();
			activity.showToast(3);
			new ReplayUploader(activity.context).clearLeaderboard(activity.levelIndex);
			break;
		}
			
		}
		
	}

}
