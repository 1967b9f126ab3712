/*
 * Holds one map list with the time it was last replaced. The list starts stale, with a timestamp
 * of -1, and becomes stale again 600000 ms, ten minutes, after setItems.
 */
package com.quaravio.freekick.data;

import java.util.ArrayList;

class TimedList 
{
	final MapListCache owner;
	private ArrayList items;
	private long timestamp;


	public TimedList(MapListCache cache) 
	{
		owner = cache;
		items = new ArrayList();
		timestamp = -1;
	}

	public ArrayList getItems() 
	{ 
		return items; 
	}

	public void setItems(ArrayList list) 
	{
		items.clear();
		items.addAll(list);
		timestamp = System.currentTimeMillis();
	}

	public boolean isStale() 
	{
		return System.currentTimeMillis() - timestamp >= 10*60*1000 || timestamp==-1;
	}
}
