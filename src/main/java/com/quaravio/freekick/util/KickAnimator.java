/*
 * Drives a two-sided kick animation. Each side has its own phase, tick counter, finished flag and
 * position, and side picks which one advance steps. reset places both players near the ball start
 * and selects side 1, and updateSide picks the side from the ball's x. Each advance moves the
 * active player one frame and cycles its phase, playing the shoot sound when the kick lands.
 */
package com.quaravio.freekick.util;

import com.quaravio.freekick.game.FieldLayout;
import com.quaravio.freekick.game.SoundPlayer;

/**
 * 踢球动画的实现。
 * 实现功能包括：
 * 1、清理动画状态
 * 2、推进动画进程
 *
 */
public class KickAnimator {
	int side;	
	FieldLayout pitch;
	int[] phase;
	int[] tick;
	boolean[] finished;
	Vec2[] positions;
	
	public KickAnimator(){
		this.pitch=FieldLayout.getInstance();
		phase=new int[2];
		tick=new int[2];
		finished=new boolean[2];
		positions=new Vec2[2];
	}
	
	public void reset(){
		if (pitch!=null){
			float ballx=pitch.getBallStart().x;
			float bally=pitch.getBallStart().y;
			side=1;
			for (int i=0;i<2;i++){
				// Side 0 uses phases 0 to 3 and side 1 uses 4 to 7, hence 4*i.
				phase[i]=4*i;
				tick[i]=-1;
				finished[i]=false;
				if (i==0)
					positions[i]=new Vec2(ballx-100,bally+10);
				else
					positions[i]=new Vec2(ballx+70,bally+10);
			}
		}
	}
	public void updateSide(float ballx){
		if (ballx<=0){
			side=1;
		}
		else{
			side=0;
		}
	}
    
	public boolean advance(){
		tick[side]++;
		if (tick[side]>=25)
			phase[side]=4*side;
		
		if (finished[side])
			return false;
		float x,y;
		// Side 0 moves right and side 1 moves left by 3 per frame, and y drops by 2.
		if (side==0)
			x=positions[side].x+3;
		else
			x=positions[side].x-3;
		y=positions[side].y-2;
		// 每5帧切换一次阶段，每一侧占4个阶段
		if (tick[side]%5==0){
			// Phases change on ticks divisible by 5. Starting from tick -1 on side 0: tick 0 gives
			// 0 to 1, tick 5 gives 1 to 2, tick 10 gives 2 to 1, tick 15 gives 1 to 3 with the
			// sound, and tick 20 marks the side finished.
			switch (phase[side]){
			case 0:
				phase[side]=1;
				break;
			case 1:				
				if (tick[side]==15){
					phase[side]=3;
					SoundPlayer.getInstance().playShoot();
				}
				else {
					phase[side]=2;
				}
				break;
			case 2:
				phase[side]=1;
				break;
			case 3:
				finished[side]=true;
				break;
			case 4:
				phase[side]=5;
				break;
			case 5:
				if (tick[side]==15){
					phase[side]=7;
					SoundPlayer.getInstance().playShoot();
				}
				else {
					phase[side]=6;
				}
				break;
			case 6:
				phase[side]=5;
				break;
			case 7:
				finished[side]=true;
				break;
			}
		}
		positions[side].setX(x);
		positions[side].setY(y);
		return true;
	}
}
