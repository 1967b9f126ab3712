/*
 * Holds one leaderboard row: rank, name, replay text, score and level, with setters for all five
 * and getters for all but level.
 */
package com.quaravio.freekick.util;

public class RankEntry
{
	private int rank;
	private String name;
	private String replay;
	private int score;
	private int level;
	
	public void setRank(int r)
	{
		rank = r;
	}
	public int getRank()
	{
		return rank;
	}
	public void setName(String n)
	{
		name = n;
	}
	public String getName()
	{
		return name;
	}
	public void setReplay(String r)
	{
		replay = r;
	}
	public String getReplay()
	{
		return replay;
	}
	public void setScore(int s)
	{
		score = s;
	}
	public int getScore()
	{
		return score;
	}
	public void setLevel(int l)
	{
		level = l;
	}
	
}
