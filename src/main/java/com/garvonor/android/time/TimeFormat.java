/*
 * Formats milliseconds as zero-padded minutes and seconds; for example, 125000 gives 02:05.
 */
package com.garvonor.android.time;

public class TimeFormat {
	public static String formatTime(long time){
		StringBuffer sb=new StringBuffer();
		long min=time/(1000*60);
		long sec=(time-min*1000*60)/(1000);
		if (min<10) 
			sb.append("0");
		sb.append(min);
		sb.append(":");
		if (sec<10)
			sb.append("0");
		sb.append(sec);
		return sb.toString();
	}
}
