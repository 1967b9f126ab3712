/*
 * Lets the user place a mission's keeper, wall and kick point by dragging, drawing highlights over
 * the base editor image at scale 1. A touch down picks a tool by hit-testing the rectangles that
 * updateRects builds. Each move changes the selected point on the view's LevelRecord and then
 * rebuilds those rectangles. Any change to the mission must be followed by updateRects so hits and
 * highlights match it. saveMission adds the mission to the activity's list, or sets it at the
 * position chosen through loadMission.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quaravio.freekick.activity.MissionEditorActivity;
import com.quaravio.freekick.game.GraphicsCache;

import java.util.Random;

/**
 * Full-scale mission editor: drag the wall, keeper or kick point and tap plus or minus to change the
 * wall size.
 */
public class EditorView extends BaseEditorView  implements View.OnTouchListener {

	/**
	 * Tool codes: -1 none, 1 wall, 2 keeper, 3 kick point, 4 add, 5 minus; getSelected returns
	 * null for all but 1 to 3.
	 */
	private int selectedTool;
	private RectF minusRect, addRect, wallRect;
	
	private boolean  showButtons;
	private Bitmap addBitmap, minusBitmap;

	/**
	 * -1 means a new mission; loadMission sets it to the list position being edited.
	 */
	private int    editIndex;
	

 
	public EditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Must be set before loadResources, which picks the wall and keeper bitmaps by scale.
		scale = 1.0f;
	
		loadResources();
		initState();

		// The starting mission is built from a random index of 0, 1 or 2.
		Random rand = new Random(System.currentTimeMillis());
		int n = rand.nextInt(3);
	
		resetMission(n);
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		

		Paint paint  = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(100);
		
		// The rectangles must exist before the first draw; resetMission in the constructor builds
		// them.
		canvas.drawRect(kickRect,paint);
		canvas.drawRect(keeperRect,paint);
		// An empty wall gets no highlight, though its rectangle still takes hits.
		if(mission.getWallCount() != 0)
			canvas.drawRect(wallRect,paint);
	
