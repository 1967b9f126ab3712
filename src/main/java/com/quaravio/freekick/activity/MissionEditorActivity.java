/*
 * Builds a custom map from a list of levels and saves it to the score database. The levels live in
 * the missions list, which other classes can reach through the static getInstance and getMissions.
 * The grid shows the list through a RecordListAdapter that is rebuilt on each start, so changes
 * made while another screen was open appear. A grid click opens EditorActivity either for an
 * existing level or for a new one. Saving needs at least four levels and a non-empty name.
 */
package com.quaravio.freekick.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.LevelRecord;
import com.quaravio.freekick.util.RecordListAdapter;
import com.quaravio.freekick.util.ScoreDatabase;

import java.util.ArrayList;

public class MissionEditorActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set to the most recently created editor in initViews. It remains set after that activity
	 * finishes.
	 */
	private static MissionEditorActivity instance;

	private GridView missionGrid;

	private TextView levelCountText;

	private EditText nameEdit;

	private Button saveButton, exitButton;

	private RatingBar ratingBar;

	private ArrayList<LevelRecord> missions;

	public static MissionEditorActivity getInstance() {
		return instance;
	}

	private void initViews() {
		instance = this;
		// A fresh empty list on every create, so an unsaved map does not survive the activity
		// being recreated.
		missions = new ArrayList<LevelRecord>();
		saveButton = (Button) findViewById(R.id.btn_mis_edit_save);
		exitButton = (Button) findViewById(R.id.btn_mis_edit_exit);
		missionGrid = (GridView) findViewById(R.id.gv_edit_pre);
		ratingBar = (RatingBar) findViewById(R.id.rb_mis_edit_rate);
		nameEdit = (EditText) findViewById(R.id.et_mis_edit_mis_name);
		levelCountText = (TextView) findViewById(R.id.tv_mis_edit_lv_cnt);
		saveButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		missionGrid.setOnItemClickListener(this);
	}

	private void openEditor() {
		Intent intent = new Intent();
		intent.setClass(this, EditorActivity.class);
		// An action of -1 plus the current count, rather than a position as in onItemClick.
		intent.putExtra("action", -1);
		intent.putExtra("cnt", missions.size());
		startActivity(intent);
	}

	public ArrayList<LevelRecord> getMissions() {
		return missions;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_mis_edit_save:
			// Four is the minimum. With three levels toast 6 is shown and nothing is saved.
			if (missions.size() < 4) {
				showToast(6);
			} else if (nameEdit.getText().toString().equals("")) {
				showToast(13);
			} else {
				ScoreDatabase db = new ScoreDatabase(this);
				db.open();
				// The map is stored with the level list, the typed name and the star value from
				// the rating bar.
				db.saveMap(missions, nameEdit.getText().toString(),
						ratingBar.getRating());
				db.close();
				// The screen closes only after a successful save path. The exit button closes it
				// without saving.
				finish();
			}
			break;
		case R.id.btn_mis_edit_exit:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mission_edit);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions below the list size are existing levels. Any later cell, such as position 3
		// with three levels, opens a new one.
		if (position < missions.size()) {
			Intent intent = new Intent();
			intent.setClass(this, EditorActivity.class);
			intent.putExtra("action", position);
			intent.putExtra("lv_idx", position);
			startActivity(intent);
		} else {
			openEditor();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		missionGrid.setAdapter(new RecordListAdapter(missions, this));
		// The shown number is the adapter count minus one, so an adapter with 5 cells shows 4.
		levelCountText.setText(getString(R.string.chance) + "  "
				+ (missionGrid.getAdapter().getCount() - 1));
	}
}
