package com.quaravio.freekick.util;

/**
 * 一个关卡结构.
 */
public class LevelRecord {

	private int kind; //关卡种类
	private int stars; //关卡得分
	private Vec2 kickPoint;
	private Vec2 ballPoint;
	private Vec2 targetPoint;
	
	/**
	 * Defaults: kind -1 and two stars; all three points start at the zero vector.
	 */
	public LevelRecord() {
		kind = -1;
		stars = 2;
		kickPoint = new Vec2();
		ballPoint = new Vec2();
		targetPoint = new Vec2();
	}
	
	/**
	 * Builds the points from the kind's preset layout; see the Vec2 (point, kind, relative)
	 * constructor.
	 */
	public LevelRecord(int kind) {
		this.kind = kind;
		stars = 2;
		kickPoint = new Vec2(3, this.kind, 0);
		ballPoint = new Vec2(1, this.kind, 0);
		targetPoint = new Vec2(2, this.kind, 0);
	}
	
	public int getKind() {
		return kind;
	}
	
	public void setBallHeight(float height) {
		ballPoint.setY(height);
	}
	
	/**
	 * Only the target x follows the new kind; kick and ball points keep their old values.
	 */
	public void setKind(int kind) {
		this.kind = kind;
		
		float offset = getKindX();
		targetPoint.x = offset;
	}
	
	/**
	 * Copies field by field into this record's own Vec2 objects, so the source's points are never
	 * shared.
	 */
	public void copyFrom(LevelRecord r) {
		kickPoint.setX(r.getKickPoint().x);
		kickPoint.setY(r.getKickPoint().y);
		
		targetPoint.setX(r.getTargetPoint().x);
		targetPoint.setY(r.getTargetPoint().y);
		
		ballPoint.setX(r.getBallPoint().x);
		ballPoint.setY(r.getBallPoint().y);
		
		kind = r.getKind();
		stars = r.getStars();
	}
	
	public void copyFrom(LevelInfo info) {
		kickPoint.setX(info.getKickPoint().x);
		kickPoint.setY(info.getKickPoint().y);
		
		targetPoint.setX(info.getTargetPoint().x);
		targetPoint.setY(info.getTargetPoint().y);
		
		ballPoint.setX(info.getBallPoint().x);
		ballPoint.setY(info.getBallPoint().y);
		
		kind = info.getKind();
		stars = info.getStars();
	}
	
	public int getStars() {
		return stars;
	}
	
	/**
	 * Only x is scaled by WallConfig.offsetX; y is returned unscaled.
	 */
	public float getKickX() {
		return kickPoint.x * WallConfig.offsetX;
	}
	
	public float getKickY() {
		return kickPoint.y;
	}
	
	public float getBallX() {
		return ballPoint.x * WallConfig.offsetX;
	}
	
	public float getBallY() {
		return ballPoint.y;
	}
	
	public float getTargetX() {
		return targetPoint.x * WallConfig.offsetX;
	}
	
	public float getTargetY() {
		return targetPoint.y;
	}
	
	/**
	 * Stars stay within 0..7: addStar stops at 7 and removeStar stops at 0.
	 */
	public void addStar() {
		if(stars < 7) { //最多7颗
			++stars;
		}
	}
	
	public void removeStar() {
		if(stars > 0) {
			--stars;
		}
	}
	
	public void resetStars() {
		stars = 0;
	}
	
	/**
	 * Unknown kinds, including the default -1, give an offset of 0.
	 */
	public float getKindX() {
		float offset = 0f;
		
		//偏移量
		switch(kind) {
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
	
	public Vec2 getTargetPoint() {
		return targetPoint;
	}
	
	public Vec2 getKickPoint() {
		return kickPoint;
	}
	
	public Vec2 getBallPoint() {
		return ballPoint;
	}
}