		if(showButtons == true){
			canvas.drawRect(addRect,paint);
			canvas.drawRect(minusRect,paint);	

			canvas.drawBitmap(addBitmap,addRect.left,addRect.top,null);
			canvas.drawBitmap(minusBitmap,minusRect.left,minusRect.top,null);

		
		}
		
	}

	private void initState(){
		selectedTool = -1;
		editIndex = -1;
		showButtons = true;
		
		
		GraphicsCache rm = GraphicsCache.getInstance();
		addBitmap = rm.getEditorButtonBitmaps()[0];
		minusBitmap = rm.getEditorButtonBitmaps()[1];
	
	}
	
	// hitting the add or minus button also changes the wall size
	private  int hitTest(float x , float y) {
		// Plus and minus change the wall at touch down, so each tap changes the count by one; a
		// result of 4 or 5 selects no draggable point.
		int ret;
		
		// Order sets priority where rectangles overlap: keeper, then wall, kick point, add, minus.
		if( keeperRect.contains(x,y) ) 
			ret = 2;
		else if( wallRect.contains(x,y)) {
			Log.d("", "wall");
			ret =  1;
		}
		else if ( kickRect.contains(x, y) ) {
			Log.d("", "ball");
			ret = 3;
		}
		else if( addRect.contains(x, y)) {
			Log.d("", "add");
			changeCount(1);
			ret = 4;
		}
		else if (minusRect.contains(x, y)) {
			Log.d("", "minuss");
			changeCount(-1);
			ret = 5;
		}
		else {
			Log.d("", "none:" + x + "  " +y + "rect: " + minusRect.left + " " + minusRect.right + 
					" " + minusRect.top + " " + minusRect.bottom);
			ret = -1;
		}
		
		return ret;
	}
	
	private RectF keeperRect,kickRect;
	
	
	private void updateRects() {
		float x = mission.getKeeperX();
		float y = mission.getKeeperY();
		// Uses the same offsets BaseEditorView uses to place the keeper bitmap, so the rectangle
		// sits over the drawn keeper.
		keeperRect = new RectF( x - 23.0f , y - 46.0f , x + 23.0f , y );

		x = mission.getKickX();
		y = mission.getKickY();
		float r = 8;	
		float sp = 10;
		// Pads the 8-pixel marker radius by 10: a kick at (240, 250) gives 222,232 to 258,268.
		kickRect = new RectF( x -r - sp, y - r - sp,x + r + sp, y + r + sp);
		
		x = mission.getWallX();
		y = mission.getWallY();
		int st = mission.getWallCount();
		// One extra stepShrink covers the last bitmap's full width; with an empty wall right equals x
		// plus stepShrink.
		float right = x + st * WallConfig.stepWidth - st * WallConfig.stepShrink + WallConfig.stepShrink;
		wallRect = new RectF( x  , y, right ,
				y + 52);
		
		sp = 5;
		// Minus sits 10 to 50 left of the wall and plus 10 to 50 right of it, each inset 5 from
		// top and bottom, so both follow the wall.
		minusRect = new RectF( x - 50, y + sp, x - 10, y + 52 - sp);
		addRect = new RectF( right + 10,
				y + sp, right + 50 ,
				y + 52 - sp);
		
	}
	
	private void resetMission(int i) {

		mission = new LevelRecord(i);
		
		updateRects();
		invalidate();
	}



	public void setSelectedTool(int v){
		selectedTool = v;
	}

	
	public Vec2 getSelected(){
		Vec2 ret = null;
		if(selectedTool == 1)
			ret = mission.getWallPoint();
		else if(selectedTool == 2)
			ret = mission.getKeeperPoint();
		else if (selectedTool == 3)
			ret = mission.getKickPoint();
		
		return ret;
		
	}
	
	public void setKind(int kind) {
		
		mission.setKind(kind);
		updateRects();
		invalidate();
	}
	
	public void saveMission() {
	
		Log.d("editorview",mission.getKickPoint().x+ "");
		if(editIndex == -1)
			MissionEditorActivity.getInstance().getMissions().add(mission);
		else
			MissionEditorActivity.getInstance().getMissions().set(editIndex,mission);
	}
	
	public void changeCount(int sign) {
		
		// Sign 0 clears the wall; any value other than 0, 1 or -1 changes nothing but still
		// rebuilds the rectangles and redraws.
		switch (sign) {
			case 0:
				mission.clearWall();
				break;
			case 1:
				mission.addToWall();
				break;
			case -1:
				mission.removeFromWall();
				break;
		}

		updateRects();
		invalidate();
	
	}
	
	public void loadMission(int pos){
		LevelRecord l = MissionEditorActivity.getInstance().getMissions().get(pos);
		// copyFrom fills the view's existing LevelRecord, and editIndex then makes saveMission
		// write to this position.
		mission.copyFrom(l);
		
		updateRects();
		
		editIndex = pos;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		
		
		
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			
				Log.d("", "ontouchdown");
				setSelectedTool(hitTest(x,y));
				break;
			case MotionEvent.ACTION_MOVE:
				
				if(selectedTool == -1) return true;
				
				Vec2 v2 = getSelected();
				switch (selectedTool) {		
				
					case 1:
					
						// The wall is dragged by its centre: half its width is taken off and the
						// result is divided by offsetX into mission units; y is left as it is.
						x = x - wallRect.width()  / 2.0f;
						x /= WallConfig.offsetX;
						v2.setX(x);
						break;
						
					case 2:
						
						// With an expected x of 240, a touch that maps to 400 is held at 340.
						x /= WallConfig.offsetX;
						float expected = mission.getKindX();
						// Keeper x is held within 100 units of the kind's expected position.
						if( x < expected - 100 ) x = expected - 100;
						else if ( x > expected + 100) x = expected + 100;
						v2.setX(x);
						break;
					case 3:
						
						x /= WallConfig.offsetX;					
						// The kick point's x is kept within 10 to 470.
						if( x <= 10.0) x = 10.0f;
						else if ( x >= 470.f) x = 470.0f;
						// Kick y below 230 but at least 200 clears the wall and hides the buttons;
						// above 230 the wall's y follows it, capped at 300.
						if(y < 200.0f) y = 200.0f;
						else if ( y < 230.0f){
							changeCount(0);
							showButtons = false;
						}
						else {
							if( y > 300.0f) y = 300.0f;
							// A kick y of 260 puts the wall at 130; the cap of 300 keeps the wall
							// at 170 or above.
							mission.setWallY(y - 130.0f);  // set offset
							showButtons = true;	
						}
						
						v2.setX(x);
						v2.setY(y);
						break;
					
					
				}
				
				updateRects();
				
				break;
	
		}
		
		// Every touch event redraws, whatever its action; returning true keeps the gesture's later
		// events coming here.
		invalidate();
		return true;
	}
	
	
}
