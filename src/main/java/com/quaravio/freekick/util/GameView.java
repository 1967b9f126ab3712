/*
 * Plays a live shot or a slowed replay on the game surface. startGame passes the kick speeds,
 * curve and gravity to the world, records them in the ReplayManager and starts a GameLoopThread.
 * startReplay resets the world, loads the recorded values and starts a slowed thread. On
 * surfaceChanged the background is loaded and the reset world drawn while no thread exists yet;
 * otherwise the current frame is redrawn. Mode 0 marks a live shot and 1 a replay.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

public class GameView extends BaseGameView {	

	
	private GameLoopThread gameThread ;
	Handler handler;
	private ReplayManager replayStore;
	
	private int mode;
	/**
	 * Written under the holder's monitor in pauseGame and resumeGame.
	 */
	boolean paused = false;
	public GameView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		replayStore = ReplayManager.getInstance(context);
	}



	public void startGame(float speedX,float speedY,float speedZ,float curve,float gravity){
		mode = 0;
		gameState.updateBall(speedX,speedY,speedZ,curve,gravity);
		replayStore.addInfo(speedX,speedY, speedZ,curve, gravity);
		gameThread = new GameLoopThread(this);
		gameThread.start();
	
	}
	
	public void setHandler(Handler h){
		handler = h;
	}
	
	public void reset(){
		gameState.reset();

		renderFrame();
	}
	
	public void stopThread(){

		// Interrupt only asks the thread to stop; this call does not wait for it to end.
		if(gameThread != null && !gameThread.isInterrupted())
			gameThread.interrupt();	
	}
	
	public void renderFrame() {
	
		// lockCanvas returns null when no surface is available, and then nothing is drawn.
		Canvas c = holder.lockCanvas();
		if(c != null) {
			drawFrame(c);
			// The replay flash is shown only while the thread runs at a 50 ms delay.
			if(gameThread != null && gameThread.delayMs == 50)
				drawReplayFlash(c);
			holder.unlockCanvasAndPost(c);
		}
		
	}
	
	public void initGame() {
		
		background = resourceManager.getCurrentBackground();		
		reset();
	}
	
	public void startReplay(){
		
		reset();
	
		mode = 1;
		ReplayData data = replayStore.getCurrentInfo();
		
		gameState.updateBall(data.getSx(),data.getSy(),data.getSz(),data.getCurve(),data.getGravity());
		
		
		gameThread = new GameLoopThread(this);
		
	
		// draw current frame
		gameThread.slowDown();
		renderFrame();
		
		gameThread.start();
		
	
	}
	
	public boolean isFinished(){
		// Needs startGame or startReplay to have created a thread first.
		return gameThread.isGoalScored();
	}
	
	public void pauseGame(){
		synchronized(holder){
			paused = true;
		}
	}
	
	public void resumeGame(){
		Log.d("gameview","resume");
		synchronized(holder){
			paused = false;
		}
	}
	
	public boolean isLive(){
		return mode == 0;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		super.surfaceChanged(holder, format, width, height);
		Log.d("gameview", "surfacechanged");
		ready = true;
		if(gameThread == null) {
			Log.d("gameview", "gameThd == null");
			initGame();
		}	else renderFrame();
	
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("gameview","surfacecreatedd");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("gameview", "surfacedestroyed" );	
		
	}

}
