/*
 * Extends the level preview screen for levels kept in the local score database, and decides from
 * that database which buttons to show. On start, PreviewActivity.onStart first sets levelIndex,
 * then refreshButtons reads the replay, rating and upload flags for that level and shows or hides
 * the replay, rate, global and upload buttons. It also always hides the save, save-and-play,
 * only-play and download views. Taps reach the inherited PreviewActivity.onClick, which calls the
 * onReplay, onRate and onUpload overrides here. onUpload hands the work to a MapUploadThread
 * together with an LvPreviewHandler.
 */
package com.quaravio.freekick.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.quaravio.freekick.util.LevelGridAdapter;
import com.quaravio.freekick.util.ScoreDatabase;

public class LvPreviewActivity extends PreviewActivity implements
		View.OnClickListener {

	private boolean ratable;

	private boolean uploadPending;

	/**
	 * Cached by refreshButtons. onReplay reads hasReplay to choose between opening the replay and
	 * showing a toast.
	 */
	private boolean hasReplay;

	// GONE hides the upload button, VISIBLE shows and enables it, anything else disables it
	private void setUploadState(int state) {
		if (state == View.GONE) {
			uploadButton.setVisibility(state);
		} else if (state == View.VISIBLE) {
			uploadButton.setVisibility(state);
			uploadButton.setEnabled(true);
		} else {
			uploadButton.setEnabled(false);
		}
	}

	private void setGlobalVisible(int visibility) {
		this.globalButton.setVisibility(visibility);
	}

	private void updateRating() {
		// The level number is parsed from the selection's title, not taken from levelIndex, so a
		// title that is not a number throws NumberFormatException.
		int levelIndex = Integer.parseInt(levelManager.getSelection().getTitle());
		ScoreDatabase db = new ScoreDatabase(this);
		db.open();
		float rate = db.getGlobalRate(levelIndex);
		db.close();
		// A negative rate from the database is shown as zero stars, so -1 becomes 0.
		if (rate < 0) {
			rate = 0;
		}
		this.ratingBar.setRating(rate);
	}

	final void refreshButtons() {
		// All three flags are read over one connection that is opened and closed within this
		// method.
		ScoreDatabase db = new ScoreDatabase(this);
		db.open();
		hasReplay = db.hasScore(levelIndex);
		ratable = db.isRatable(levelIndex);
		uploadPending = db.isUploadPending(levelIndex);
		db.close();
		if (!hasReplay) {
			replayButton.setVisibility(View.GONE);
		} else {
			replayButton.setVisibility(View.VISIBLE);
		}
		// The global button and the upload state are set from the same flag in opposite ways: an own
		// map not yet uploaded offers upload and hides the global button.
		if (uploadPending) {
			setGlobalVisible(View.GONE);
		} else {
			setGlobalVisible(View.VISIBLE);
		}
		if (!uploadPending) {
			setUploadState(View.GONE);
		} else {
			setUploadState(View.VISIBLE);
		}
		if (!ratable) {
			rateButton.setVisibility(View.GONE);
			Log.d("lvpreviewactivity", "not rate");
		} else {
			rateButton.setVisibility(View.VISIBLE);
			Log.d("lvpreviewactivity", "has rate");
		}
		Log.d("lvpreviewactivity", "onstart");
		// These four views are hidden on every start of this screen, whatever the flags say.
		saveButton.setVisibility(View.GONE);
		savePlayButton.setVisibility(View.GONE);
		onlyPlayButton.setVisibility(View.GONE);
		downloadGrid.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Level cells come from LevelGridAdapter. The listener is this activity, and its onClick
		// is inherited from PreviewActivity.
		this.levelGallery.setAdapter(new LevelGridAdapter(this));
		globalButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		replayButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
	}

	@Override
	protected void onReplay() {
		// Makes levelIndex the active level before the replay for the current level is loaded.
		prepareLevel();
		if (hasReplay) {
			replayManager.loadReplay(levelManager.getCurrentLevel());
			startActivity(new Intent(this, ReplayActivity.class));
		} else {
			this.showToast(2);
		}
	}

	@Override
	protected void onRate() {
		startActivity(new Intent(this, GradeActivity.class));
	}

	@Override
	protected void onUpload() {
		showToast(11);
		// INVISIBLE reaches the last branch of setUploadState, so the button stays on screen but
		// cannot be pressed while the thread runs.
		setUploadState(View.INVISIBLE);
		LvPreviewHandler handler = new LvPreviewHandler(this);
		// The thread receives this activity and the handler created just above.
		Thread thread = new MapUploadThread(this, handler);
		thread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rating is reread on every resume, while the buttons are refreshed on every start.
		updateRating();
	}

	@Override
	protected void onStart() {
		super.onStart();
		refreshButtons();
	}
}
