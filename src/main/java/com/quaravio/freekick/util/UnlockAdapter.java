/*
 * Lists every level as a MarkedRecordView at 0.4 scale and locks each one at or past the unlocked
 * count from GameSettings. That count is read once at construction, so a new unlock shows only in
 * a new adapter. Unlike the other level adapters, this one stores the list returned by getLevels()
 * rather than copying it.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravio.freekick.game.GameSettings;
import com.quaravio.freekick.game.LevelManager;

import java.util.ArrayList;

/**
 * 关卡解锁列表的适配器，
 * 未解锁的关卡显示一把锁.
 */
public class UnlockAdapter extends BaseAdapter {
	
	private int unlockedCount;
	private ArrayList<LevelInfo> levels = new ArrayList<LevelInfo>();
	private Context context;
	private GameSettings progress;
	
	public UnlockAdapter(Context context) {
		LevelManager levelManager = LevelManager.getInstance();
		this.context = context;
		
		progress = GameSettings.getInstance(this.context);
		unlockedCount = progress.getUnlocked();
		levels = levelManager.getLevels();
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
		MarkedRecordView tv;
		boolean locked = true;
		// Example: an unlockedCount of 3 opens positions 0 to 2; position 3 and every later one
		// show the lock.
		if(position < unlockedCount) {
			locked = false; //已经解锁
		}
		
		if(convertView == null) {
			tv = new MarkedRecordView(context, 0.4f);
		} else {
			tv = (MarkedRecordView) convertView;
		}

		//设置关卡纪录
		tv.setLocked(locked); //设置是否显示锁（未解锁）
		LevelRecord r = new LevelRecord();
		r.copyFrom(levels.get(position));
		tv.setRecord(r);
		return tv;
	}
}
