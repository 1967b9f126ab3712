/*
 * Keeps one process-wide cache of leaderboard rank maps keyed by map ID, each wrapped in a
 * timestamped CacheEntry. Callers store a result with putEntry, read it with getLeaderboard, and
 * use isExpired to decide when to fetch again. removeEntry forces that refetch. loadReplay picks a
 * RankEntry from the cached "me" or "top" list and passes its replay data to ReplayManager.
 */
package com.quaravio.freekick.data;

import android.content.Context;

import com.quaravio.freekick.util.RankEntry;
import com.quaravio.freekick.util.ReplayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeaderboardCache extends BaseCoder
{
	private static LeaderboardCache instance;
	private Map entries;

	private LeaderboardCache(Context context)
	{
		this.context = context;
		entries = new HashMap();
	}

	public static LeaderboardCache getInstance(Context context)
	{
		if (instance == null) 
		{ 
			instance = new LeaderboardCache(context); 
		}
		return instance; 
	}

	/**
	 * An entry for mapID must exist, for example one checked with isExpired first, or the cast
	 * null has no getValues to call.
	 */
	public Map getLeaderboard(int mapID)
	{
		return ((CacheEntry)entries.get(mapID)).getValues();
	}

	public void loadReplay(int position, int mapID) 
	{
		CacheEntry entry = (CacheEntry)entries.get(mapID);
		String replay;
		// Position -1 selects the player's own row, the first item of the "me" list. Any other
		// value indexes the "top" list.
		if (position == -1) 
		{
			replay = ((RankEntry)((ArrayList)entry.getValues().get("me")).get(0)).getReplay();
		} 
		else 
		{
			replay = ((RankEntry)((ArrayList)entry.getValues().get("top")).get(position)).getReplay();
		}
		ReplayManager.getInstance(context).loadReplayData(replay);
	}

	public void putEntry(int mapID, Map ranks) 
	{
		CacheEntry entry = new CacheEntry(this, ranks);
		entries.put(new Integer(mapID), entry);
	}

	// update the leadboard by deleting old ranklist
	public void removeEntry(int mapID) 
	{
		entries.remove(mapID );
	}

	// check whether the leadboard described by input mapID need to update
	public boolean isExpired(int mapID)
	{
		CacheEntry entry = (CacheEntry) entries.get(mapID);
		// 10*60*1000 is 600000 ms, ten minutes. A missing entry also counts as expired.
		return entry == null || entry.getAge() >= 10*60*1000;
	}
}
