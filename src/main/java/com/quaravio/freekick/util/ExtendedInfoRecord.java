package com.quaravio.freekick.util;

/**
 * 这是带列表索引的信息记录类型
 * 
 *
 */
public class ExtendedInfoRecord extends InfoRecord {
	/**
	 * Position of this record in its list, kept alongside the base fields.
	 */
	private int index; // 列表索引
	private String label;
	public ExtendedInfoRecord() {
		super();
	}
	public void setIndex(int index){
		this.index=index;
	}
	public void setLabel(String label){
		this.label=label;
	}
	public int getIndex(){
		return this.index;
	}
}
