/*
 * Animates the rating badge: after 1.8 s it makes the badge visible, then every 10 ms shrinks its
 * bounds by 2 px per side and posts a redraw. It takes 35 steps from (240,-20,480,220) to the
 * target (310,50,410,150), then sends message 3 to the view's animHandler, which must be set by
 * then.
 */
package com.quaravio.freekick.util;

import android.graphics.Rect;
import android.os.Handler;

class ScoreAnimThread extends Thread
{
	final ScoreView view;
	final int step;
	Rect targetRect;
	Rect rect;
	boolean running;
	private final Handler handler;
	
	ScoreAnimThread(ScoreView v, Handler hd)
	{
		super();
		view = v;
		handler = hd;
		step = 2 ;
		running = true;
		targetRect = new Rect(310,50,410,150);
		rect = new Rect(240, -20, 480, 220);
	}
	
	@Override
	public void run()
	{
		super.run();
		try
		{
			Thread.sleep(1800L);
			view.showBadge = true;
			while(running)
			{
				rect.left += step;
				rect.right -= step;
				rect.top += step;
				rect.bottom -= step;
				view.badge.setBounds(rect);
			
				if (rect.equals(targetRect))
					running = false;
				
				handler.sendEmptyMessage(0);
				Thread.sleep(10L);
			}
			view.animHandler.sendEmptyMessage(3);
		}
		catch (InterruptedException e)
		{
			
		}
		
	}
}
