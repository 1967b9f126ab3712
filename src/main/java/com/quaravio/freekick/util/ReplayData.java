package com.quaravio.freekick.util;

/**
 * One recorded shot: the ball's speeds on x, y and z, its curve and its gravity, as
 * GameWorld.updateBall takes them.
 */
public class ReplayData {
	/**
	 * All five values are 0 until setValues is called; they are stored and returned unchanged.
	 */
	private float sx, sy, sz, curve, gravity;

	public void setValues(float sx, float sy, float sz, float curve, float gravity) {
		this.sx = sx;
		this.sy = sy;
		this.sz = sz;
		this.curve = curve;
		this.gravity = gravity;
	}

	public float getSx() {
		return sx;
	}

	public float getSy() {
		return sy;
	}

	public float getSz() {
		return sz;
	}

	public float getCurve() {
		return curve;
	}

	public float getGravity() {
		return gravity;
	}
}
