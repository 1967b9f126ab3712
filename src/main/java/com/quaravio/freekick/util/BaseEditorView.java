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
	protected Bitmap[] ballBitmaps = new Bitmap[3];
	protected Drawable marker;
	protected Bitmap goalBitmap;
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
		ballBitmaps = rm.getEditorBackBitmaps();
		marker = rm.getBallDrawables()[4];
	
		// Exact float comparison: only 1.0, 0.4 and 0.2 load bitmaps; any other scale leaves
		// wallBitmap and goalBitmap null and onDraw would fail.
		if (scale == 1.0f) {
			wallBitmap = rm.getWallBitmap();
			goalBitmap = rm.getKeeperBitmaps()[0];
		} else if (scale == 0.4f) {
			wallBitmap = rm.getMediumWall();
			goalBitmap = rm.getMediumKeeper();
		} else if (scale == 0.2f) {
			wallBitmap = rm.getSmallWall();
			goalBitmap  = rm.getSmallKeeper();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A kind of -1 means nothing is drawn at all, and it is also used as an index into
		// ballBitmaps below.
		if(mission.getKind()== -1) return;
		if( scale == 1.0f)
			canvas.drawBitmap(ballBitmaps[mission.getKind()],0,0,null);
		int x = (int)(mission.getKickX() * scale);
		int y = (int)(mission.getKickY() * scale);
		// Marker radius is 8 at full scale and 4 otherwise, so the marker box is 16 or 8 pixels
		// wide.
		int r = scale == 1.0f ? 8 : 4 ;
		
		marker.setBounds(x - r ,y - r, x + r, y + r);
		marker.draw(canvas);
		float left = (mission.getTargetX() - 23.0f) * scale; // half-width of goalkeeper
		float top = (mission.getTargetY() - 46.0f ) * scale ; // target height
		canvas.drawBitmap( goalBitmap,left,top,null);
		
		float startX = mission.getBallX();
		float startY = mission.getBallY();
		int count = mission.getStars();


		
		for( int i = 0 ; i < count ; i++){
			// Wall bitmaps overlap: each one is offset by stepWidth minus stepShrink, e.g. the
			// third sits at startX + 2*(stepWidth - stepShrink).
			left = (startX + i * WallConfig.stepWidth - i * WallConfig.stepShrink) * scale;
			top = startY * scale;
			canvas.drawBitmap(wallBitmap,left,top,null);
		}

	}


}
