/*
 * Simulates one free-kick ball frame by frame in coordinates relative to the pitch's ball start:
 * posX is lateral, depth falls as positive speedZ carries the ball forward, and height is
 * vertical. update() saves the prev* values, moves the ball, bounces it on the ground, advances
 * the sprite frame and maps the result to worldX/worldY. checkCollisions() must then run in the
 * same frame, because its goal-barrier and side tests look for edges crossed between prev* and the
 * current values. Before use, reset() must run once GameWorld exists, and the cooldown counters
 * rate-limit repeated bounces.
 */
package com.quaravio.freekick.util;

import android.graphics.RectF;
import android.util.Log;

import com.quaravio.freekick.game.FieldLayout;
import com.quaravio.freekick.game.SoundPlayer;

public class BallPhysics
{
	/**
	 * Each counter counts frames since its last handled contact; update raises all four, and
	 * handlers zero them and need at least 20 (10 for cooldownNet) before acting again.
	 */
	int cooldownBack;
	int cooldownHit;
	int cooldownSide;
	int cooldownNet;
	
	float posX;
	/**
	 * Change in depth per unit of posX over the last frame; zFromX, xFromZ and getLandingX project
	 * along this line.
	 */
	float slope;
	float worldX,worldY;
	
	float speedX, speedY, speedZ;
	/**
	 * Polar form of (speedX, speedZ); in mode 0 update rebuilds the components from it each frame.
	 */
	float speed;
	float angle;
	
	float height;
	float depth;
	
	float spin;
	float drag;
	/**
	 * Added to angle every mode-0 frame, so a nonzero value bends the path; startCurve zeroes it.
	 */
	float spinAccum;
	
	int mode;
	int state;
	int frame;
	int curveCounter;
	
	/**
	 * Set by reset to worldY - 85; isAtGoalLine and getLandingX use -groundLevel as a depth.
	 */
	float groundLevel;
	float scale;
	boolean curving;
	private FieldLayout pitch;
	private SoundPlayer sounds;
	
	/**
	 * Snapshot taken at the start of update; every crossing test compares it with the new values.
	 */
	float prevX;
	float prevHeight;
	float prevDepth;
	float prevWorldX;
	
	public BallPhysics()
	{
		pitch = FieldLayout.getInstance();
		sounds = SoundPlayer.getInstance();
	}
	
	/**
	 * Projects the last frame's path to a world depth, e.g. slope 2, prevX 10, prevDepth -50,
	 * start (100, 300), x 115: delta 5, deltaz 10, z 260.
	 */
	private float zFromX(float x)
	{
		float delta = x - pitch.getBallStart().x - prevX;
		float deltaz = slope * delta;
		float z = pitch.getBallStart().y + prevDepth + deltaz;
		Log.d("ball_getSideZ", "deltaX:  "+delta+"deltaZ: "+deltaz+"z       "+z);
		return z;
	}
	
	/**
	 * Inverse of zFromX: walks from prevDepth along slope to depth z and returns the x offset by
	 * the start x.
	 */
	private float xFromZ(float z)
	{
		float x = (z - prevDepth)/slope + (pitch.getBallStart().x + prevX);
		return x;
	}
	
	private float computeSpeedZ()
	{
		return (float)(speed * Math.sin((double)angle));
	}
	
	private float computeSpeedX()
	{
		return (float)(speed * Math.cos((double)angle));
	}
	
	/**
	 * Height is divided by scale (1.28 after reset), so depth -40 and height 64 give start.y - 90.
	 */
	private void updateWorldPos()
	{
		worldX = pitch.getBallStart().x + posX * WallConfig.offsetX;
		worldY = pitch.getBallStart().y + depth - height/scale;
	}
	
