/*
 * Plays back a recorded shot on the ReplayView. onCreate sets the layout, managers and views,
 * passes replayHandler to the view, and then loadReplay starts a ReplayWaitThread that reports
 * through a ReplayRefreshHandler. refreshLevelText, startReplay and setActionVisible are
 * package-level methods for other classes in this package. The back key sets exitRequested and
 * stops playback before normal back handling.
 */
package com.quaravio.freekick.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.ReplayView;

public class ReplayActivity extends BaseActivity {

	ReplayView replayView;

	private RelativeLayout actionLayout;

	private TextView levelText, exitText;

	/**
	 * Cleared in initViews and set by the back key. Other classes in the package can read it.
	 */
	boolean exitRequested;

	private Handler replayHandler = new ReplayHandler(this);

	void setActionVisible(boolean visible) {
		if (visible) {
			actionLayout.setVisibility(View.VISIBLE);
		} else {
			actionLayout.setVisibility(View.GONE);
		}
	}

	private void loadReplay() {
		ReplayRefreshHandler handler = new ReplayRefreshHandler(this);
		Thread thread = new ReplayWaitThread(this, handler);
		thread.start();
	}

	private void initViews() {
		exitRequested = false;
		replayView = (ReplayView) findViewById(R.id.rv_replay);
		actionLayout = (RelativeLayout) findViewById(R.id.rela_action);
		levelText = (TextView) findViewById(R.id.tv_replay_level);
		exitText = (TextView) findViewById(R.id.tv_exit);

		replayView.setHandler(replayHandler);
		exitText.setOnClickListener(new ReplayCloseListener(this));
	}

	final void startReplay() {
		replayView.startReplay();
	}

	final void refreshLevelText() {
		replayView.initReplay();
		// The level is shown from 1, so field level 0 with 12 levels gives a board text with 1 and
		// 12.
		String text = getString(R.string.level_board, field.getLevel() + 1,
				levelManager.getLevelCount());
		levelText.setText(text);
	}

	/**
	 * Moves to the given level and loads its field and background, so its shot is replayed there.
	 */
	public void moveToLevel(int level) {
		// The level is stored in settings first, and only then are the field loaded and the
		// background updated.
		settings.setLevel(level);
		field.loadLevel();
		graphics.updateBackground();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay);
		initManagers();
		initViews();
		loadReplay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitRequested = true;
			// Playback is stopped before the superclass handles the key.
			replayView.stopReplay();
		}
		return super.onKeyDown(keyCode, event);
	}
}
