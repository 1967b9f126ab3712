/*
 * Ends the goal animation on the Handler's own thread: any message, whatever its what value, hides
 * goalView and asks the activity to check unlocks.
 */
package com.quaravio.freekick.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GoalHandler extends Handler {
	
	final GoalAnimThread owner;

	GoalHandler(GoalAnimThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		owner.goalView.setVisibility(View.GONE); //隐藏球门
		owner.view.activity.checkUnlock();
	}
}
