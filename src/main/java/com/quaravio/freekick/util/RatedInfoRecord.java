package com.quaravio.freekick.util;

/**
 * 数据记录类型
 * 在InfoRecord基础上增加了：速度值、难度标识符和备注
 * 
 *
 */
public class RatedInfoRecord extends InfoRecord {
	float speed; // 速度值
	String label; // 难度标识符
	String note; // 备注
	public RatedInfoRecord(){
		super();
	}
	/**
	 * Copies speed and label on top of the base fields; note is not copied.
	 */
	public void copyFrom(RatedInfoRecord record){
		super.copyFrom(record);
		this.setSpeed(record.getSpeed());
		this.setLabel(record.getLabel());
	}
	public void setSpeed(float speed){
		this.speed=speed;
	}
	public void setLabel(String label){
		this.label=label;
	}
	public float getSpeed(){
		return this.speed;
	}
	public void setNote(String note){
		this.note=note;
	}
	public String getLabel(){
		return this.label;
	}
	public String getNote(){
		return this.note;
	}
}