	/**
	 * Rules are tried in order: mode 2 past the penalty line gives 0, mode 1 gives 1, and the band
	 * in front of the goal gives 2 only when height nears the net top, leaving state unchanged
	 * otherwise.
	 */
	private void updateState()
	{
		GameWorld game = GameWorld.getInstance();
		float ballDepth = pitch.getBallStart().y + depth;
		if (mode == 2 && ballDepth <= game.gate.getPenaltyRect().bottom)
			state = 0;
		else if (mode == 1)
		{
			state = 1;
		}
		else if (ballDepth <= game.gate.getGoalRect().bottom-2 && ballDepth > game.gate.getPenaltyRect().bottom)
		{
			if (height >= game.gate.getBallRect().top - 20)
				state = 2;
		}
		else if (depth >= -92)
			state = 3;
		else if (height > 52)
			state = 3;
		else
			state = 2;
	}
	

	
	/**
	 * Fires only when depth crosses -85 going down or -92 going up within one frame and GameWorld
	 * reports a wall hit; it then switches to mode 3 through setMode(6).
	 */
	private boolean checkPostHit()
	{		
		boolean hit = false;
		
		GameWorld game = GameWorld.getInstance();
		if (depth <= -85 && prevDepth >= -85 ||
			prevDepth <= -92 && depth >= -92)
		{
			if (game != null && game.isHittingWall())
			{
				setMode(6);
				hit = true;
			}
		}
		return hit;
	}
	
	private boolean checkNetSideHit()
	{
		float hitX = 0;
		boolean sideHit = false;
		boolean hit = false;
		GameWorld game;
		if (mode != 3)
		{
			game = GameWorld.getInstance();
			if (game != null)
			{
				float left = game.gate.getPenaltyRect().left;
				float right = game.gate.getPenaltyRect().right;
				
				// The four branches cover crossing each edge in both directions; the left edge is
				// tested first.
				if (left > worldX && left < prevWorldX)
				{
					sideHit = true;
					hitX = left;
				}
				else if (left < worldX && left > prevWorldX)
				{
					sideHit = true;
					hitX = left;
				}
				else if (right < worldX && right > prevWorldX)
				{
					sideHit = true;
					hitX = right;
				}
				else if (right > worldX && right < prevWorldX)
				{
					sideHit = true;
					hitX = right;
				}
				if (sideHit)
				{
					// In mode 1 an outward crossing counts at once; any other crossing must
					// project to a depth between the penalty and goal lines, below the net top.
					if ((mode == 1)&&
						!((hitX == right && speedX < 0)||
						(hitX == left && speedX > 0)))
					{
						worldX = hitX;
						hit = true;
						Log.d("net_center","goal hit Side");
					}
					else
					{
						if (height == 0)
							height = 0.1f;
						float penY = game.gate.getPenaltyRect().bottom;
						float goalY = game.gate.getGoalRect().bottom;
						float netY = game.gate.getBallRect().top;
						float faceZ = zFromX(hitX);
						float centerZ = faceZ;
						if (centerZ > penY && 
							centerZ < goalY &&
							height < netY)
						{
							hit = true;
							worldX = hitX;
							Log.d("net_center","real hit Side");
						}
					}
				}
			}
		}
		
		return hit;
	}
	
	
	/**
	 * When posX did not change, the float division yields an infinite or NaN slope.
	 */
	private float computeSlope()
	{
		float deltaX = posX - prevX;
		float deltaZ = depth - prevDepth;
		return deltaZ/deltaX;
	}

	/**
	 * Interpolates between min (delta 16) and max (delta 6), e.g. range 100, gravityX 50: refMax
	 * 1, min 0.99, max about 0.9933.
	 */
	public float computeGravityY(float range, float gravityX, float delta)
	{
		float refMax = gravityX/(range/2);
		float refMin = (float) (refMax - 100/Math.pow(range, 2));
		
		float max = (float) (refMax - 200f/3/Math.pow(range, 2)); 
		float min = refMin;
		float gravityY = (max-min) / 10 * (16-delta) + min;
		Log.d("Ball_grivatyY", "grivatyY::   "+gravityY+"     min:  "+min+"    max::   "+refMax);
		return gravityY;
	}
	
