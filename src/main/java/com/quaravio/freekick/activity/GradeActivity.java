/*
 * Rating screen that GameActivity opens after the last level of a downloaded or favourite mission.
 * onStart looks up the global record for the current level id in ScoreDatabase and sets the bar
 * from its score. Commit sends a rating only when a record exists and the bar differs from that
 * score; the rating and mission id go to a RateSubmitTask on a new thread. Cancel just closes the
 * screen.
 */
package com.quaravio.freekick.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.ScoreDatabase;
import com.quaravio.freekick.util.ScoredInfoRecord;

public class GradeActivity extends BaseActivity implements View.OnClickListener,
    RatingBar.OnRatingBarChangeListener {

  private Button     commitButton;
  private Button     cancelButton;
  private RatingBar  ratingBar;
  ScoredInfoRecord   scoredInfo;
  Context            context;

  private void initViews() {
    context = this;
    commitButton = (Button) findViewById(R.id.btn_grade_commit);
    cancelButton = (Button) findViewById(R.id.btn_grade_cancle);
    ratingBar = (RatingBar) findViewById(R.id.rb_grade_rating);
    cancelButton.setOnClickListener(this);
    commitButton.setOnClickListener(this);
    ratingBar.setOnRatingBarChangeListener(this);
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_grade_commit:
        // A rating is sent only when a record was found and the rating differs from its score.
        if (scoredInfo != null && ratingBar.getRating() != scoredInfo.getScore()) {
          submitRating();
        }
        finish();
        break;
      case R.id.btn_grade_cancle:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.grade);
    initManagers();
    initViews();
  }

  /**
   * Left empty, so the rating is read only when commit is pressed.
   */
  public void onRatingChanged(RatingBar ratingBar, float rating,
      boolean fromUser) {
  }

  /**
   * Sending runs off the UI thread. The mission id is read again from levelManager, so it matches
   * the id used in onStart.
   */
  private void submitRating() {
    Log.d("gradeActivity", scoredInfo.getScore() + "");
    int missionId = levelManager.getCurrentLevel();
    float rate = ratingBar.getRating();
    Thread thread = new Thread(new RateSubmitTask(this, rate, missionId));
    thread.start();
  }

  @Override
  protected void onStart() {
    super.onStart();
    int missionId = levelManager.getCurrentLevel();
    ScoreDatabase db = new ScoreDatabase(this);
    db.open();
    // Returns null when no record exists; the bar then keeps its layout default and commit sends
    // nothing.
    scoredInfo = db.getGlobalRecord(missionId);
    db.close();
    if (scoredInfo != null) {
      ratingBar.setRating(scoredInfo.getScore());
    }
  }
}
