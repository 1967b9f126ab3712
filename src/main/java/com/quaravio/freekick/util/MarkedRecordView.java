/*
 * A level preview that can draw a lock over its centre. The constructor sets scale and a default
 * LevelRecord before loading resources. onMeasure sizes the view from a 480x320 base and centres
 * the lock position. onDraw draws the lock on top of the base drawing while locked is set.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quaravio.freekick.game.GraphicsCache;

/**
 * 可以加上标记的记录控件，标记开启时
 * 在控件中间画一把锁.
 */
public class MarkedRecordView extends BaseEditorView {
	
	private boolean locked; //是否显示锁
	private Bitmap lockBitmap; //标记图（一把锁）
	private float markerX, markerY; //标记图的位置
	
	public MarkedRecordView(Context context, float scale) {
		super(context);
		
		this.scale = scale;
		this.mission = new LevelRecord();
		loadResources();
	}
	
	@Override
	protected void loadResources() {
		super.loadResources();
		// Must run after super.loadResources; onMeasure needs lockBitmap, or it fails with a
		// NullPointerException.
		lockBitmap = GraphicsCache.getInstance().getLockedBitmap(); 
	}

	public void setRecord(LevelRecord r) {
		mission = r;
		// The background id is a fixed base plus kind, so kind has to stay within the drawables
		// that follow that base. r must be non-null, because its kind is read here.
		setBackgroundResource(2130837547 + mission.getKind()); //按种类选择背景
	}
	
	/**
	 * Setting the flag does not invalidate the view; the lock appears or disappears on the next
	 * draw.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public boolean isLocked() {
		return locked;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		if(locked) {
			c.drawBitmap(lockBitmap, markerX, markerY, null); //显示锁
		}
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		
		int newWidth = (int) (480 * WallConfig.offsetX * scale);
		int newHeight = (int) (320 * scale);
		
		setMeasuredDimension(newWidth, newHeight);
		
		// Example: scale 0.4 with offsetX 1 gives 192x128, and a 32x32 lock then sits at (80,48).
		int halfMarkerWidth = lockBitmap.getWidth() / 2;
		int halfMarkerHeight = lockBitmap.getHeight() / 2;
		markerX = newWidth/2 - halfMarkerWidth;
		markerY = newHeight/2 - halfMarkerHeight;
	}
}
