/*
 * Preview of a downloaded map, built on PreviewActivity, with the gallery and the play, replay,
 * global, upload and rate controls hidden. onStart looks up the selection's title as a global id
 * in ScoreDatabase; a stored map offers only "play", and an unsaved map offers save and
 * save-and-play. In the main package, saving is refused once three local maps exist, and the
 * upgrade dialog opens instead. Both play paths select the local level without the global flag,
 * start GameActivity in play mode 1, reset the score and close this screen.
 */
package com.quaravio.freekick.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.LevelListAdapter;
import com.quaravio.freekick.util.RatedInfoRecord;
import com.quaravio.freekick.util.ScoreDatabase;

public class DownloadPreviewActivity extends PreviewActivity {

  /**
   * Local mission index set in onStart, or -1 when the map is not stored yet; onOnlyPlay plays
   * this index.
   */
  private int localIndex;

  @Override
  protected void playSavedLevel(int levelIndex) {
    // -1 and -100 mean nothing was saved (-100 is the value saveSelectedMap returns when blocked),
    // so play is skipped.
    if (levelIndex != -1
        && levelIndex != -100) {
      applyLevelSelection(levelIndex, false);
      Intent intent = new Intent(this, GameActivity.class);
      // Play mode 1 makes GameActivity treat this as a downloaded or favourite mission instead of
      // normal progression.
      intent.putExtra("play_mode", 1);
      startActivity(intent);
      matchScore.reset();
      finish();
    }
  }

  @Override
  protected void initViews() {
    super.initViews();

    // Only the adapter and the listeners are set here; PreviewActivity handles the clicks.
    downloadGrid.setAdapter(new LevelListAdapter(this));
    saveButton.setOnClickListener(this);
    savePlayButton.setOnClickListener(this);
    onlyPlayButton.setOnClickListener(this);
  }

  @Override
  protected void onOnlyPlay() {
    applyLevelSelection(localIndex, false);
    Intent intent = new Intent(this, GameActivity.class);
    intent.putExtra("play_mode", 1);
    startActivity(intent);
    matchScore.reset();
    finish();
  }

  /**
   * Returns -100 when the save is blocked; otherwise it returns the index from saveCurrentMap. For
   * example, the main package with three local maps shows the upgrade dialog and returns -100. The
   * database is closed on both branches.
   */
  @Override
  protected int saveSelectedMap() {
    int index = -100;
    ScoreDatabase db = new ScoreDatabase(this);
    db.open();
    if (isMainPackage()
        && db.countLocalMaps() >= 3) {
      showGameDialog(2);
      db.close();
    } else {
      index = db.saveCurrentMap();
      db.close();
      // Toast 12 includes the selected level's group in its message.
      showToast(12);
    }
    return index;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  @Override
  protected void onStart() {
    super.onStart();
    playButton.setVisibility(View.GONE);
    replayButton.setVisibility(View.GONE);
    globalButton.setVisibility(View.GONE);
    uploadButton.setVisibility(View.GONE);
    levelGallery.setVisibility(View.GONE);
    rateButton.setVisibility(View.GONE);
    levelCountText.setVisibility(View.INVISIBLE);

    ballRatingBar.setVisibility(View.INVISIBLE);
    rateText.setTextColor(Color.BLACK);
    missionNameText.setTextColor(Color.BLACK);
    findViewById(R.id.rela_pv_back).setBackgroundResource(
        R.drawable.download_preview_back);

    ScoreDatabase db = new ScoreDatabase(this);
    db.open();
    // The selection's title acts as the global id; -1 means no local copy exists.
    localIndex = db
        .findMissionByGlobalId(levelManager.getSelection().getTitle());
    db.close();
    // A stored map can only be played, and an unsaved map can only be saved or saved and played.
    if (localIndex != -1) {
      saveButton.setVisibility(View.GONE);
      savePlayButton.setVisibility(View.GONE);
    } else {
      onlyPlayButton.setVisibility(View.GONE);
    }
    // The cast relies on DownloadActivity having put a RatedInfoRecord into the selection.
    RatedInfoRecord selection = (RatedInfoRecord) levelManager.getSelection();
    ratingBar.setRating(selection.getRate());
  }
}
