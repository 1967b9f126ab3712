/*
 * Lists a caller's LevelRecords as RecordView previews at 0.2 scale, plus a blank new-level row
 * while there is room. The list is copied but the records are not, so a bound view holds the same
 * LevelRecord object as the list.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 关卡记录列表的适配器. 
 */
public class RecordListAdapter extends BaseAdapter {

	private ArrayList<LevelRecord> levels = new ArrayList<LevelRecord>();
	private Context context;
	
	public RecordListAdapter(ArrayList<LevelRecord> levels, Context context) {
		this.context = context;
		this.levels.addAll(levels);
	}
	
	@Override
	public int getCount() {
		int count = levels.size();
		// Fewer than 8 records add one blank row for a new map: 3 records give 4 rows, with row 3
		// blank. 8 or more records give no blank row.
		if(count < 8) {
			return (count + 1); //还留一行空行，以供添加新地图
		} else {
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.valueOf(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordView editor;
		
		if(convertView == null) {
			editor = new RecordView(context, 0.2f);
		} else {
			editor = (RecordView) convertView; //回收
		}
		
		if(position < levels.size()) {
			LevelRecord r = levels.get(position);
			editor.setRecord(r);
		} else {
			editor.setRecord(null); //空地图
		}
		return editor;
	}
}
