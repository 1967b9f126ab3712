/*
 * Lists favourite missions. Tapping a row asks FavouriteAdapter for that row's mission id, selects
 * it locally with applyLevelSelection(id, false) and opens LvPreviewActivity. The two image
 * buttons open DownloadActivity or MissionEditorActivity. The adapter is rebuilt on every onStart,
 * so the list shows changes made in the screens opened from here.
 */
package com.quaravio.freekick.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.FavouriteAdapter;

public class FavouriteActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  private ImageView addMissionButton, downloadButton;
  private ListView  favouriteList;

  private void initViews() {
    favouriteList = (ListView) findViewById(R.id.lv_favourite);
    downloadButton = (ImageView) findViewById(R.id.iv_misson_download);
    addMissionButton = (ImageView) findViewById(R.id.iv_add_new_mission);
    downloadButton.setOnClickListener(this);
    addMissionButton.setOnClickListener(this);
    favouriteList.setOnItemClickListener(this);
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_misson_download:
        startActivity(new Intent(this, DownloadActivity.class));
        break;
      case R.id.iv_add_new_mission:
        startActivity(new Intent(this, MissionEditorActivity.class));
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.favourite);
    // Managers must exist before any row tap, because applyLevelSelection uses settings,
    // levelManager, field and graphics.
    initManagers();
    initViews();
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // The row position is not the mission id; the adapter translates between them.
    int selection = ((FavouriteAdapter) favouriteList.getAdapter())
        .getMissionIdAt(position);
    applyLevelSelection(selection, false);
    startActivity(new Intent(this, LvPreviewActivity.class));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A new adapter each time the screen becomes visible picks up missions added or downloaded in
    // the meantime.
    FavouriteAdapter adapter = new FavouriteAdapter(this);
    favouriteList.setAdapter(adapter);
  }
}
