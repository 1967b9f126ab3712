/*
 * Moves the goalkeeper one frame at a time through a small state machine driven by the ball in
 * GameWorld. start() resets the state, sets the speed from the selected level's weight and places
 * target, the keeper's position. update() reads target, so it needs start() first; it then shifts
 * target.x toward the ball or through a jump or dive, and sets done when a move ends. The width,
 * height and offset getters adjust the current state's bitmap size.
 */
package com.quaravio.freekick.util;

import com.quaravio.freekick.game.FieldLayout;
import com.quaravio.freekick.game.GraphicsCache;
import com.quaravio.freekick.game.LevelManager;

/**
 * 守门员的动作控制.
 */
public class KeeperController {
	
	//速度的基数
	private float speedBase;
	
	//与球当前位置相距超过此值时，守门员只慢慢靠近
	private static float farThreshold = 100f;
	
	//动作状态、已移动次数、休息帧数、方向、休息帧数上限及每次移动的像素量
	int state, moves, pauseFrames, direction, waitFrames;
	float step;
	boolean done, kicked, paused;
	
	FieldLayout pitch = FieldLayout.getInstance();
	LevelManager levelManager = LevelManager.getInstance();
	
	//守门员的目标位置
	Vec2 target; 
	
	//根据速度基数计算移动步长和休息帧数
	private void initSpeed() {
		// Example: weight 5 gives step 5/1.25+1.5 = 5.5 pixels and waitFrames (int)(10-5) = 5, so
		// a higher weight moves faster and rests for fewer frames.
		this.speedBase = this.levelManager.getSelection().getWeight();
		this.step = this.speedBase/1.25f + 1.5f;
		this.waitFrames = (int)(10 - this.speedBase);
	}
	
	//恢复初始状态
	private void reset() {
		this.state = 0;
		this.moves = 0;
		this.pauseFrames = 0;
		this.direction = -1;
		this.done = false;
		this.paused = false;
		this.kicked = false;
	}
	
	//开始守门
	public void start() {
		if(pitch != null) {
			reset();
			initSpeed(); //速度初始化
			
			float x = pitch.getKeeperPosition().x;
			float y = pitch.getKeeperPosition().y;
			this.target = new Vec2(x, y); //守门员中立位置
		}
	}
	
	//暂停
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	//守门员宽度
	public float getPlayerWidth() {
		GraphicsCache cache = GraphicsCache.getInstance();
		// The bitmap array is indexed by state, so the cache needs an entry for every state
		// reached here, 0 to 5. State 1 adds 2 and states 2 and 4 take off 5.
		float width = cache.getKeeperBitmaps()[this.state].getWidth();
		
		switch(state) {
		case 1:
			width += 2f;
			break;
		case 2:
		case 4:
			width -= 5f;
			break;
		}
		return width;
	}
	
	//守门员高度
	public float getPlayerHeight() {
		GraphicsCache cache = GraphicsCache.getInstance();
		// Each state trims its bitmap height: by 8 for states 1, 2 and 4, by 12 for neutral 0, and
		// by 10 for all others.
		float height = cache.getKeeperBitmaps()[this.state].getHeight();
		
		if(this.state == 2) {
			height -= 8f;
		} else if(this.state == 4) {
			height -= 8f;
		} else if(this.state == 1){
			height -= 8f;
		} else if(this.state == 0) {	
			height -= 12f;
		} else if(this.state == 5) {
			height -= 10f; 
		} else {
			height -= 10f;
		}
		
		return height;
	}
	
	public float getHorizontalOffset() {
		float offset = 0f;
		
		//偏移量
		switch(this.state) {
		case 1:
			offset = 5f;
			break;
		}
		
		return offset;
	}
	
	//预测球到达门线时的X坐标
	public float getPredictedX() {
		GameWorld world = GameWorld.getInstance();
		float x = 0f;
		
		if(world != null) {
			// Linear extrapolation: depth 100 with speedZ -10 gives 10 frames, so worldX 200 with
			// speedX 3 predicts 230. The frame count is truncated to an int, and the result is 0
			// when there is no GameWorld.
			int frames = (int)Math.abs(world.ball.getGroundDepth()/world.ball.speedZ);		
			x = world.ball.worldX + frames*world.ball.speedX;
		}

		return x;
	}
	
