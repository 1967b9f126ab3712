/*
 * Lists every level from LevelManager as RecordView previews at 0.2 scale, copying the list once
 * at construction. Each bind builds a new LevelRecord from its LevelInfo, so the views never share
 * points with the list.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravio.freekick.game.LevelManager;

import java.util.ArrayList;

/**
 * 关卡地图列表的适配器.
 */
public class LevelListAdapter extends BaseAdapter {
	
	private ArrayList<LevelInfo> levels = new ArrayList<LevelInfo>();
	private Context context;
	
	public LevelListAdapter(Context context) {
		LevelManager manager = LevelManager.getInstance();
		
		this.context = context;
		levels.addAll(manager.getLevels());
	}
	
	@Override
	public int getCount() {
		return levels.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordView editor;		
		
		if(convertView == null) {
			editor = new RecordView(context, 0.2f);
		} else {
			editor = (RecordView) convertView; 
		}
		
		// Positions come from getCount, which equals the list size, so during normal binding this
		// test holds.
		if(position < levels.size()) {
			LevelRecord rec = new LevelRecord();
			rec.copyFrom(levels.get(position));
			editor.setRecord(rec);
		}
		
		return editor;
	}
}
