/*
 * Plays a replay on its own thread: after 1 s it steps the view's game state and draws each frame,
 * pausing 20 ms times view.speed (speed 1.5 gives 30 ms). When a step reports the end, it draws
 * the final frame, waits 1 s and sends message 0 to the view's handler.
 */
package com.quaravio.freekick.util;

import android.util.Log;

class ReplayThread extends Thread {

	final ReplayView view;
	private long interval;
	boolean running;

	
	public ReplayThread(ReplayView v)
	{
		super();
		view = v;

		interval = (long)(20.0f * view.speed);
		
		running = true;

		Log.d("replay thd", "interal  "+interval);
	}
	
	public void run()
	{
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		while(running)
		{
			try
			{
				if (view.gameState.step())
				{
					view.drawReplayFrame();
					Thread.sleep(interval);
				}
				else
				{
					view.drawReplayFrame();
					running = false;
					Thread.sleep(1000);
					view.handler.sendEmptyMessage(0);
				}
			}
			catch (InterruptedException e)
			{
				running = false;
			}
		}
	}
}
