/*
 * Shows every level from LevelManager in a grid of RecordView previews at 0.4 scale. The level
 * list is copied once in the constructor. Each getView builds a fresh LevelRecord from the
 * LevelInfo, so a view never shares point objects with the list, and convertView is taken to be a
 * RecordView made here.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravio.freekick.game.LevelManager;

import java.util.ArrayList;

/**
 * 关卡网格列表的适配器. 
 */
public class LevelGridAdapter extends BaseAdapter {
	
	private ArrayList<LevelInfo> levels = new ArrayList<LevelInfo>();
	private Context context;
	
	public LevelGridAdapter(Context context) {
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
		RecordView tv;		
		
		if(convertView == null) {
			tv = new RecordView(context, 0.4f);
		} else {
			tv = (RecordView) convertView;
		}

		//设置关卡纪录
		if(position < levels.size()) {
			// Values are copied into the new record's own Vec2s, so any edit made through the view
			// does not reach LevelManager's data.
			LevelRecord r = new LevelRecord();
			r.copyFrom(levels.get(position));
			tv.setRecord(r);
		} else {
			tv.setRecord(null); //空地图
		}
		
		return tv;
	}
}
