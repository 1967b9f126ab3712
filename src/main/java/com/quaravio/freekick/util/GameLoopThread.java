/*
 * Drives play on its own thread. After a 500 ms start delay it steps view.gameState, renders a
 * frame and sleeps delayMs, polling every 50 ms while view.paused is set. A goal posts message 0
 * to view.handler, and the end of play posts message 1 after one last render. An interrupt during
 * any sleep ends the loop.
 */
package com.quaravio.freekick.util;

/**
 * 游戏线程，循环刷新游戏画面直到游戏结束.
 */
class GameLoopThread extends Thread {
	
	final GameView view;
	private boolean running = true;
	
	long delayMs = 20; //游戏帧的时差
	private boolean goalScored = false;
	
	public GameLoopThread(GameView v) {
		super();
		this.view = v;
	}
	
	public void slowDown() {
		delayMs = 50; //放慢游戏
	}
	
	public void speedUp() {
		delayMs = 20; //加快游戏
	}
	
	public boolean isGoalScored() {
		return goalScored;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(500); //开始前等待
		} catch (InterruptedException e) {
			return; //被中断则直接退出
		}
		
		while(running) {
			try {
				//是否暂停
				if(view.paused) {
					Thread.sleep(50);
					continue;
				}
				
				if(!view.gameState.step()){ //如果游戏主循环结束
					// A goal at normal speed holds the final picture for 2.5 s before the end is
					// reported; in slow motion (50 ms) there is no extra wait.
					if(goalScored && delayMs == 20) {
						Thread.sleep(2500); //进球后多等一会
					}
					view.handler.sendEmptyMessage(1);
					speedUp(); //加速
					view.renderFrame(); //最后画一次	
					break; //线程结束
				}
				
				//是否进球
				if(view.gameState.isGoal()) {
					goalScored = true;
					if(delayMs == 20) {
						view.handler.sendEmptyMessageDelayed(0, 100);
					}
				}
				view.renderFrame();
				Thread.sleep(delayMs); 
			} catch (InterruptedException e) {
				break; //被中断则退出
			}
		}
	}
}
