/*
 * Editable level: a kind, a wall of 0 to 7 players, and kick, wall and keeper points in a base
 * space 480 wide. The x getters scale by WallConfig.offsetX, while y values are returned unscaled.
 * copyFrom fills this record's own Vec2s from another record or a LevelInfo.
 */
package com.quaravio.freekick.util;

/**
 * 一个关卡结构.
 */
public class LevelRecord {

	private int kind; //关卡种类
	private int wallCount; //人墙人数
	private Vec2 kickPoint;
	private Vec2 wallPoint;
	private Vec2 keeperPoint;
	
	/**
	 * Defaults: kind -1 and a wall of two; all three points start at the zero vector.
	 */
	public LevelRecord() {
		kind = -1;
		wallCount = 2;
		kickPoint = new Vec2();
		wallPoint = new Vec2();
		keeperPoint = new Vec2();
	}
	
	public LevelRecord(int kind) {
		this.kind = kind;
		wallCount = 2;
		// Uses Vec2's (point, kind) constructor. Kind 1 gives kick (360,240), wall (240,110) and
		// keeper (120,100); kind 0 puts both keeper and kick at x 240.
		kickPoint = new Vec2(3, this.kind, 0);
		wallPoint = new Vec2(1, this.kind, 0);
		keeperPoint = new Vec2(2, this.kind, 0);
	}
	
	public int getKind() {
		return kind;
	}
	
	public void setWallY(float height) {
		wallPoint.setY(height);
	}
	
	/**
	 * Only the keeper x follows the new kind; kick and wall points keep their old values.
	 */
	public void setKind(int kind) {
		this.kind = kind;
		
		float offset = getKindX();
		keeperPoint.x = offset;
	}
	
	public void copyFrom(LevelRecord r) {
		// Values go into the existing Vec2s rather than taking the source's objects, so later
		// edits on either side stay separate.
		kickPoint.setX(r.getKickPoint().x);
		kickPoint.setY(r.getKickPoint().y);
		
		keeperPoint.setX(r.getKeeperPoint().x);
		keeperPoint.setY(r.getKeeperPoint().y);
		
		wallPoint.setX(r.getWallPoint().x);
		wallPoint.setY(r.getWallPoint().y);
		
		kind = r.getKind();
		wallCount = r.getWallCount();
	}
	
	public void copyFrom(LevelInfo info) {
		kickPoint.setX(info.getKickPoint().x);
		kickPoint.setY(info.getKickPoint().y);
		
		keeperPoint.setX(info.getKeeperPoint().x);
		keeperPoint.setY(info.getKeeperPoint().y);
		
		wallPoint.setX(info.getWallPoint().x);
		wallPoint.setY(info.getWallPoint().y);
		
		kind = info.getKind();
		wallCount = info.getWallCount();
	}
	
	public int getWallCount() {
		return wallCount;
	}
	
	public float getKickX() {
		// Example: offsetX 1.5 turns a stored x of 240 into 360.
		return kickPoint.x * WallConfig.offsetX;
	}
	
	public float getKickY() {
		return kickPoint.y;
	}
	
	public float getWallX() {
		return wallPoint.x * WallConfig.offsetX;
	}
	
	public float getWallY() {
		return wallPoint.y;
	}
	
	public float getKeeperX() {
		return keeperPoint.x * WallConfig.offsetX;
	}
	
	public float getKeeperY() {
		return keeperPoint.y;
	}
	
	/**
	 * The wall holds 0..7 players: addToWall stops at 7 and removeFromWall stops at 0.
	 */
	public void addToWall() {
		if(wallCount < 7) { //最多7人
			++wallCount;
		}
	}
	
	public void removeFromWall() {
		if(wallCount > 0) {
			--wallCount;
		}
	}
	
	public void clearWall() {
		wallCount = 0;
	}
	
	public float getKindX() {
		float offset = 0f;
		
		//偏移量
		switch(kind) {
		// Keeper x for each kind: 240 for kind 0, 95 for kind 1, 385 for kind 2, and 0 for any
		// other kind, including the default -1.
		case 0:
			offset = 240f;
			break;
		case 1:
			offset = 95f;
			break;
		case 2:
			offset = 385f;
			break;
		}
		
		return offset;
	}
	
	public Vec2 getKeeperPoint() {
		return keeperPoint;
	}
	
	public Vec2 getKickPoint() {
		return kickPoint;
	}
	
	public Vec2 getWallPoint() {
		return wallPoint;
	}
}
