/*
 * A scaled level preview whose background follows the record's kind. onMeasure sets the size to
 * 480*offsetX*scale by 320*scale, for example 96x64 at scale 0.2 with offsetX 1.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Canvas;

import com.quaravio.freekick.R;

/**
 * 显示LevelRecord的控件，尺寸按比例变化.
 */
public class RecordView extends BaseEditorView {
	
	public RecordView(Context context, float scale) {
		super(context);
		
		this.scale = scale;
		this.mission = new LevelRecord();
		loadResources();
	}
	
	public void setRecord(LevelRecord r) {
		// null stands for an empty slot: it gets a fresh default record and the new-level
		// background.
		if(r == null) {
			mission = new LevelRecord();
			setBackgroundResource(R.drawable.editor_new_lv);
		} else {
			mission = r;			
			// The background id is a fixed base plus kind.
			setBackgroundResource(2130837583 + mission.getKind()); //按种类选择背景
		}
	}
	
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);

		int newWidth = (int) (480 * WallConfig.offsetX * scale);
		int newHeight = (int) (320 * scale);
		
		setMeasuredDimension(newWidth, newHeight);
	}
}
