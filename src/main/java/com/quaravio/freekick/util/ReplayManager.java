/*
 * A process-wide store of ReplayData shot samples. addInfo records the current shot at shootIndex,
 * replacing or appending, and nextShoot moves on. loadReplay reads a stored record from
 * ScoreDatabase and loadReplayData parses its samples with JsonParser. Playback walks a separate
 * replayIndex through getPlaybackInfo and nextPlaybackIndex.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.util.Log;

import com.quaravio.freekick.data.JsonParser;

import java.util.ArrayList;

public class ReplayManager
{
	private ArrayList<ReplayData> infos;
	private static ReplayManager instance;
	private Context context;
	private int shootIndex;
	private int replayIndex;
	
	private ReplayManager(Context c)
	{
		infos = new ArrayList<ReplayData>();
		context = c;
		clear();
	}
	
	public static ReplayManager getInstance(Context c)
	{
		// The first Context passed is kept; later ones are ignored until clearInstance.
		if (instance == null)
			instance = new ReplayManager(c);
		return instance;
	}
	
	public static void clearInstance()
	{
		if (instance != null)
			instance = null;
	}
	
	public void clear()
	{
		infos.clear();
		shootIndex = 0;
		replayIndex =0;
	}
	
	public void addInfo(float sx, float sy,float sz,float curve, float gravity)
	{
		ReplayData info = new ReplayData();
		
		int count = infos.size();
		// Recording again before nextShoot overwrites that shot's sample.
		if (shootIndex < count)
		{
			info.setValues(sx, sy, sz, curve, gravity);
			infos.set(shootIndex, info);
			Log.i("replay_setInfo","set");
		}
		else
		{
			info.setValues(sx, sy, sz, curve, gravity);
			infos.add(info);
			Log.i("replay_setInfo","new add");
		}
	}
	
	public void loadReplay(int id)
	{
		ScoreDatabase db = new ScoreDatabase(context);
		db.open();
		String raw = db.getScoreInfo(id);
		db.close();
		// With no stored score there is no replay, and the samples stay as they were.
		if (raw == null)
			return;
		String data = raw.split("!")[2];
		Log.d("Replay setReplay",data);	
		loadReplayData(data);
	}
	
	public void loadReplayData(String data)
	{
		JsonParser parser = JsonParser.getInstance(context);
		parser.parseSamples(data);
		
		// Clearing after parsing replaces all samples and puts both indices back to 0.
		clear();
		infos.addAll(parser.getSamples());	
	}
	public ReplayData getCurrentInfo()
	{
		ReplayData replayData = null;
		try
		{
			replayData = infos.get(shootIndex);
		}
		catch (IndexOutOfBoundsException error)
		{
			Log.i("Replay current info error", "GetCurrentInfo"+shootIndex+"  "+infos.size());
			// When shootIndex is past the end, the preceding sample is returned.
			replayData = infos.get(shootIndex - 1);
		}
		return replayData;
	}
	
	public ReplayData getPlaybackInfo()
	{
		return infos.get(replayIndex);
	}
	
	public int nextPlaybackIndex()
	{
		// Stops at the last index, so repeated calls keep returning it.
		if (replayIndex < infos.size() - 1)
			replayIndex ++;
			
		return replayIndex;
	}
	
	public void nextShoot()
	{
		shootIndex ++;
		Log.d("Replay new shoot","Index::   "+shootIndex+"  count::   "+infos.size());
	}
	
	public ArrayList<ReplayData> getInfos()
	{
		return infos;
	}
}
