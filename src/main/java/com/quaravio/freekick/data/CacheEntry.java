/*
 * Holds one leaderboard snapshot: a shallow copy of the given ranks map plus its creation time, so
 * its age can be measured in milliseconds.
 */
package com.quaravio.freekick.data;

import java.util.HashMap;
import java.util.Map;

class CacheEntry 
{
	final LeaderboardCache owner;
	private long timestamp;
	private Map values;
	

	public CacheEntry(LeaderboardCache cache, Map ranks) 
	{
		owner = cache;
		timestamp = System.currentTimeMillis();
		values = new HashMap(); 
		values.putAll(ranks);
	}

	public long getAge() 
	{ 
		return System.currentTimeMillis() - timestamp; 
	}

	public Map getValues() 
	{ 
		return values; 
	}
}
