/*
 * Draws a free-kick scene on a SurfaceView from the positions held in a GameWorld. The layers are
 * background, ball shadow, back net, goal frame, keeper, wall and kickers, with the ball slotted
 * between them. The constructor registers the view as its own surface callback. surfaceChanged
 * creates the GameWorld from the surface size and fetches the sprites and goal drawables from the
 * GraphicsCache, so drawFrame and the draw helpers rely on it having run first. GameView and
 * ReplayView set the background bitmap and decide when frames are drawn.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quaravio.freekick.game.GraphicsCache;

public class BaseGameView extends SurfaceView implements SurfaceHolder.Callback {
	
	
	protected Context context;
	protected GraphicsCache	resourceManager;
	/**
	 * Set false in the constructor; GameView and ReplayView set it true in their surfaceChanged,
	 * and isReady reports it.
	 */
	protected boolean ready;
	protected SurfaceHolder holder;
	
	protected Bitmap background;
	
	/**
	 * Replaced by the cache's array in surfaceChanged; the keeper's state indexes it.
	 */
	protected Bitmap[] keeperFrames = new Bitmap[6];
	/**
	 * Replaced by the cache's array in surfaceChanged; each kicker's phase indexes it.
	 */
	protected Bitmap[] kickerFrames = new Bitmap[8];
	protected Bitmap replayFlashBitmap;
	protected Bitmap wallBitmap;
	
	/**
	 * Created anew on every surfaceChanged, so any world state in progress is replaced whenever
	 * the surface size or format changes.
	 */
	protected GameWorld gameState;
	
	private float screenWidth;
	
	protected Drawable barDrawable;
	protected Drawable topNetDrawable;
	protected Drawable backNetDrawable;
	
	public BaseGameView(Context context, AttributeSet attrs ) {
		super(context,attrs);
		this.context = context;
		resourceManager = GraphicsCache.getInstance(this.context);
		ready = false;

	
		holder = getHolder();
		holder.addCallback(this);
	}

	/**
	 * The ball is drawn in one of four layers chosen by ball state 0 to 3, so it can appear behind
	 * or in front of the net, keeper, wall and kickers.
	 */
	protected void drawFrame(Canvas canvas) {
		
	
		drawBackground(canvas);	
		drawShadows(canvas);
		// Only one of the four checks can match a given state, so the ball is drawn at most once
		// per frame; a state outside 0 to 3 leaves it undrawn.
		if(gameState.getBallState() == 0)
			drawBall(canvas);
		
		drawBackNet(canvas);
		
		
		if(gameState.getBallState() == 1)
			drawBall(canvas);

		drawGoalNet(canvas);
		drawGoalkeeper(canvas);
		
		if(gameState.getBallState() == 2)
			drawBall(canvas);

		drawWall(canvas);
		
		if(gameState.getBallState() == 3)
			drawBall(canvas);
		
		drawKickers(canvas);

	}

	
	public boolean isReady() {
		return ready;
	}
	
	protected void drawBackNet(Canvas canvas) {
		RectF goalRect = gameState.gate.getGoalRect();
		RectF penaltyRect = gameState.gate.getPenaltyRect();
		float l = penaltyRect.left;
		float r = penaltyRect.right;
		float t = goalRect.top;
		float b = penaltyRect.bottom;
		// The back net spans the back rectangle horizontally but starts one pixel below the front
		// rectangle's top.
		backNetDrawable.setBounds((int)l , (int)t + 1, (int) r , (int) b); 
		backNetDrawable.draw(canvas);
	}

	protected void drawGoalNet(Canvas canvas) {
		RectF goalRect = gameState.gate.getGoalRect();
		RectF penaltyRect = gameState.gate.getPenaltyRect();
		
		float l = goalRect.left;
		float r = goalRect.right;
		float t = goalRect.top;
		float b = goalRect.bottom;
		
		
		// The pixel padding fits the bar and top net images around the front rectangle; the top
		// net runs from the back top down to just below the front top.
		barDrawable.setBounds((int)l - 6 , (int)t + 2, (int) r + 8 , (int) b + 3); 
		
		float gateTop = penaltyRect.top;
		
		topNetDrawable.setBounds( (int)l - 4, (int)gateTop + 1 , (int) r + 6 , (int) t + 2); 
		// The top net is drawn before the bar so the bar overlays it.
		topNetDrawable.draw(canvas);
		
		
		barDrawable.draw(canvas);
	}

	protected void drawReplayFlash(Canvas canvas) {
		
		// The flash sits 80 pixels from the right edge; screenWidth is zero until surfaceChanged.
		float left = screenWidth - 80;
		canvas.drawBitmap(replayFlashBitmap,left,30,null);
	}

	protected void drawKickers(Canvas canvas) {
		Bitmap b;		
		// Always exactly two kickers; the kick animator's arrays must hold at least two entries.
		for(int i = 0 ; i < 2; i++){
			// Each position is a kicker's top-left corner, and the phase picks its frame, so phase
			// values must stay within kickerFrames.
			Vec2 pos = gameState.kickAnimator.positions[i];	
			float x = pos.x;
			float y = pos.y;
			int state = gameState.kickAnimator.phase[i];

			b = kickerFrames[state];
			canvas.drawBitmap(b,x,y,null);	
					
		}
	}

	protected void drawGoalkeeper(Canvas canvas) {
		Bitmap b;
		float x = gameState.keeper.target.x;
		float y = gameState.keeper.target.y;
		int state = gameState.keeper.state;
		float h = keeperFrames[state].getHeight();
		float w = keeperFrames[state].getWidth();
		b = keeperFrames[state];	

		// The keeper's target is the bottom-centre of its frame: with target (240, 100) and a 46
		// by 46 frame, the bitmap is drawn at (217, 54).
		canvas.drawBitmap(b,x - w / 2 ,y - h,null);
	
	}

	protected void drawShadows(Canvas canvas) {
		float x = gameState.ball.worldX + 2;
		float y = gameState.ball.getWorldDepth() + 2;
		// Shadow spread grows with ball height: height 30 at scale 1 gives 3, so the upper and
		// lower circles sit 3 away and the side circles 4.5 × 1.5 = 6.75 away, each with the
		// ball's spin as radius.
		float height = (gameState.ball.height / gameState.ball.scale / 10);
		float width = height * 1.5f ;
		float wallY = gameState.ball.worldY ;
		float ballHeight = gameState.ball.height;
		float ballY = gameState.ball.getGroundDepth();
		float spin = gameState.ball.spin;
		
		// For a ground depth from -60 to -50, a ball lower than 30 puts the shadow at wallY, the
		// ball's worldY; a higher ball lifts it 5.
		if(ballY <= -50 &&  ballY >= -60 ){
			if(ballHeight < 30) y = wallY;
			else y -= 5;
		}
		
		// A new black Paint is built on every call, at alpha 30 out of 255, so the four
		// overlapping circles read as a soft shadow.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);	
		paint.setAlpha(30);
		
		canvas.drawCircle(x,y - height ,spin,paint);
		canvas.drawCircle(x,y + height ,spin,paint);
		canvas.drawCircle(x - width * 1.5f, y,spin,paint);
		canvas.drawCircle(x + width * 1.5f, y,spin,paint);
	}

	protected void drawWall(Canvas canvas) {
		Vec2 pos;	
		Bitmap b;
		int count = gameState.wall.getCount();
		// Each wall point is the top-left corner of one wall bitmap; getCount bounds the indices
		// passed to getPoint.
		for(int i = 0 ; i < count ; i++){
	
			pos = gameState.wall.getPoint(i);
			float x = pos.x;
			float y = pos.y;
			b = wallBitmap;			
			canvas.drawBitmap(b,x,y,null);	
			
		}
	}

	protected void drawBall(Canvas canvas) {
		Drawable ball;
		float x = gameState.ball.worldX;
		float y = gameState.ball.worldY;
		
		float spin = gameState.ball.spin;
		int frame = gameState.ball.frame;
		ball = resourceManager.getBallDrawables()[frame];

		// Spin serves as the half-size, giving a square of side 2 × spin centred on the ball: spin
		// 8 at (100, 50) gives bounds 92,42 to 108,58.
		ball.setBounds((int)(x - spin), (int) (y - spin), (int)(x + spin), (int)(y + spin));
		ball.draw(canvas);	
	}

	protected void drawBackground(Canvas canvas) {
		
		canvas.drawBitmap(background,0,0,null);
		
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("baseview", "surfacechanged" );
		screenWidth = width;
		// Both subclasses call this before their own work, so the world and resources exist when
		// they render.
		gameState = GameWorld.create(width,height);
		
		wallBitmap = resourceManager.getWallBitmap();
		keeperFrames = resourceManager.getKeeperBitmaps();
		
		kickerFrames = resourceManager.getPlayerBitmaps();
		replayFlashBitmap = resourceManager.getReplayFlashBitmap();
		barDrawable = resourceManager.getGateBar();
		topNetDrawable = resourceManager.getGateTopNet();
		backNetDrawable = resourceManager.getGateBackNet();
		
		
	
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("baseview","surfacecreatedd");
	}


	
	

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("baseview", "surfacedestroyed" );
		
	}
}
