package com.quaravio.freekick.util;

/**
 * 数据记录类型
 * 在InfoRecord基础上增加了：评分、难度标识符和备注
 * 
 *
 */
public class RatedInfoRecord extends InfoRecord {
	float rate; // 评分
	String label; // 难度标识符
	String note; // 备注
	public RatedInfoRecord(){
		super();
	}
	/**
	 * Copies rate and label on top of the base fields; note is not copied.
	 */
	public void copyFrom(RatedInfoRecord record){
		super.copyFrom(record);
		this.setRate(record.getRate());
		this.setLabel(record.getLabel());
	}
	public void setRate(float rate){
		this.rate=rate;
	}
	public void setLabel(String label){
		this.label=label;
	}
	public float getRate(){
		return this.rate;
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
