package com.quaravio.freekick.util;

/**
 * 这是带by_myself标志的信息记录类型
 * 
 *
 */
public class ExtendedInfoRecord extends InfoRecord {
	/**
	 * The map's by_myself flag: 1 for a map made here, 0 for a downloaded one.
	 */
	private int byMyself;
	private String label;
	public ExtendedInfoRecord() {
		super();
	}
	public void setByMyself(int byMyself){
		this.byMyself=byMyself;
	}
	public void setLabel(String label){
		this.label=label;
	}
	public int getByMyself(){
		return this.byMyself;
	}
}