	/**
	 * Uses groundLevel as the distance and the launch angle from acos(speedX/speedSum); delta is
	 * in degrees.
	 */
	public float computeFlightTime(float speedX,float speedY, float delta, float speedSum)
	{
		double angle = Math.abs(Math.acos(speedX/speedSum));
		Log.d("ball_gettime", "angle:: "+Math.toDegrees(angle));
		double deltaRad = Math.toRadians(delta);
		double dis = groundLevel;
		double l = dis/Math.cos(angle-deltaRad/2);
		Log.d("ball_gettime", "l::: "+l+"   dis;::   "+groundLevel);
		double t = dis*deltaRad/(2*Math.sin(deltaRad/2+angle)*Math.sin(deltaRad/2)*speedSum);
		Log.d("ball_gettime", "t:::   "+t+"  delta::  "+delta+"  delta::: "+Math.toDegrees(angle-deltaRad/2));
		return (float)t;
	}
	public void reset()
	{
		// Without a GameWorld instance every field keeps its old value.
		if (GameWorld.getInstance() != null && pitch != null)
		{
			posX = 0.0f;
			height = 0.0f;
			depth = 0.0f;
			speedX = 0.0f;
			speedY = 0.0f;
			speedZ = 0.0f;
			slope = 0.0f;
			curveCounter = 0;
			// Starting at 20 lets the first contact of a kick be handled immediately.
			cooldownBack = 20;
			cooldownHit = 20;
			cooldownSide = 20;
			cooldownNet = 20;
			mode = 0;
			state = 3;
			drag = 0.35f;
			spinAccum = 0.0f;
			worldX = pitch.getBallStart().x;
			worldY = pitch.getBallStart().y;
			frame = 4;
			spin = 8.0f;
			groundLevel = worldY - 85.0f;
			scale = 1.28f;
			curving = false;
		}
	}
	
	public void setVelocity(float x, float y, float z, float spinRate, float drag)
	{
		// The spin rate accumulates across calls rather than replacing the previous rate.
		this.spinAccum += spinRate;
		this.drag = drag;
		
		speedX = x;
		speedY = y;
		speedZ = z;
		speed = (float) Math.sqrt(Math.pow(speedX, 2) + Math.pow(speedZ, 2));
		// acos gives 0..π, so mode 0 rebuilds a speedZ that is not negative until spinAccum turns
		// the angle.
		angle = (float) Math.acos(x/speed);
	}
	
	/**
	 * After the z reversal and the 65/85/62 percent damping, codes 1, 2 and 4 force speedY up,
	 * speedX negative or speedX positive, each at 1.5 times its size.
	 */
	public void bounceOff(int distance)
	{
		
		speedZ *= -1.0f;
		applySpinEffect(16384);
		switch(distance)
		{
			case 1:
				speedY = 1.5f * Math.abs(speedY);
				break;
			case 2:
				speedX = -1.5f * Math.abs(speedX);
				break;
			case 4:
				speedX = 1.5f * Math.abs(speedX);
				break;
			default:
				break;
		}
		// A damped speedX of 1.0 is raised to 2.5; zero becomes -2.5.
		if (Math.abs(speedX) < 2.5f)
			speedX = speedX > 0 ? 2.5f : -2.5f;
		if (Math.abs(speedZ) < 2.5f)
			speedZ = speedZ > 0 ? -2.5f : -2.5f;
	}

	
	/**
	 * Clamps curve so angle plus curve stays within 10..170 degrees, e.g. angle 30 and curve -25
	 * give -20.
	 */
	public float computeRealCurve(float speedX, float speedY, float curve, float speedSum)
	{
		Log.d("ball_getRealCurve", "real curve::  "+curve);
		double angle = Math.toDegrees(Math.acos(speedX/speedSum));
		double realCurve = curve + angle;
		if (realCurve < 10.0)
		{
			curve =  (float) (10.0 - angle);
		}
		else if (realCurve > 170.0)
		{
			curve = (float) (170.0 - angle);
		}
		Log.d("ball_getRealCurve", "real curve::  "+curve+"    angle::   "+angle+"  realfinish::  "+(angle+curve));
		return curve;
	}
	
