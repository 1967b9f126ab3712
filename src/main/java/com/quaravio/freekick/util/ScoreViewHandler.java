/*
 * Redraws its ScoreView for every message it receives, whatever the message's code.
 */
package com.quaravio.freekick.util;

import android.os.Handler;
import android.os.Message;

class ScoreViewHandler extends Handler
{
	final ScoreView view;
	
	ScoreViewHandler(ScoreView v)
	{
		view = v;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		view.invalidate();
	}
}
