package com.quaravio.freekick.util;

/**
 * 保存x, y两个值的简单类.
 */
public class Vec2 implements Cloneable {
	
	public float x, y;
	
	public Vec2() {
		
	}
	
	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * kind sets a base x; point type 1 is the wall at (240,110), 2 the keeper at y 100, 3 the kick
	 * at mirrored x and y 240. The relative value is unused.
	 */
	public Vec2(int point, int kind, int relative) {
		//X轴偏移量
		switch(kind) {
		case 0:
			x = 240f;
			break;
		case 1:
			x = 120f;
			break;
		case 2:
			x = 360f;
			break;
		}
		
		//点的类型
		switch(point) {
		case 1:
			x = 240f;
			y = 110;
			break;
		case 2:
			y = 100f;
			break;
		case 3:
			// Mirrors across the 480 width, e.g. kind 1 gives x 360.
			x = 480f - x;
			y = 240f;
			break;
		}
	}
	
	//x为负时向右移动20
	public void nudgeX() {
		// Each call moves a negative x 20 right; non-negative x is left as is.
		if(this.x < 0f) {
			this.x += 20f; 
		}
	}
	
	//设定新的x坐标
	public void setX(float x) {
		this.x = x;
	}
	
	//设定新的y坐标
	public void setY(float y) {
		this.y = y;
	}
	 
	//使用Object的浅拷贝
	@Override
	protected Object clone() {
		// Returns null if cloning fails, though implementing Cloneable keeps that from happening.
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			
		}
		
		return o;
	}
}
