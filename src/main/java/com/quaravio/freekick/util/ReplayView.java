/*
 * Plays back a stored shot. initReplay sets the background, resets the world and draws a first
 * frame. startReplay loads the playback values from the ReplayManager into the world and starts a
 * ReplayThread with this view. stopReplay clears the thread's running flag and blocks until it
 * ends. Each frame is drawn while holding the holder's monitor.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Plays back a stored shot on its own thread, always with the replay flash.
 */
public class ReplayView extends BaseGameView {

	private ReplayThread replayThread;
	Handler handler;
	float speed = 1.0f;
	public ReplayView(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	final void drawReplayFrame(){
		synchronized(holder){
			Canvas c = holder.lockCanvas();
			
			if(c != null) {
				drawFrame(c);
				drawReplayFlash(c);
				holder.unlockCanvasAndPost(c);
			}
		
		}
	}
	
	public void setHandler(Handler h){
		handler = h;
	}
	
	public void initReplay() {
	
		background = resourceManager.getCurrentBackground();
		// gameState exists only after surfaceChanged, so initReplay and startReplay need the
		// surface to have been set up.
		gameState.reset();
		// render first frame

		drawReplayFrame();

	}
	
	public void startReplay(){
		ReplayData data = ReplayManager.getInstance(this.context).getPlaybackInfo();
		gameState.updateBall(data.getSx(),data.getSy(),data.getSz(),data.getCurve(),data.getGravity());
		
		replayThread = new ReplayThread(this);
		replayThread.start();
	}

	public void stopReplay() {
		if( replayThread != null) {
			replayThread.running = false;
			boolean retry = true;
			// Join is retried until it returns normally, so an interrupt of the calling thread
			// does not end the wait.
			while (retry) {
				try {
					replayThread.join();
					retry = false;
					Log.i("replayview", "game over excuting");			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			Log.i("replayview", "game over done ");
		}
	}

	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
		ready = true;
		
	
		Log.d("replayview", "surfacechanged");
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("replayview","surfacecreatedd");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("replayview", "surfacedestroyed" );
		
	}
}
