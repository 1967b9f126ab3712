/*
 * Shows the leaderboard for one level, with a highlighted row for the player's own entry. onCreate
 * prepares managers and views, shows a spinner dialog, and then loadRank reads the level from the
 * intent and runs a RankLoadTask on a new thread. rankHandler, a RankHandler built in the
 * constructor, is held alongside. A tap on the own-score row replays a shot taken from the
 * downloader, the leaderboard cache or the local replay manager, depending on isMine,
 * hasLocalScore and whether rankDownloader is set.
 */
package com.quaravio.freekick.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.data.LeaderboardCache;
import com.quaravio.freekick.data.RankDownloader;

public class RankActivity extends BaseActivity implements View.OnClickListener {

	Handler rankHandler;

	static final Object TAG_TOP = "top";

	static final Object TAG_ME = "me";

	ListView rankList;

	TextView rankText, scoreText, nameText, replayText;

	/**
	 * Holds this activity. It is set in initMyScoreView and used to start the replay screen.
	 */
	Context context;

	LeaderboardCache rankRepository;

	RankDownloader rankDownloader;

	/**
	 * Set in loadRank, which runs after initMyScoreView has shown the spinner.
	 */
	int levelIndex;
	
	boolean hasLocalScore, isMine;

	public RankActivity() {
		rankHandler = new RankHandler(this);
	}

	private void loadRank() {
		// The value 0 is used when the intent carries no idx extra.
		levelIndex = getIntent().getIntExtra("idx", 0);
		RankLoadTask rankLoadTask = new RankLoadTask(this);
		Thread thread = new Thread(rankLoadTask);
		thread.start();
	}

	private void initMyScoreView() {
		View layout = findViewById(R.id.myscore_view);
		layout.setBackgroundResource(R.drawable.rank_me);
		context = this;
		rankRepository = LeaderboardCache.getInstance(this);
		rankText = (TextView) layout.findViewById(R.id.tv_rank_rank);
		scoreText = (TextView) layout.findViewById(R.id.tv_rank_score);
		nameText = (TextView) layout.findViewById(R.id.tv_rank_name);
		replayText = (TextView) layout.findViewById(R.id.tv_rank_replay);
		nameText.setTextColor(Color.BLUE);
		rankText.setTextColor(Color.BLUE);
		scoreText.setTextColor(Color.BLUE);
		rankList = (ListView) findViewById(R.id.lv_rank);
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner appears before loading starts, and onDestroy cancels it at the latest.
		progressDialog.show();
		// The list stays empty until an adapter is set later.
		rankList.setAdapter(null);
		replayText.setBackgroundResource(R.drawable.tournament_replay);
		layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// isMine and hasLocalScore are set by the loader. A tap before they are set, or on a level
		// with no replay, shows message 2.
		if (isMine) {
			// Both replay branches make levelIndex the active level before the replay is loaded
			// and ReplayActivity is started.
			applyLevelSelection(levelIndex, false);
			// If the ranks were not downloaded on this screen, the replay is read through the
			// leaderboard cache instead.
			if (rankDownloader == null) {
				rankRepository.loadReplay(-1, levelIndex);
			} else {
				rankDownloader
						.loadReplay(-1);
			}
			context.startActivity(new Intent(context, ReplayActivity.class));
		} else if (hasLocalScore) {
			applyLevelSelection(levelIndex, false);
			replayManager.loadReplay(levelIndex);
			context.startActivity(new Intent(context, ReplayActivity.class));
		} else {
			showToast(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank);
		initManagers();
		initMyScoreView();
		loadRank();
		Log.d("rankActivity onCreate", "oncreate completed");
		Log.d("rank activity", "onCreate");
	}

	@Override
	protected void onDestroy() {
		// Cancels the spinner here so it does not outlive the screen.
		progressDialog.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("rank activity", "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("rank activity", "onStart");
	}
}