	//每帧更新守门员的动作
	public void update() {
		// Once done, a keeper that has moved (kicked) rests for waitFrames unpaused frames, then
		// reset() returns it to neutral. A keeper that finished without kicking stays done,
		// because update itself never clears that.
		if(done) {
			if(!this.paused) {
				if(this.kicked) {
					//休息一会
					if(this.pauseFrames >= this.waitFrames) { //恢复之前状态
						reset();
					} else {
						++this.pauseFrames;
					}
				}
			}
			
			return; //动作做完，等被恢复
		}
		
		GameWorld world = GameWorld.getInstance();
		if(world != null) {
			float groundDepth = world.ball.getGroundDepth();
			float frames = groundDepth/Math.abs(world.ball.speedZ);
			float bally = world.ball.height;
			float ballx = 0f;
			
			//门线前、后的区域球的X轴处理
			if(groundDepth >= 220f) {
				ballx = world.ball.worldX; //门线之前不预测
			} else {
				ballx = getPredictedX();
			}
			
			// The ball's current x, compared with the target to choose a slow approach.
			float currentBallX = world.ball.worldX; //球当前的X
			float targetx = target.x;         //目标中心位置
			
			//球不再向前飞时，直接回到中立位置
			if(!kicked && world.ball.speedZ <= 0f) {
				this.state = 0;
				this.done = true;
				return;
			}
			
			// At four or more frames out, before any move, the keeper only steps toward the target
			// x and ignores gaps of 7.5 or less. Example: step 5.5, target 240 and ball at 250
			// move the target to 245.5.
			if(frames >= 4f && !kicked) { 
				//这时不得做动作，只能小范围靠近
				if(Math.abs(ballx - targetx) > 7.5f) {
					if(ballx >= targetx) {
						target.setX(targetx + this.step);
					} else {
						target.setX(targetx - this.step);
					}
				}
				return;
			}
			
			switch(this.state) {
			case 0: //中立			
				if(kicked) {
					this.done = true;
					break;
				}
				
				//与球当前位置相距够远时，慢慢靠近
				if(Math.abs(currentBallX - targetx) > farThreshold) {
					if(ballx >= targetx) {				
						target.setX(targetx + this.step/2f);
					} else {
						target.setX(targetx - this.step/2f);
					}					
				} else { //已近身

					float actualDelta = Math.abs(ballx - targetx);
					//预测位置相距超过10像素时扑向侧面
					if(actualDelta > 10f) {
						if(ballx > targetx) {
							//向x正方向扑
							this.kicked = true;
							this.state = 4;
							target.setX(targetx + 5f);
						} else {
							this.kicked = true;
							this.state = 2; //向x负方向扑
							target.setX(targetx - 5f);
						}
						++this.moves; //开始动
						break;
					}
					
					//预测的距离不远
					if(bally < 33f) { //球较低
						this.kicked = true;

						if(ballx >= targetx) {
							target.setX(targetx + this.step);
						} else {
							target.setX(targetx - this.step);
						}
					} else {				
						this.kicked = true;
						if(ballx > targetx) {					
							//向x正方向起跳
							this.direction = 1;
							this.state = 1;
							target.setX(targetx + this.step);
						} else {
							//向x负方向起跳
							this.direction = 0;
							this.state = 1;
							target.setX(targetx - this.step);
						}
						++this.moves; //开始动
						break;
					}
				}
				break;
			case 1: //冲刺
				// moves starts at 1, so the jump shifts 2.5 per frame for nine more frames, then
				// goes back to state 0, where kicked makes it done.
				if(this.moves < 10) {
					if(this.direction == 1) {
						target.setX(targetx + 2.5f);
					} else {
						target.setX(targetx - 2.5f);
					}
					++this.moves;
				} else {
					this.state = 0;
				}
				break;
			case 2: //前扑
				// A dive moves 5 per frame until moves reaches 10. Its follow-up state then
				// continues from 10 to 15, five frames of 2.5, before done is set; cases 4 and 5
				// mirror this toward higher x.
				if(this.moves < 10) {
					target.setX(targetx - 5f);
					++this.moves;
				} else {
					this.state = 3;
				}
				break;
			case 3: //爬起
				if(this.moves < 15) {
					target.setX(targetx - 2.5f);
					++this.moves;
				} else {
					this.done = true; //暂停动作
				}
				break;
			case 4:
				if(this.moves < 10) {
					target.setX(targetx + 5f);
					++this.moves;
				} else {
					this.state = 5;
				}
				break;
			case 5: 
				if(this.moves < 15) {
					target.setX(targetx + 2.5f);
					++this.moves;
				} else {
					this.done = true; //暂停动作
				}
				break;
			}
		}
	}
	
	//当前的动作是否空闲
	public boolean isIdle() {
		// Only the active moves 1, 2 and 4 count as busy; neutral and the follow-up states 3 and 5
		// count as idle.
		boolean idle = true;
		
		switch(this.state) {
		case 1:
		case 2:
		case 4:
			idle = false;
			break;
		default:
			idle = true;
			break;
		}
		
		return idle;
	}
}
