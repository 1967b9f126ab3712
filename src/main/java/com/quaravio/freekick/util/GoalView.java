/*
 * Draws the goal bitmap at bannerPosition on each redraw. Once x reaches 0, flashing turns on and
 * the goal back bitmap is drawn on two frames out of three. startAnimation resets this state,
 * shows the view and starts a GoalAnimThread. stopAnimation interrupts that thread, while
 * pauseAnimation and resumeAnimation only flip the paused flag.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.quaravio.freekick.activity.GameActivity;
import com.quaravio.freekick.game.GraphicsCache;

/**
 * Goal banner that slides a bitmap in from x -140; GoalAnimThread moves bannerPosition.
 */
public class GoalView extends View{

	private GraphicsCache resourceManager;
	GameActivity activity;

	boolean flashing, paused;
	private int frame;
	Vec2 bannerPosition;
	private Thread animThread;
	
	public GoalView(Context context, AttributeSet attrs){
		super(context,attrs);
		resourceManager = GraphicsCache.getInstance(context);
		activity = GameActivity.getInstance();
		paused = false;
	}
	
	private void reset(){
		flashing = false;
		frame = 0;
		bannerPosition = new Vec2(-140.0f, 0.0f);
	}
	
	public void startAnimation() {
		reset();
		setVisibility(View.VISIBLE);
		animThread = new GoalAnimThread(this,this);
		animThread.start();
	}
	
	public void stopAnimation(){
		if(animThread != null && !animThread.isInterrupted())
			animThread.interrupt();	
	}
	
	public void resumeAnimation(){
		paused = false;
	}
	
	public void pauseAnimation(){
		paused = true;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(flashing == true){
			frame++;
			// Frame counts 1 and 2 draw the back bitmap; 3 skips it and resets to 0.
			if( frame != 3)
				canvas.drawBitmap(resourceManager.getGoalBackBitmap(),0,0,null);
			else frame = 0;
		}
		canvas.drawBitmap(resourceManager.getGoalBitmap(),bannerPosition.x,bannerPosition.y,null);
				
		// Flashing starts only when x equals 0.0 exactly, and stays on until reset.
		if( bannerPosition.x == 0.0f)
			flashing = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The specs are overridden with a fixed 300 by 200 size.
		setMeasuredDimension(300,200);
	}

}
