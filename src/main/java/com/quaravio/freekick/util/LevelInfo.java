/*
 * Holds one level's number, kind, wall size and kick, wall and keeper points, read by
 * LevelRecord.copyFrom.
 */
package com.quaravio.freekick.util;

import android.util.Log;

/**
 * 从以冒号分隔的字符串中解析出的关卡信息.
 */
public class LevelInfo {
	
	private int number; //编号
	private int kind; //关卡种类
	private int wallCount; //人墙人数
	private Vec2 kickPoint;
	private Vec2 wallPoint;
	private Vec2 keeperPoint;
	
	public LevelInfo() {
		kickPoint = new Vec2();
		wallPoint = new Vec2();
		keeperPoint = new Vec2();
	}
	
	/**
	 * Fields are ":" separated: number:kind:wallCount:x,y:x,y:x,y. Missing fields keep defaults;
	 * extra fields are logged; a bad number throws.
	 */
	public LevelInfo(String level) {
		// Example: "3:1:4:100,240:240,110:95,100" gives number 3, kind 1, wall 4, kick (100,240),
		// wall (240,110) and keeper (95,100). split drops trailing empty fields, and an empty
		// string fails in parseInt. A point without a comma throws ArrayIndexOutOfBoundsException.
		// This constructor does not create the default Vec2s, so a point missing from the string
		// stays null.
		String[] nums = level.split(":");
		
		for(int i = 0; i < nums.length; ++i) {
			switch(i) {
			case 0: //编号
				number = Integer.parseInt(nums[i]);
				break;
			case 1: //关卡种类
				kind = Integer.parseInt(nums[i]);
				break;
			case 2: //人墙人数
				wallCount = Integer.parseInt(nums[i]);
				break;
			case 3: //踢球点
				String[] p1 = nums[i].split(",");
				kickPoint = new Vec2(Float.parseFloat(p1[0]), Float.parseFloat(p1[1]));
				break;
			case 4: //人墙的位置
				String[] p2 = nums[i].split(",");
				wallPoint = new Vec2(Float.parseFloat(p2[0]), Float.parseFloat(p2[1]));
				break;
			case 5: //守门员的位置
				String[] p3 = nums[i].split(",");
				keeperPoint = new Vec2(Float.parseFloat(p3[0]), Float.parseFloat(p3[1]));
				break;
			default:
				Log.d("LevelInfo", "info loader error");
				break;
			}
		}
	}
	
	public int getKind() {
		return kind;
	}
	
	public int getWallCount() {
		return wallCount;
	}
	
	public Vec2 getKickPoint() {
		return kickPoint;
	}
	
	public Vec2 getWallPoint() {
		return wallPoint;
	}
	
	public Vec2 getKeeperPoint() {
		return keeperPoint;
	}
}