	public void update()
	{
		cooldownBack ++;
		cooldownHit ++;
		cooldownSide ++;
		cooldownNet ++;
		
		prevX = posX;
		prevHeight = height;
		prevDepth = depth;
		prevWorldX = worldX;
		
		// posX moves by the previous speedX; in mode 0 depth then moves by the speedZ just rebuilt
		// from angle.
		posX+= speedX;
		// in mode 0 the speed follows the curving angle
		if (mode == 0)
		{
			speedX = computeSpeedX();
			speedZ = computeSpeedZ();
			angle += spinAccum;
		}
		depth  -= speedZ;
		speedY-= drag;
		height += speedY;
		if (height <= 0)
		{
			sounds.playGround();
			applySpinEffect(16384);
			// The ground bounce damps first, so speedY -4 becomes -3.4 and then 2.55.
			speedY *= -0.75f;
			height = 0;
		}
		
		slope = computeSlope();
		
    	if (curving)
    	{
    		// The counter matches the limit on every fourth update, or every ninth when the signed
    		// speed sum is under 5.
    		int limit = getSpeedSum() < 5.0f ? 8 : 3;
    		if (curveCounter++ == limit)
    		{
    			frame = (frame+1)%11;
    			curveCounter = 0;
    		}
    	}
    	else
    	{
    		frame = (frame+1)%11;
    	}

		// Integer steps: depth -250 gives 6.
		spin = 8-(int )(Math.abs(depth)/100);
		
		updateWorldPos();
		
		// checkPostHit runs first, so it can change the mode even while the cooldown blocks the
		// bounce.
		if (checkPostHit() && (cooldownBack >= 20))
		{
			cooldownBack = 0;
			applySpinEffect(16384);
			
			speedZ*= -1.0f;
			// Magnitudes between 4.5 and 7 become 7, and the ball is then placed just outside the
			// -85..-92 band on the side it is moving toward.
			if (Math.abs(speedZ) < 7.0f && Math.abs(speedZ) > 4.5f)
			{
				if (speedZ > 0)
					speedZ = 7.0f;
				if (speedZ < 0)
					speedZ = -7.0f;
			}
			if (speedZ >= 0)
				depth = -93.0f;	
			else
				depth = -84.0f;	
		}
	}
	/**
	 * Keeps these percentages of x/y/z: 256 gives 35/85/7, 512 gives 55/25/7, 768 gives 55/85/17,
	 * 16384 gives 65/85/62 and any other code 55/55/7.
	 */
	public void applySpinEffect(int dir)
	{
		int degradeZ = 5;
		int degradeY;
		int degradeX;
		
		switch(dir)
		{
			case 256:
				degradeX = 30;
				degradeY = 80;
				break;
			case 512:
				degradeY = 20;
				degradeX = 50;
				break;
			case 768:
				degradeZ = 15;
				degradeY = 80;
				degradeX = 50;
				break;
			case 16384:
				degradeZ = 60;
				degradeX = 60;
				degradeY = 80;
				break;
			default:
				degradeY = 50;
				degradeX = 50;
				break;
		}
		
		float currX = speedX;
		float currY = speedY;
		float currZ = speedZ;
		
		// keep only the given percentage of each speed component
		speedX = (degradeX + 5) / 100.0f * currX;
		speedY = (degradeY + 5) / 100.0f * currY;
		speedZ = (degradeZ + 2) / 100.0f * currZ;
		// Mode 0 rebuilds x and z from speed each frame, so speed takes the damping too.
		speed = (float) Math.sqrt(Math.pow(speedX, 2) + Math.pow(speedZ, 2));
		
		// Every damping call also stops the mode-0 curving and switches to the slower curve frame
		// rate.
		startCurve();
	}
	
	
	/**
	 * Call after update. A back hit reverses z, and in modes 2 and 1 it puts the ball 2 units in
	 * front of or behind the goal line point; a side hit reverses x.
	 */
	public void checkCollisions()
	{
		if (isHitBack())
		{
			if (cooldownHit >= 20){
				Log.d("hitback", "hitback");
				cooldownHit = 0;
				applySpinEffect(256);
				speedZ *= -1.0f;
				if (mode == 2)
				{
					speedZ = 2.0f;
					depth = pitch.getGoalLinePoints()[1].y - pitch.getBallStart().y - 2.0f;
				}
				else if (mode == 1)
				{
					depth = pitch.getGoalLinePoints()[1].y - pitch.getBallStart().y + 2.0f;
				}
			}
			// Runs even while the cooldown blocks the bounce.
			updateWorldPos();
		}
		if (checkNetSideHit())
		{
			if (cooldownSide >= 20)
			{
				cooldownSide = 0;
				applySpinEffect(768);
				
				speedX *= -1.0f;
				// In mode 2 a side bounce leaves speedX at least 1 in size.
				if (mode == 2 && Math.abs(speedX) < 1.0f)
				{
					if (speedX < 0)
						speedX = -1.0f;
					else if (speedX > 0)
						speedX = 1.0f;
				}
			}
		}
		updateState();
	}
	/**
	 * Codes 3 and 4 also move the ball 2 units past the goal-area point; 6 gives mode 3 without
	 * moving it; unknown codes give 0.
	 */
	public void setMode(int mode)
	{
		switch(mode)
		{
			case 1:
				this.mode = 1;
				if (speedZ < 2.0f)
					speedZ = 2.0f;
				break;
			case 2:
				this.mode = 2;
				break;
			case 3:
			case 4:
				this.mode = 3;
				depth = pitch.getGoalAreaPoints()[1].y - pitch.getBallStart().y + 2.0f;
				updateWorldPos();
				break;
			case 6:
				this.mode = 3;
				break;
			default:
				this.mode = 0;
				break;
		}
	}
	
