/*
 * Shared base for the game's screens. initManagers copies the game's singleton managers into
 * protected fields, so a subclass must call it before applyLevelSelection, checkUnlock,
 * showGameDialog or the level-based toasts, all of which use those fields. releaseManagers is its
 * counterpart: it releases the same singletons and also resets the static wall offsets and the
 * game world. A level change always goes to the settings first and then reloads the level manager,
 * the field and the background. onCreate keeps the screen on for each subclass that calls
 * super.onCreate.
 */
package com.quaravio.freekick.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravio.freekick.R;
import com.quaravio.freekick.game.FieldLayout;
import com.quaravio.freekick.game.GameSettings;
import com.quaravio.freekick.game.GraphicsCache;
import com.quaravio.freekick.game.LevelManager;
import com.quaravio.freekick.game.MatchScore;
import com.quaravio.freekick.game.SoundPlayer;
import com.quaravio.freekick.util.ReplayManager;
import com.quaravio.freekick.util.WallConfig;
import com.quaravio.freekick.util.GameWorld;

public class BaseActivity extends Activity {

  protected ReplayManager replayManager;
  protected LevelManager  levelManager;
  protected SoundPlayer   soundPlayer;
  protected FieldLayout   field;

  protected Handler            handler;
  protected ProgressDialog     progressDialog;
  protected MatchScore         matchScore;
  protected GameSettings       settings;
  protected GraphicsCache      graphics;

  public String                marketUrl          = "market://search?q=pname:com.quaravio.freekickpaid";

  public BaseActivity() {
    // The handler is built in the constructor, so it already exists before onCreate runs, and it
    // is bound to this activity.
    handler = new ActivityMessageHandler(this);
  }

  /**
   * Scales wall geometry against a 480-pixel-wide reference screen: a 720-pixel width gives 720 /
   * 480 = 1.5, so offsetX becomes 1.5 and a stepShrink of 3 becomes 2.
   */
  protected void setupScale() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;

    // scale relative to a 480-pixel-wide reference screen
    float scale = screenWidth / 480.0f;
    // offsetX is static in WallConfig, so every user of WallConfig shares the scale stored here.
    WallConfig.offsetX = scale;
    // stepShrink is divided in place, so each call to setupScale divides it again by the current
    // scale.
    WallConfig.stepShrink /= WallConfig.offsetX;

