/*
 * Level editor screen built around EditorView as the canvas. A slide-out panel lists entries from
 * EditorMapAdapter, and the tapped row's position is passed to EditorView.setKind. onStart reads
 * the intent: action -1 means a new level, labelled cnt + 1, and any other action loads level
 * lv_idx into the editor, labelled lv_idx + 1. The next-level button saves the mission through the
 * editor and then closes the screen. This screen does not call initManagers.
 */
package com.quaravio.freekick.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.EditorView;

public class EditorActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  private ImageView    selectedMapIcon;
  private RelativeLayout mapPanel;
  private EditorView   editorView;
  private ListView     selectedMapList;
  private Button       nextLevelButton;
  Context              context;

  private void initViews() {
    context = this;
    selectedMapIcon = (ImageView) findViewById(R.id.iv_map_selected);
    mapPanel = (RelativeLayout) findViewById(R.id.rela_panel_map_selected);
    selectedMapList = (ListView) findViewById(R.id.lv_map_selected);
    editorView = (EditorView) findViewById(R.id.ev_editor);
    nextLevelButton = (Button) findViewById(R.id.btn_edit_next_level);

    // The panel list gets its adapter before the listeners are attached, so its rows are present
    // when taps start arriving.
    selectedMapList.setAdapter(new EditorMapAdapter(this));

    selectedMapIcon.setOnClickListener(this);
    nextLevelButton.setOnClickListener(this);
    selectedMapList.setOnItemClickListener(this);
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_map_selected:
        onMapSelected();
        break;
      case R.id.btn_edit_next_level:
        onNextLevelClicked();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.editor);

    initViews();
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
    editorView.setKind(position);
  }

  /**
   * Only GONE counts as closed, so an INVISIBLE panel is treated as open and hidden. The arrow
   * icon switches to match the new state.
   */
  private void onMapSelected() {
    if (mapPanel.getVisibility() == View.GONE) {
      mapPanel.setVisibility(View.VISIBLE);
      selectedMapIcon.setBackgroundResource(R.drawable.edit_to_left);
    } else {
      mapPanel.setVisibility(View.GONE);
      selectedMapIcon.setBackgroundResource(R.drawable.edit_to_right);
    }
  }

  private void onNextLevelClicked() {
    // The mission is saved before finish, so leaving through this button always saves.
    editorView.saveMission();
    finish();
  }

  @Override
  protected void onStart() {
    super.onStart();
    TextView pageText = (TextView) findViewById(R.id.tv_edit_level_no);
    // A missing action extra defaults to 0, which loads level lv_idx instead of starting a new
    // level.
    int type = getIntent().getIntExtra("action",
        0);
    // -1 means a new level is being added
    if (type != -1) {
      final int id = getIntent()
          .getIntExtra("lv_idx", 0);
      editorView.loadMission(id);
      // Levels are stored from 0 but shown from 1: lv_idx 0 is labelled "Level  1".
      pageText.setText("Level  " + (id + 1));
    }else{
      pageText.setText("Level  "+(getIntent().getIntExtra("cnt", 0)+1));
    }
  }
}
