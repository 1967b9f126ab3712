/*
 * Turns one swipe on the control view into a kick. The down and up points and the time between
 * them give a direction, a speed and a curve, which go through the ball's flight helpers and then
 * to the activity to start the shot. Touches are swallowed while the view is marked active.
 */
package com.quaravio.freekick.util;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;


class KickTouchListener implements View.OnTouchListener {
	final ControlView view;
	private float downX;
	private float downY;
	private long downTime;
	private float upX;
	private float upY;
	
	private int direction;
	private float velocityX; 
	private float power;
	private float velocityZ;
	private float curve; 
	private float curveY;

	public KickTouchListener(ControlView controlView) {
		this.view = controlView;
		resetSwipe();
	}

	private void resetSwipe() {
		direction = -1;
		velocityX = 0;
		power = 0;
		velocityZ = 0;
		curve = 0;
	}

	private void fireKick(long elapsed) 
	{
		resetSwipe();
		// Screen y grows downward, so a swipe that ends lower than it began is not a kick.
		if ((upY - downY) > 0) {
			return;
		}
		// Nudging equal coordinates keeps the slope, and the later division by the slope, away
		// from zero.
		if (upY == downY) {
			upY -= 0.2f;
		}
		if (upX== downX) {
			upX +=0.2f;
		}
		float gateX = view.getWidth() / 2;
		float gateY = view.getHeight() / 2;
		// The swipe is treated as the line y = slope*x + c. crossX is where it meets the centre
		// row, and y is its vertical offset at the centre column; these are the two legs from
		// which d is computed.
		float slope = (upY - downY) / (upX - downX); 
		float c = upY - slope * upX;
		float crossX = (gateY - c) / slope; 
		float y = slope * gateX + c; 
		y = Math.abs(gateY - y);
		float x = Math.abs(crossX - gateX);	
		// distance of the swipe line from the view centre
		float d = (y * x) / (float) Math.sqrt(Math.pow(y, 2)+ Math.pow(x, 2));
	
		if ((Math.abs(d) > 84.84F)) {
			return;
		}
		float footCurve = (((d * 60.0F) / 84.84F));
		
		float sx = (upX - downX);
		float sy = (upY - downY);
		
		velocityX = sx / elapsed; 			
		velocityZ = sy / elapsed;
		velocityX *= 5.0F/WallConfig.offsetX;
		velocityZ *= -5.0F;
		
		// clamp the kick speed to 10..20
		float s= (float) Math.sqrt(Math.pow(velocityX,2)+Math.pow(velocityZ,2));
		float n =  s;
		// Example: a raw speed s of 25 gives n = 20, so both components are scaled by 0.8 and keep
		// their direction.
		if (Math.abs(s) > 20.0F) {
			n = 20.0F;				
		}
		else if (Math.abs(s) < 10.0F)  {
			n= 10.0F;
			
		}
		velocityX = velocityX * n/s;
		velocityZ = velocityZ * n/s;
		
		power = n;
		// direction 0 gives a positive curve, 1 a negative one, by the side of the centre where
		// the swipe line crosses the centre row
		if (crossX > gateX){
			direction =0;
		} else{
			direction = 1;
		}
		
			// Curve grows linearly with d: d = 42.42 gives footCurve 30 and curve 45. Values under
			// 1 are raised to 1 before the sign is applied.
			curve = (float) footCurve / 60.0F * 90.0F; 
			if (curve < 1 ) {
				curve =1;
			}
			switch (direction) {							
			case 0:
				curve = Math.abs(curve);
				break;
				
			case 1:
				curve = -Math.abs(curve);
			default:
				break;
			}			
			GameWorld model = GameWorld.getInstance();
    		
			float realCurve =
					model.ball.computeRealCurve(velocityX, velocityZ, curve, n);
			float flightTime=
					model.ball.computeFlightTime(velocityX, velocityZ, realCurve, n);
			// The ball's curve angle, in radians, is spread over the flight time to give a
			// per-step rotation.
			float rotateStage = (float) (Math.toRadians(realCurve)/flightTime);
			float gravity= model.ball.computeGravityY(flightTime, power, n);
			power = n;
    		curve = rotateStage;
    		curveY = gravity;
    		
    		Log.d("controller", "sx::  "+velocityX+ "  sy::  "+power+"  sz:::   "+velocityZ
					+ "  curve::  "+curve+ "  curveY: " + curveY
					);
			view.activity.startGame(velocityX, power, velocityZ,
					rotateStage,gravity);
			view.active = true;
		
		
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (view.active) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = x;
			this.downY = y;
			this.downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			this.upX = x;
			this.upY = y;
			long dt = System.currentTimeMillis() - downTime;
			fireKick(dt);
			break;
		}
		return true;
	}
}
