/*
 * Draws the cache's controller bitmap centred in a view of fixed size and hands touches to a
 * KickTouchListener built with this view. The package-visible active flag is cleared by reset.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quaravio.freekick.activity.GameActivity;
import com.quaravio.freekick.game.GraphicsCache;

public class ControlView extends View {
	
	private GraphicsCache resourceManager;
	private Bitmap buttonBitmap;
	boolean active;
	GameActivity activity;
	
	public ControlView(Context context, AttributeSet attrs){
		super(context,attrs);
		resourceManager = GraphicsCache.getInstance(context);
		buttonBitmap = resourceManager.getControllerBitmap();
		activity = GameActivity.getInstance();
		setOnTouchListener(new KickTouchListener(this));
	
	}
	
	public void reset(){
		active = false;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		int w = this.getWidth();
		int h = this.getHeight();
		
		int ww = buttonBitmap.getWidth();
		int hh = buttonBitmap.getHeight();
		
		// Centring uses integer division: a 480 wide view and a 100 wide bitmap put the left edge
		// at 190.
		int left = (w - ww) / 2;
		int top = ( h - hh )  / 2;
		
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		
		canvas.drawBitmap(buttonBitmap, left, top, null);
		
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The specs are overridden: width is 480 scaled by WallConfig.offsetX and height is fixed
		// at 320.
		setMeasuredDimension((int)(480 * WallConfig.offsetX),320);
	}

}
