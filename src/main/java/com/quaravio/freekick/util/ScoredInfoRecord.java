/*
 * InfoRecord with an added float score, which starts at 0.
 */
package com.quaravio.freekick.util;

/**
 * 数据记录类型
 * 在InfoRecord基础上增加了得分
 * 
 *
 */
public class ScoredInfoRecord extends InfoRecord {
	private float score;
	
	public void setScore(float score){
		this.score=score;
	}
	public float getScore(){
		return this.score;
	}
	
}
