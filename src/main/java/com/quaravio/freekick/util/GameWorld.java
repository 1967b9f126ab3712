package com.quaravio.freekick.util;

import android.graphics.RectF;
import android.util.Log;

import com.quaravio.freekick.game.SoundPlayer;


/**
 * Singleton holding one shot's ball, wall, keeper, kick animation and goal bounds; state drives
 * how a shot is resolved.
 */
public class GameWorld {
	
	private static GameWorld instance;
	int width;
	int height;
	BallPhysics ball;
	WallLayout wall;
	KickAnimator kickAnimator;
	FieldBounds gate;
	KeeperController keeper;
	
	private boolean goalScored;
	private SoundPlayer soundPlayer;
	
	// 0 idle, 1 goal, 2 off target, 3 hit the bar, 4 saved, 5 shot resolved
	int state;
	private GameWorld(int width, int height) {
		this.width = width;
		this.height = height;
		
		soundPlayer = SoundPlayer.getInstance();
		
		ball =new BallPhysics();
		wall = new WallLayout();
		
		keeper = new KeeperController();
		kickAnimator =new KickAnimator();
		gate = new FieldBounds();
	}
	
	/**
	 * Width and height are used only on the first call; later calls return the existing world
	 * unchanged until destroy() clears it.
	 */
	public static GameWorld create(int width, int height) {
		if (instance == null) instance = new GameWorld (width,height);
		return instance;
	}
	
	public static GameWorld getInstance() {
		return instance ;
	}
	
	public static void destroy() {
		instance = null;
	}
	
	
	/**
	 * A new outcome is computed only while idle (0); bar hits and saves return to 0 so the ball
	 * keeps flying and can be resolved again, while goal and off target park at 5.
	 */
	private void updateState() {
		if (state ==0) {
			state = computeState();
		}
		switch (state) {
		case 0:   
				break;
				
		case 1:
			Log.d("----------", "goal");
			goalScored=true;
			ball.setMode(1);
			keeper.setPaused(true);
			state = 5;
			break;
			
		case 2:
			Log.d("----------", "off");
			ball.setMode(2);
			keeper.setPaused(true);
			state = 5;
			break;
			
		case 3:
			Log.d("----------", "gate_bar");
			soundPlayer.playBar(0);
			ball.setMode(3);
			ball.speedZ *= -1;
			state = 0;
			break;
			
		case 4:
			Log.d("----------", "saved");
			ball.setMode(4);
			soundPlayer.playShoot();
			ball.bounceOff(keeper.state);
			state = 0;
			break;
			
		default:
			// goalScored stays true for exactly one extra step after the goal, then is cleared
			// while in state 5.
			if (goalScored) {goalScored=false;}
			if (bounceOffBar()) {
				soundPlayer.playBar(1);
				state = 5;
			}
			break;	
		}	
	}
	
	private boolean bounceOffBar(){
		boolean bounced = false;
		if (ball.isInGoalZone()) {
			ball.applySpinEffect(16384);
			ball.speedZ *= -1;
			bounced = true;
		}
		return bounced;
	}
	
	/**
	 * Only checked once the keeper is idle; the x limits scale with WallConfig.offsetX while the y
	 * limits do not.
	 */
	private boolean isOutOfBounds() {
		if (keeper.isIdle()) {
			if (ball.isStopped()) {
				return true;
			}
			if (ball.worldY >= 370.0F||
					ball.worldY <= -50 ) {
				return true;
			}
			if (ball.worldX >= 530.0F *
					WallConfig.offsetX ||
				ball.worldX <= -50* WallConfig.offsetX) 
				{	return true;
			}
		}		
		return false;
	}
	
	/**
	 * Checks run in order: keeper block first, then goal mouth, then wide beyond margin, then
	 * height; anything inside the margin but not in goal is the bar unless it is more than half a
	 * margin above the top.
	 */
	private int computeState() {
		int nxtState = state;
		
		
		if (ball.isAtGoalLine()) {
					
			float x = ball.getLandingX();
			// The height is truncated to a whole number before the comparisons.
			float y = (int) ball.height;
			float margin = gate.margin;
			RectF gate = this.gate.getBallRect();
			Log.d("world_isGoal","x:  "+x+ "  "+"y:  "+y+"top"+gate.top);
			Log.d("world_isGoal_Gate","left::  "+gate.left+"right:: "+gate.right);
			float keeperWidth = keeper.getPlayerWidth();
			float keeperFootHeight = keeper.getHorizontalOffset();
			float keeperHeight =keeper.getPlayerHeight();  
			float target= this.keeper.target.x;
			if (x >= target- keeperWidth/2 && 
					x <= target+ keeperWidth/2 &&
					y <= keeperHeight && y>= keeperFootHeight
					) {
				nxtState = 4;			
			}
			else if (x > gate.left && x< gate.right
					&&
	    			y < gate.top
	    			) {
					nxtState = 1;
				}	
			else if (x < gate.left-margin || x > gate.right + 
					margin   ) {
				nxtState = 2;
			}
			else {
				if (y > gate.top +margin/2) {
					nxtState = 2;
				} else {
					nxtState =3;
				}
			}
		}
		return nxtState;	
	}
	
	public void reset() {
		state = 0;
		goalScored = false;
		ball.reset();
		wall.rebuild();
		keeper.start();
		kickAnimator.reset();
		gate.updateRects();
	}
	
	public void updateBall(float speedX,float speedY, float speedZ,
						float curve, float gravity) {
		ball.setVelocity(speedX, speedY, speedZ, curve,gravity);
		kickAnimator.updateSide(speedX);
	}
	
	/**
	 * While the kick animation is still advancing the frame is spent on animation and physics is
	 * skipped; returns false once the ball is out of play.
	 */
	public boolean step() {
		if (kickAnimator.advance()) {
			return true;
		}
		ball.update();
		keeper.update();
		updateState();
		// Collisions are checked after the state update, so a bounce set in updateState applies
		// before the next move.
		ball.checkCollisions();
		return !isOutOfBounds();
	}
	
	public boolean isHittingWall() {
		RectF rect=wall.getBounds();
		float x = ball.worldX;
	    float y = ball.height;
	    float spin = ball.spin;
	    
	    boolean isHit = false;
	    // The wall's horizontal span is widened by half the spin on each side.
	    isHit =x >= rect.left-spin/2 && x <= rect.right+spin/2
		    	&& y <= rect.top;
	    Log.d("world_hitwall","y::  "+y);
	    return isHit;
	}
	
	public int getBallState() {
		return ball.state;
	}
	
	public boolean isGoal() {
		return goalScored;
	}
	
		

}