    Log.d(
        "BaseActivity",
        "SCREEN PIXELS: " + screenWidth + " " + screenHeight + "scale: "
            + WallConfig.offsetX + "wall: " + WallConfig.stepWidth);
  }

  /**
   * Maps a fixed code from 0 to 14 to a toast message; codes 8 to 12 put the selected level's
   * group into the text, so levelManager must already be set by initManagers. Code 11 is the only
   * short toast, and all the others stay up for the long duration.
   */
  public void showToast(int type) {
    Toast toast = null;
    switch (type) {
      case 0:
        toast = Toast.makeText(this, R.string.tips_locked, Toast.LENGTH_LONG);
        break;
      case 1:
        toast = Toast.makeText(this, R.string.lv_unlocked, Toast.LENGTH_LONG);
        break;
      case 2:
        toast = Toast.makeText(this, R.string.toast_no_replay,
            Toast.LENGTH_LONG);
        break;
      case 3:
        toast = Toast.makeText(this, R.string.toast_net_error,
            Toast.LENGTH_LONG);
        break;
      case 4:
        toast = Toast.makeText(this, R.string.toast_upload_successed,
            Toast.LENGTH_LONG);
        break;
      case 5:
        toast = Toast.makeText(this, R.string.toast_upload_failed,
            Toast.LENGTH_LONG);
        break;
      case 6:
        toast = Toast.makeText(this, R.string.toast_reach_min_count,
            Toast.LENGTH_LONG);
        break;
      case 7:
        toast = Toast.makeText(this, R.string.toast_all_lv_del,
            Toast.LENGTH_LONG);
        break;
      case 8:
        toast = Toast.makeText(
            this,
            getString(R.string.toast_cur_lv_del,
                levelManager.getSelection().getGroup()), Toast.LENGTH_LONG);
        break;
      case 9:
        toast = Toast.makeText(
            this,
            getString(R.string.toast_level_uploaded_failed,
                levelManager.getSelection().getGroup()), Toast.LENGTH_LONG);
        break;
      case 10:
        toast = Toast.makeText(
            this,
            getString(R.string.toast_level_uploaded_successed,
                levelManager.getSelection().getGroup()), Toast.LENGTH_LONG);
        break;
      case 11:
        toast = Toast.makeText(
            this,
            getString(R.string.toast_level_map_uploading,
                levelManager.getSelection().getGroup()), Toast.LENGTH_SHORT);
        break;
      case 12:
        toast = Toast.makeText(
            this,
            getString(R.string.toast_save_download_done,
                levelManager.getSelection().getGroup()), Toast.LENGTH_LONG);
        break;
      case 13:
        toast = Toast.makeText(this, R.string.toast_enter_mission_name,
            Toast.LENGTH_LONG);
        break;
      case 14:
        toast = Toast.makeText(this, R.string.toast_enter_name,
            Toast.LENGTH_LONG);
        break;
      default:
        break;
    }
    toast.show();
  }

  /**
   * With global true, the selected level is cleared to -1 and the main level either advances (id
   * -1) or is set to id. With global false, id -1 also advances, but any other id only sets the
   * selected level and leaves the main level as it is. For example, GameActivity passes (-1, true)
   * to move to the next level.
   */
  public void applyLevelSelection(int id, boolean global) {
    if (global) {
      settings.setSelectedLevel(-1);
      if (id == -1) {
        settings.advanceLevel();
      } else {
        settings.setLevel(id);
      }
    } else {
      if (id == -1) {
        settings.advanceLevel();
      } else {
        settings.setSelectedLevel(id);
      }
    }

    // These reloads run only after the settings have been changed, so they load the new level, not
    // the old one.
    levelManager.loadCurrentLevel();
    field.loadLevel();
    graphics.updateBackground();
  }

  protected void initManagers() {
    settings = GameSettings.getInstance(this);
    graphics = GraphicsCache.getInstance(this);
    field = FieldLayout.getInstance(this);
    levelManager = LevelManager.getInstance(this);
    matchScore = MatchScore.getInstance();
    soundPlayer = SoundPlayer.getInstance(this);
    replayManager = ReplayManager.getInstance(this);
    // Sounds are rewound every time managers are set up, so a new screen starts its sounds from
    // the beginning.
    soundPlayer.rewindAll();
  }

  /**
   * Type 0 shows the new-record dialog with commit and cancel, type 1 shows a name prompt with OK
   * only, and type 2 shows the upgrade dialog with buy and no-thanks. Any other type shows
   * nothing. Both name dialogs fill the field with the stored user name.
   */
  protected void showGameDialog(int type) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    switch (type) {
      case 1: {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_enter_name,
            null);
        EditText editText = (EditText) v.findViewById(R.id.edt_name);
        TextView info = (TextView) v.findViewById(R.id.tv_info);
        info.setText(R.string.enter_name);
        editText.setText(settings.getUserName());
        builder.setPositiveButton(android.R.string.ok, new NameConfirmListener(
            this, editText));
        builder.setView(v);
        builder.show();
        break;
      }
      case 0: {
        View v = LayoutInflater
            .from(this).inflate(R.layout.dialog_new_record, null);
        EditText editText = (EditText) v.findViewById(R.id.edt_name);
        editText.setText(settings.getUserName());
        builder.setPositiveButton(R.string.commit, new SaveNameClickListener(
            this, editText));
        builder.setNegativeButton(android.R.string.cancel,
            new DismissDialogClickListener(this));
        builder.setView(v);
        builder.show();
        break;
      }
      case 2: {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.upgrade);
        dialog.setTitle(R.string.upgrade_title);

        final CheckBox check = (CheckBox) dialog
            .findViewById(R.id.CheckBox_Upgrade);
        // The upgrade layout has a checkbox that this dialog never uses, so it is hidden.
        check.setVisibility(View.GONE);

        Button buyBtn = (Button) dialog.findViewById(R.id.Button_Upgrade_Buy);
        buyBtn.setOnClickListener(new BuyUpgradeClickListener(this, dialog));

        Button dismissBtn = (Button) dialog
            .findViewById(R.id.Button_Upgrade_Dismiss);
        dismissBtn.setText(getString(R.string.upgrade_nothanks));
        dismissBtn.setOnClickListener(new DismissClickListener(this, dialog));

        dialog.show();
        break;
      }
      default:
        break;
    }
  }

  /**
   * Undoes initManagers and also resets static state outside the managers, so a later initManagers
   * starts from new instances.
   */
  protected void releaseManagers() {
    GameSettings.releaseInstance();
    FieldLayout.releaseInstance();
    LevelManager.releaseInstance();
    MatchScore.releaseInstance();
    GraphicsCache.releaseInstance();
    SoundPlayer.releaseInstance();
    ReplayManager.clearInstance();
    WallConfig.resetOffsets();
    GameWorld.destroy();
  }

  /**
   * Shows the unlock toast only when settings report that a level was actually unlocked.
   */
  public void checkUnlock() {
    if (settings.unlockNextLevel()) {
      showToast(1);
    }
  }

  /**
   * Compares the running package name with a fixed id; DownloadPreviewActivity uses the result to
   * limit how many maps can be saved.
   */
  public boolean isMainPackage() {
    return (getPackageName()
        .equals("com.quaravio.freekick"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

}
