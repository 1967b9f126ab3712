/*
 * Holds one shared pair of timed map lists, "top" and "just_in", that downloads fill and list
 * screens read. clearInstance drops the singleton, so the next getInstance builds fresh lists that
 * are stale at once and trigger new downloads.
 */
package com.quaravio.freekick.data;

import android.util.Log;

import com.quaravio.freekick.util.RatedInfoRecord;

import java.util.ArrayList;

public class MapListCache extends BaseCoder
{
	private static MapListCache instance;	
	private TimedList topList;
	private TimedList justInList;

	private MapListCache()
	{
		topList = new TimedList(this);
		justInList = new TimedList(this);
	}

	public static MapListCache getInstance() 
	{
		if(instance == null) 
		{
			instance = new MapListCache();
			Log.d("mapcache", "new cache");
		}
		return instance;			
	}

	public static void clearInstance() 
	{
		if(null!=instance) 
		{
			instance = null;
			Log.d("mapcache", "clear cache");			
		}
	}

	public RatedInfoRecord getMapAt(int listId, int position)
	{
		// A listId of 0 reads the top list. Any other value reads the just-in list.
		return (listId == 0) ?  (RatedInfoRecord)topList.getItems().get(position) : (RatedInfoRecord)justInList.getItems().get(position);
	}

	public void setTopList(ArrayList list) 
	{
		topList.setItems(list);
	}

	public boolean isStale(String category) 
	{
		// An unknown category returns false, so it is never treated as stale and never downloaded.
		if (category.equals("top")) return topList.isStale();
		else if (category.equals("just_in")) return justInList.isStale(); 
		else return false;
	}

	public void setJustInList(ArrayList list) 
	{
		justInList.setItems(list);
	}

	public void copyTopInto(ArrayList list) 
	{
		// This appends to the caller's list and does not clear it, so existing items stay in
		// front.
		list.addAll(topList.getItems());
	}

	public void copyJustInInto(ArrayList list) 
	{
		list.addAll(justInList.getItems());
	}
}
