/*
 * Base preview screen for a chosen level. It binds the preview layout's widgets, reads the current
 * level and its info record on each start, and dispatches button taps. Play and the global ranking
 * are handled here. Upload, replay, save, save-and-play, rate and only-play call protected hooks
 * that do nothing by default and that subclasses such as LvPreviewActivity override. onStart uses
 * views bound by initViews, which onCreate does not call, so a subclass must call initViews after
 * onCreate.
 */
package com.quaravio.freekick.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.InfoRecord;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {

	protected RatingBar ratingBar, ballRatingBar;

	protected Button playButton, replayButton, globalButton, uploadButton,
			savePlayButton, saveButton, rateButton, onlyPlayButton;

	/**
	 * Bound to the same view id as missionNameText.
	 */
	private TextView missionNameView;

	protected TextView levelCountText, rateText, missionNameText;

	protected Gallery levelGallery;

	protected GridView downloadGrid;

	/**
	 * Copied from levelManager in onStart. It is used by prepareLevel, the rank intent and
	 * subclasses.
	 */
	protected int levelIndex;

	protected void onRate() {

	}

	/**
	 * Receives whatever saveSelectedMap returned, including -1 from the default.
	 */
	protected void playSavedLevel(int index) {
	}

	protected void onReplay() {

	}

	/**
	 * Saves the selected map and returns its mission index. The default of -1 lets the save button
	 * finish the screen. A subclass that returns -100 keeps the screen open.
	 */
	protected int saveSelectedMap() {
		return -1;
	}

	protected void onUpload() {

	}

	protected void  onOnlyPlay() {
		
	}
	protected void initViews() {
		missionNameView = (TextView) findViewById(R.id.tv_lv_pre_mis_name);
		ratingBar = (RatingBar) findViewById(R.id.rb_pre_rate);
		ballRatingBar = (RatingBar) findViewById(R.id.rb_pre_ball_cnt);
		
		globalButton = (Button) findViewById(R.id.btn_lv_pre_global);
		uploadButton = (Button) findViewById(R.id.btn_lv_pre_upload);
		playButton = (Button) findViewById(R.id.btn_lv_pre_play);
		replayButton = (Button) findViewById(R.id.btn_lv_pre_replay);
		saveButton = (Button) findViewById(R.id.btn_lv_pre_save);
		savePlayButton = (Button) findViewById(R.id.btn_lv_pre_sv_play);
		rateButton = (Button) findViewById(R.id.btn_lv_pre_rate_it);
		onlyPlayButton = (Button) findViewById(R.id.btn_lv_pre_only_play);
		levelCountText = (TextView) findViewById(R.id.tv_lv_pre_cnt);
		rateText = (TextView) findViewById(R.id.tv_pre_rate);
		missionNameText = (TextView) findViewById(R.id.tv_lv_pre_mis_name);
		levelGallery = (Gallery) findViewById(R.id.glry_lv_preview);
		downloadGrid = (GridView) findViewById(R.id.gv_download_preview);
	}

	/**
	 * Makes levelIndex the active level before a game or replay starts.
	 */
	protected void prepareLevel() {
		applyLevelSelection(levelIndex,false);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_lv_pre_play:
			prepareLevel();
			intent = new Intent(this, GameActivity.class);
			intent.putExtra("play_mode", 1);
			// The match score is reset before GameActivity is launched.
			matchScore.reset();
			startActivity(intent);
			break;
		case R.id.btn_lv_pre_upload:
			onUpload();
			// The button is disabled after the hook returns, so further taps are ignored until
			// something enables it again.
			uploadButton.setEnabled(false);
			break;
		case R.id.btn_lv_pre_replay:
			onReplay();
			break;
		case R.id.btn_lv_pre_global:
			intent = new Intent();
			intent.putExtra("idx", levelIndex);
			intent.setClass(this, RankActivity.class);
			// Request code 0. RankActivity reads the idx extra in loadRank and falls back to 0 if
			// it is missing.
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_lv_pre_save:
			// -100 keeps the screen open
			if (saveSelectedMap() != -100) {
				finish();
			}
			break;
		case R.id.btn_lv_pre_sv_play:
			// saveSelectedMap runs first and its result becomes the index. With both defaults
			// nothing else happens.
			playSavedLevel(saveSelectedMap());
			break;
		case R.id.btn_lv_pre_rate_it:
			onRate();
			break;
		case R.id.btn_lv_pre_only_play:
			onOnlyPlay();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lv_preview);
		// Managers are set up here, before onStart reads levelManager.
		initManagers();
	}

	@Override
	protected void onStart() {
		super.onStart();
		levelIndex = levelManager.getCurrentLevel();
		InfoRecord record = levelManager.getSelection();
		missionNameView.setText(record.getGroup());
		// The record's tag is parsed as the star count, so a tag of "3" gives three stars and a
		// tag that is not a number throws.
		ballRatingBar.setNumStars(Integer.parseInt(record.getTag()));
	}
}
