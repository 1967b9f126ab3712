/*
 * A level info record with title, group, tag and weight, filled from a colon-separated line or
 * through the setters and copyFrom.
 */
package com.quaravio.freekick.util;

public class InfoRecord {
	protected String group; // 关卡组
	protected String tag; // 标签
	protected String title; // 标题
	protected float weight; // 权重
	public InfoRecord(){
		
	}
	/**
	 * Fields go in order title:group:tag:weight. Missing trailing fields keep their defaults and
	 * extra fields are ignored. Example: "A:g1:t:1.5" gives title A, group g1, tag t and weight
	 * 1.5. A non-numeric weight throws NumberFormatException.
	 */
	public InfoRecord(String line){
		String[] fields=line.split(":");
		for (int index=0;index<fields.length;index++){
			switch(index){
				case 0:
					this.title=fields[index].trim();
					break;
				case 1:
					this.group=fields[index].trim();
					break;
				case 2:
					this.tag=fields[index].trim();
					break;
				case 3:
					this.weight=Float.parseFloat(fields[index]);
					break;
				default:
					break;
			}
		}
	}
	public String getTitle(){
		return this.title;
	}
	public void setWeight(float weight){
		this.weight=weight;
	}
	/**
	 * Copies all four fields through the setters; a null record throws NullPointerException.
	 */
	public void copyFrom(InfoRecord record){
		this.setGroup(record.getGroup());
		this.setTag(record.getTag());
		this.setTitle(record.getTitle());
		this.setWeight(record.getWeight());
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public float getWeight() {
		return weight;
	}
	
}
