package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quaravio.freekick.game.GraphicsCache;

/**
 * Editor canvas that draws a LevelRecord at a given scale; subclasses set scale before
 * loadResources so the matching wall and keeper bitmaps are picked.
 */
public abstract class BaseEditorView  extends View{

	
	protected float scale; 
	protected Bitmap[] backBitmaps = new Bitmap[3];
	protected Drawable marker;
	protected Bitmap keeperBitmap;
	protected Bitmap  wallBitmap;
	protected LevelRecord mission;

	public BaseEditorView(Context context){
		super(context);
	}

	public BaseEditorView(Context context, AttributeSet attrs){
		super(context,attrs);
	
	}
	
	protected void loadResources() {
	
		GraphicsCache rm = GraphicsCache.getInstance();
		backBitmaps = rm.getEditorBackBitmaps();
		marker = rm.getBallDrawables()[4];
	
		// Exact float comparison: only 1.0, 0.4 and 0.2 load bitmaps; any other scale leaves
		// wallBitmap and keeperBitmap null and onDraw would fail.
		if (scale == 1.0f) {
			wallBitmap = rm.getWallBitmap();
			keeperBitmap = rm.getKeeperBitmaps()[0];
		} else if (scale == 0.4f) {
			wallBitmap = rm.getMediumWall();
			keeperBitmap = rm.getMediumKeeper();
		} else if (scale == 0.2f) {
			wallBitmap = rm.getSmallWall();
			keeperBitmap  = rm.getSmallKeeper();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A kind of -1 means nothing is drawn at all, and it is also used as an index into
		// backBitmaps below.
		if(mission.getKind()== -1) return;
		if( scale == 1.0f)
			canvas.drawBitmap(backBitmaps[mission.getKind()],0,0,null);
		int x = (int)(mission.getKickX() * scale);
		int y = (int)(mission.getKickY() * scale);
		// Marker radius is 8 at full scale and 4 otherwise, so the marker box is 16 or 8 pixels
		// wide.
		int r = scale == 1.0f ? 8 : 4 ;
		
		marker.setBounds(x - r ,y - r, x + r, y + r);
		marker.draw(canvas);
		float left = (mission.getKeeperX() - 23.0f) * scale; // half-width of goalkeeper
		float top = (mission.getKeeperY() - 46.0f ) * scale ; // keeper height
		canvas.drawBitmap( keeperBitmap,left,top,null);
		
		float startX = mission.getWallX();
		float startY = mission.getWallY();
		int count = mission.getWallCount();


		
		for( int i = 0 ; i < count ; i++){
			// Wall bitmaps overlap: each one is offset by stepWidth minus stepShrink, e.g. the
			// third sits at startX + 2*(stepWidth - stepShrink).
			left = (startX + i * WallConfig.stepWidth - i * WallConfig.stepShrink) * scale;
			top = startY * scale;
			canvas.drawBitmap(wallBitmap,left,top,null);
		}

	}


}
