/*
 * Fetches a mission's leaderboard over HTTP GET, parses it into "top" and "me" lists, caches them,
 * and later hands a chosen entry's replay to ReplayManager. downloadRanks runs the steps in order:
 * build the query from the device id and the mission's global id, read the body, parse it, and
 * cache it. loadReplay reads the parsed lists, so it needs a successful downloadRanks on the same
 * instance first.
 */
package com.quaravio.freekick.data;

import android.content.Context;
import android.util.Log;

import com.quaravio.freekick.util.RankEntry;
import com.quaravio.freekick.util.ReplayManager;
import com.quaravio.freekick.util.ScoreDatabase;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RankDownloader extends BaseCoder {
	
	private final String URL_BASE = "http://scoreboard.example/";
	
	private String downloadedData;
	/**
	 * Filled by JsonParser.parseRankings under "top" and "me", and this same map object is handed
	 * to the cache.
	 */
	private Map params;

	public RankDownloader(Context context) {
		this.context = context;
		params = new HashMap<String, ArrayList<RankEntry>>();
	}
	
	private void parseRanks() {
		JsonParser parser = JsonParser.getInstance(context);
		parser.parseRankings(downloadedData, params);
	}

	/**
	 * Reads the body one byte at a time into a list, then copies it into an array, and decodes the
	 * array as UTF-8 only once the whole body is in, so multi-byte characters are never split.
	 */
	private void readResponse(HttpResponse response) throws IOException {
		BufferedInputStream in = new BufferedInputStream(response.getEntity().getContent());
		int result;
		Log.i("downloading", "response ok, input is exists");
		
		byte data;
		ArrayList<Byte> list = new ArrayList<Byte>();
		while((result = in.read()) != -1) {
			data = (byte)result;
			list.add(new Byte(data));
		}
		in.close();
		byte[] buffer = new byte[list.size()];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = list.get(i).byteValue();
		}
		downloadedData = new String(buffer, "utf-8");
		Log.i("downloading", "data length::  " + downloadedData.getBytes().length);
		Log.i("downingloading", downloadedData);
	}

	private void cacheRanks(int missionId) {
		LeaderboardCache cache = LeaderboardCache.getInstance(context);
		cache.putEntry(missionId, params);
	}

	/**
	 * Builds "id=<device id>&&mission=<global id>", where the global id is looked up in the local
	 * database for the local mission id.
	 */
	private String buildQuery(int missionId) {
		String id = getAndroidId();
		ScoreDatabase db = new ScoreDatabase(context);
		db.open();
		int globalId = db.getGlobalId(missionId);
		db.close();

		StringBuffer str = new StringBuffer();
		str.append("id=").append(id).append("&&mission=").append(globalId);
		return str.toString();
	}
	
	// return true if downloading completed, return false if not
	public boolean downloadRanks(int missionId) {
		String query = buildQuery(missionId);
		StringBuffer url = new StringBuffer();
		url.append(URL_BASE).append("?").append(query);
		Log.i("downloading", url.toString());
		try {
			HttpGet request = new HttpGet(url.toString());
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			// check if download completed 
			if (response.getStatusLine().getStatusCode() == 200) {
				Log.i("downloading", "response ok, downloading completed");
				readResponse(response);
				parseRanks();
				cacheRanks(missionId);
				return true;
			}
		} catch (ParseException e) {
			Log.i("downloading", "response cancle, downloading failed");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("downloading", "response cancle, downloading failed");
			e.printStackTrace();
		} 
		Log.i("downloading", "response cancle, downloading failed");
		return false;
	}

	@SuppressWarnings("unchecked")
	public void loadReplay(int rank) {
		String replay;
		
		if (rank == -1)
			replay = ((ArrayList<RankEntry>)params.get("me")).get(0).getReplay();
		else
			replay = ((ArrayList<RankEntry>)params.get("top")).get(rank).getReplay();
		ReplayManager.getInstance(context).loadReplayData(replay);
	}
}
