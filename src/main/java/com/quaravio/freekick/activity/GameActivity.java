/*
 * Runs one match. At creation it binds the game, control, score and goal views, connects
 * GameHandler to the game and score views, and starts a GameWaitThread that reports through a
 * GameUpdateHandler. The panels follow setPanelState: 0 shows the call button, 1 the controller, 2
 * hides everything while a shot or replay plays, and 3 shows the result buttons. playMode 0
 * advances the main level and unlocks levels. Mode 1 ends at GradeActivity or a rate prompt. A
 * static instance set in onCreate gives other code access to the current activity.
 */
package com.quaravio.freekick.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.ControlView;
import com.quaravio.freekick.util.GameView;
import com.quaravio.freekick.util.GoalView;
import com.quaravio.freekick.util.ScoreDatabase;
import com.quaravio.freekick.util.ScoreView;

public class GameActivity extends BaseActivity implements View.OnClickListener {

  private ControlView     controlView;
  private RelativeLayout  controllerPanel;
  private RelativeLayout  buttonPanel;
  private ImageView       closeControllerButton;
  private TextView        levelText;

  public Button           callButton;
  public Button           nextButton;
  public Button           replayButton;

  private GoalView        goalView;
  GameView                gameView;
  ScoreView               scoreView;

  /**
   * Overwritten by every onCreate and never cleared in this class.
   */
  private static GameActivity instance;

  public static GameActivity getInstance() {
    return instance;
  }

  /**
   * This private field hides BaseActivity's handler, so the game and score views receive a
   * GameHandler, not the base one.
   */
  private Handler         handler     = new GameHandler(this);
  // 0: normal play, 1: downloaded or favourite mission
  int                     playMode;

  /**
   * Mode 0 hides the level label. An unknown mode leaves playMode at its default of 0 but keeps
   * the label visible.
   */
  private void readPlayMode() {
    int mode = getIntent().getIntExtra("play_mode", 0);
    if (mode == 0) {
      playMode = 0;
      levelText.setVisibility(View.GONE);
    } else if (mode == 1) {
      playMode = 1;
    }
  }

  private void startWaitThread() {
    GameUpdateHandler updateHandler = new GameUpdateHandler(this);
    GameWaitThread thread = new GameWaitThread(this, updateHandler);
    thread.start();
  }

  private void bindViews() {
    gameView = (GameView) findViewById(R.id.gv_game);
    controlView = (ControlView) findViewById(R.id.cv_control);
    scoreView = (ScoreView) findViewById(R.id.sv_score);

    callButton = (Button) findViewById(R.id.btn_call);
    replayButton = (Button) findViewById(R.id.btn_replay);
    nextButton = (Button) findViewById(R.id.btn_next);
    goalView = (GoalView) findViewById(R.id.gv_goal);
    buttonPanel = (RelativeLayout) findViewById(R.id.rela_button);
    controllerPanel = (RelativeLayout) findViewById(R.id.rela_controller);
    closeControllerButton = (ImageView) findViewById(R.id.iv_controll_close);
    levelText = (TextView) findViewById(R.id.tv_level);

    callButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    replayButton.setOnClickListener(this);
    closeControllerButton.setOnClickListener(this);

    gameView.setHandler(handler);
    scoreView.setAnimHandler(handler);
  }

  /**
   * Stops the game thread and the goal animation and pauses sounds before saving settings, so
   * nothing keeps running after finish.
   */
  private void exitGame() {
    gameView.stopThread();
    goalView.stopAnimation();
    soundPlayer.pauseAll();
    settings.save();
    finish();
  }

  /**
   * Hides all panels before the shot starts, so no button can be pressed while the ball is in
   * flight.
   */
  public void startGame(float speedX, float speedY, float speedZ, float curve, float gravity) {
    setPanelState(2);
    gameView.startGame(speedX, speedY, speedZ, curve, gravity);
  }

  /**
   * On success, the label shows the field's level + 1 out of the total: field level 2 of 10 levels
   * gives 3 and 10 in the level_board text. Both outcomes return to the call-button state and
   * reset the game.
   */
  public void onLevelFinished(boolean success) {
    if (success) {
      soundPlayer.playWhistle();
      String result = getString(R.string.level_board, field.getLevel() + 1,
          levelManager.getLevelCount());
      levelText.setText(result);
    }
    setPanelState(0);
    gameView.initGame();
  }

