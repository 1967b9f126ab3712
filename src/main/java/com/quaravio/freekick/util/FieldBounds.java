/*
 * Derives three rectangles from the shared FieldLayout. The goal area and the penalty area are
 * each inset by half the margin on both sides and raised by half the margin at the top; the
 * ball-flight rectangle is as wide as the goal. The getters return the same RectF objects every
 * time, so their values are current only after updateRects(), and callers see later updates in
 * place.
 */
package com.quaravio.freekick.util;

import android.graphics.RectF;

import com.quaravio.freekick.game.FieldLayout;

/**
 * 存储球门等区域的范围.
 */
public class FieldBounds {
	
	float margin; //边的宽度

	private RectF goalRect = new RectF(); //球门区域
	private RectF penaltyRect = new RectF(); //点球区域
	private RectF ballRect = new RectF(); //球区域
	
	private FieldLayout pitch = FieldLayout.getInstance();
	
	//更新矩形的值
	public void updateRects() {
		if(pitch != null) {
			margin = 8f; //边的宽度
			
			//球门区域的范围
			goalRect.left = pitch.getGoalAreaPoints()[0].x + margin/2f;
			goalRect.top = pitch.getGoalAreaPoints()[0].y - margin/2f;
			goalRect.bottom = pitch.getGoalAreaPoints()[2].y;
			goalRect.right = pitch.getGoalAreaPoints()[3].x - margin/2f;
			
			//点球区域的范围
			penaltyRect.left = pitch.getGoalLinePoints()[0].x + margin/2f;
			penaltyRect.top = pitch.getGoalLinePoints()[0].y - margin/2f;
			penaltyRect.bottom = pitch.getGoalLinePoints()[2].y;
			penaltyRect.right = pitch.getGoalLinePoints()[3].x - margin/2f;
			
			//球的飞行区域，与球门同宽
			ballRect.left = goalRect.left;
			ballRect.right = goalRect.right;
			// With top 46 and bottom 90 this gives top 44 and bottom 0, so here top holds a height
			// and is larger than bottom.
			ballRect.top = goalRect.bottom - goalRect.top; //top就是球门的高度
			ballRect.bottom = 0f;
		}
	}
	
	public RectF getGoalRect() {
		return goalRect;
	}
	
	public RectF getPenaltyRect() {
		return penaltyRect;
	}
	
	public RectF getBallRect() {
		return ballRect;
	}
}