	public boolean isHitBack()
	{
		boolean hit = false;
		float barrier;
		if (mode != 3)
		{
			GameWorld game = GameWorld.getInstance();
			if (game != null)
			{
				// The barrier is the penalty-line depth relative to the start, moved 3 units lower
				// in mode 2; a crossing in either direction counts.
				barrier = game.gate.getPenaltyRect().bottom - pitch.getBallStart().y;
				if (mode == 2)	
					barrier -= 3;
				
				if(	 (barrier >= prevDepth && barrier < depth) || 
					 (barrier <= prevDepth && barrier > depth))
				{
					if (mode == 1)
						hit = true;
					else
					{
						if (height == 0) 
							height = 0.1f;
						
						RectF ball = game.gate.getBallRect();
						// Outside mode 1 the crossing point must lie within the ball rectangle's x
						// range, with height at most its top.
						float x = xFromZ(barrier);
						if (x >= ball.left && x <= ball.right)
						{
							if (height <= ball.top)
							{
								hit = true;
								Log.d("back_center","x:;  "+x+"_y::  "+height);
							}
						}
					}
				}
			}
		}
		return hit;
	}

	public float getWorldDepth()
	{
		return depth + pitch.getBallStart().y;
	}

	public float getGroundDepth()
	{
		return groundLevel + depth;
	}
	
	/**
	 * True when world depth passes below 35 with speedZ positive, e.g. from 40 to 30.
	 */
	public boolean isInGoalZone()
	{
		float zFrom = pitch.getBallStart().y + depth; 
		float zTo = pitch.getBallStart().y + prevDepth;
		return(speedZ > 0 && zTo > 35.0f && zFrom < 35.0f);
	}
	
	public void startCurve()
	{
		spinAccum = 0;
		curving = true;
	}
	
	public boolean isStopped()
	{
		return( Math.abs(speedY) <= 1.5f &&
				Math.abs(speedX) < 1.5f &&
				Math.abs(speedZ) <= 1.5f &&
				 (height <= 0));
	}
	/**
	 * A signed sum, so components such as 3, -3 and 0 cancel to 0.
	 */
	public float getSpeedSum()
	{
		return (speedX+speedY+speedZ);
	}
	/**
	 * Extrapolates along slope from the previous point to depth -groundLevel, then scales by
	 * WallConfig.offsetX.
	 */
	public float getLandingX()
	{
		float changeZ = (-groundLevel) - prevDepth;
		float changeX = changeZ / slope;
		return pitch.getBallStart().x + (changeX + prevX) * WallConfig.offsetX;
	}
	public boolean isAtGoalLine()
	{
		// Counts only a downward crossing, at most once per 10 frames, and consumes the cooldown
		// when it does.
		if( ((depth <= -groundLevel) && (prevDepth >=  -groundLevel)) &&
				(cooldownNet >= 10))
		{
			cooldownNet = 0;
			return true;
		}
		return false;
	}
}
