/*
 * Lets the player browse downloadable maps in two tabs, "Top" and "Just In". Every time the screen
 * starts or the tab changes, it shows a spinner and starts a new background DownloadTask for the
 * current tab index, and DownloadHandler is bound to this activity. Tapping a row takes the map
 * from MapListCache by list type (0 for top, 1 for just in) and row position, resets the level to
 * 0, makes that map the LevelManager selection and opens DownloadPreviewActivity.
 */
package com.quaravio.freekick.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import com.quaravio.freekick.R;
import com.quaravio.freekick.data.MapListCache;
import com.quaravio.freekick.game.GameSettings;
import com.quaravio.freekick.game.LevelManager;
import com.quaravio.freekick.util.RatedInfoRecord;

public class DownloadActivity extends TabActivity implements
    AdapterView.OnItemClickListener, TabHost.OnTabChangeListener {

  ListView                 topListView;
  ListView                 justInListView;
  ProgressDialog           progressDialog;
  Context                  context;
  private TabHost          tabHost;

  /**
   * Created when the field is initialised, before onCreate, so it exists before any download
   * thread can start.
   */
  Handler                  handler = new DownloadHandler(this);

  /**
   * Each call starts its own thread. The spinner is shown before the thread starts, so it is
   * already visible when the task begins.
   */
  private void loadCurrentTab() {
    final int index = tabHost.getCurrentTab();
    progressDialog.show();
    Thread networkThread = new Thread(new DownloadTask(this, index));
    networkThread.start();
  }

  /**
   * type must match the list that was tapped, because position indexes that list's cached maps.
   */
  private void selectMap(int position, int type) {
    RatedInfoRecord selection = MapListCache.getInstance().getMapAt(type,
        position);
    GameSettings.getInstance(context).setLevel(0);
    LevelManager.getInstance().applySelection(selection);
  }

  private void initViews() {
    context = this;
    tabHost = getTabHost();
    topListView = (ListView) findViewById(R.id.download_lv_top);
    justInListView = (ListView) findViewById(R.id.download_lv_just_in);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.loading));
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    tabHost.addTab(tabHost
        .newTabSpec("Top")
        .setIndicator(context.getString(R.string.top),
            getResources().getDrawable(R.drawable.top_back))
        .setContent(R.id.download_lv_top));

    tabHost.addTab(tabHost
        .newTabSpec("Just In")
        .setIndicator(context.getString(R.string.just_in),
            getResources().getDrawable(R.drawable.just_in_back))
        .setContent(R.id.download_lv_just_in));
    // The first tab is selected before the listener is registered, so this does not start a load;
    // the first load comes from onStart.
    tabHost.setCurrentTab(0);
    tabHost.setOnTabChangedListener(this);

    topListView.setOnItemClickListener(this);
    justInListView.setOnItemClickListener(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.download);
    initViews();
  }

  @Override
  protected void onDestroy() {
    // Cancels the spinner so it does not stay attached to a destroyed activity.
    progressDialog.cancel();
    super.onDestroy();
  }

  /**
   * The parent view's id decides the list type. An unknown id skips the selection but still opens
   * the preview.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    switch (parent.getId()) {
      case R.id.download_lv_top:
        selectMap(position, 0);
        break;
      case R.id.download_lv_just_in:
        selectMap(position, 1);
        break;
      default:
        break;
    }
    startActivity(new Intent(this, DownloadPreviewActivity.class));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, including a return from the preview, so the current tab is reloaded
    // each time.
    loadCurrentTab();
  }

  public void onTabChanged(String tabId) {
    loadCurrentTab();
  }
}