  public void setPanelState(int state) {
    switch (state) {
      case 0:
        buttonPanel.setVisibility(View.GONE);
        controllerPanel.setVisibility(View.GONE);
        callButton.setVisibility(View.VISIBLE);
        break;
      case 1:
        buttonPanel.setVisibility(View.GONE);
        controllerPanel.setVisibility(View.VISIBLE);
        callButton.setVisibility(View.GONE);
        break;
      case 2:
        buttonPanel.setVisibility(View.GONE);
        controllerPanel.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        break;
      case 3:
        buttonPanel.setVisibility(View.VISIBLE);
        controllerPanel.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  @Override
  public void checkUnlock() {
    if (playMode == 0) {
      super.checkUnlock();
    }
  }

  /**
   * Records the shot for replay and plays the goal effects, then prepares the next button. In mode
   * 1, the last level uses the selection's title as an integer mission id, and Integer.parseInt
   * throws if the title is not numeric. Ids of 100 or more that the database marks as ratable turn
   * the button into a "rate it" text button. Otherwise the button is hidden.
   */
  protected void updateNextButton() {
    replayManager.nextShoot();
    soundPlayer.playGoal();
    goalView.startAnimation();
    if (playMode == 0) {
      if (settings.isLastLevel()) {
        nextButton.setBackgroundResource(R.drawable.btn_new_game);
      } else {
        nextButton.setBackgroundResource(R.drawable.btn_next);
      }
    } else if (playMode == 1) {
      if (settings.isLastLevel()) {
        int missionId = Integer.parseInt(levelManager.getSelection().getTitle());

        if (missionId >= 100) {
          ScoreDatabase db = new ScoreDatabase(this);
          db.open();
          boolean ratable = db.isRatable(missionId);
          db.close();
          if (ratable) {
            nextButton.setBackgroundColor(Color.TRANSPARENT);
            nextButton.setText(R.string.rate_it);
            return;
          }
        }
        nextButton.setVisibility(View.GONE);
      } else {
        nextButton.setBackgroundResource(R.drawable.btn_next);
      }
    }
  }

  /**
   * In normal mode, a finished level advances the main level with (-1, true). In mode 1, the start
   * is marked first; a finished last level opens GradeActivity, and an earlier level advances the
   * local selection with (-1, false). An unfinished level is retried without advancing.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_controll_close:
        setPanelState(0);
        break;
      case R.id.btn_call:
        controlView.reset();
        setPanelState(1);
        break;
      case R.id.btn_replay:
        gameView.startReplay();
        scoreView.setVisibility(View.GONE);
        setPanelState(2);
        break;
      case R.id.btn_next:
        if (playMode == 0) {
          if (gameView.isFinished()) {
            applyLevelSelection(-1, true);
            onLevelFinished(true);
          } else {
            onLevelFinished(false);
          }
        } else if (playMode == 1) {
          matchScore.markStart();
          if (gameView.isFinished()) {
            if (settings.isLastLevel()) {
              startActivity(new Intent(this, GradeActivity.class));
              // This break skips the panel reset and the retry icon below, so the screen stays as
              // it is while GradeActivity is open.
              break;
            } else {
              applyLevelSelection(-1, false);
              onLevelFinished(true);
            }
          } else {
            onLevelFinished(false);
          }
        }
        setPanelState(0);
        // The retry icon stays until updateNextButton sets the icon again after the next goal.
        nextButton.setBackgroundResource(R.drawable.btn_retry);
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set first, so code that looks up the instance during setup already finds this activity.
    instance = this;
    initManagers();
    setContentView(R.layout.game);
    // Runs after initManagers, because replayManager is only assigned there; earlier replays are
    // cleared for the new match.
    replayManager.clear();
    bindViews();
    readPlayMode();
    startWaitThread();
  }

  /**
   * Every key is consumed by returning true, so keys other than back do nothing here, and back
   * goes through exitGame instead of the default finish.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        exitGame();
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  protected void onPause() {
    // The game and the animation are paused before the superclass call, and in onResume they
    // restart only after it.
    gameView.pauseGame();
    goalView.pauseAnimation();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    goalView.resumeAnimation();
    gameView.resumeGame();
  }
}
