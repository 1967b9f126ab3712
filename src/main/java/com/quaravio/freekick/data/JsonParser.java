/*
 * Turns JSON text from the server into game objects: replay samples kept in a shared list, ranking
 * entries put into a caller's map, and rated map records added to a caller's list. Access goes
 * through one lazily created instance, so every caller sees the same sample list, and each
 * parseSamples call replaces its contents. Ranking and map-list bodies are URL-decoded as UTF-8
 * first, while sample JSON is parsed as given.
 */
package com.quaravio.freekick.data;

import android.content.Context;
import android.util.Log;

import com.quaravio.freekick.util.RankEntry;
import com.quaravio.freekick.util.RatedInfoRecord;
import com.quaravio.freekick.util.ReplayData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser extends BaseCoder {

	/**
	 * Holds the ReplayData objects from the last parseSamples call. getSamples returns this same
	 * list object, so a later parse changes what earlier callers hold.
	 */
	private ArrayList sensorSamples;
	
	private static JsonParser instance = null;
	
	private JsonParser(Context context) {
		sensorSamples = new ArrayList();
		clearSamples();
	}
	
	/**
	 * Only the first call creates the instance; later calls return that same instance whatever
	 * context they pass.
	 */
	public static JsonParser getInstance(Context context) {
		if (instance == null) {
			instance = new JsonParser(context);
		}
		return instance;
	}
	
	/**
	 * Decodes percent-escapes and '+' as UTF-8, e.g. "a%20b+c" becomes "a b c".
	 */
	private String urlDecode(String encodedData) {
		String decodedData = null;
		while (decodedData == null) {
			try {
				decodedData = URLDecoder.decode(encodedData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				continue;
			}
		}
		return decodedData;
	}
	
	private void clearSamples() {
		sensorSamples.clear();
	}
	
	public ArrayList getSamples() {
		return sensorSamples;
	}
	
	/**
	 * Replaces the samples with lv0, lv1 and so on up to the first missing key; unparseable JSON
	 * leaves no samples.
	 */
	public void parseSamples(String jsonData) {
		// A null string returns at once and keeps the previous samples, whereas unparseable JSON
		// clears them.
		if (jsonData == null)
			return;
		Log.d("jsonparser", jsonData);
		clearSamples();
		
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject(jsonData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		JSONObject level;
		int i = 0;
		while (true) {
			Log.d("JSONParser decode", "level  " + i);
			try {
				// get level data
				level = json.getJSONObject("lv" + i);
				// get sample data
				float sx = 0, sy = 0, sz = 0, curve = 0, gravity = 0;
				// A missing or non-numeric field stops reading the rest of that level's fields, so
				// those stay 0, but the sample is still added.
				try {
					sx = (float)level.getDouble("sx");
					sy = (float)level.getDouble("sy");
					sz = (float)level.getDouble("sz");
					curve = (float)level.getDouble("curve");
					gravity = (float)level.getDouble("gravity");
				} catch (JSONException e) {
					Log.i("JSONParser", "decode error");
				}
				// put the sample into list
				ReplayData sample = new ReplayData();
				sample.setValues(sx, sy, sz, curve, gravity);
				sensorSamples.add(sample);
			} catch (JSONException e) {
				// The first missing "lv" key ends the loop, e.g. keys lv0, lv1 and lv3 yield two
				// samples.
				Log.d("JSONParser Exception", "don't contain level " + i);
				break;
			}
			i++;
		}
	}
	
	@SuppressWarnings("unchecked")
	public void parseRankings(String jsonData, Map params) {
		String decodedData = urlDecode(jsonData);
		// A body that is not JSON leaves an empty object, read as an answer with no entries.
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject(decodedData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		ArrayList<RankEntry> top = new ArrayList<RankEntry>();
		ArrayList<RankEntry> my = new ArrayList<RankEntry>();
		
		try {
			JSONObject rank = json.getJSONObject("top");
			JSONObject item = null;
			int lastScore = -1;
			int lastRank = -1;
			// Reads rank1 through rank10 in order. getJSONObject throws at the first missing key,
			// and the finally block still stores the entries read so far, so three ranks give a
			// three-element list.
			for (int i = 0; i < 10; i++) {
				item = rank.getJSONObject("rank" + (i + 1));
				RankEntry entry = new RankEntry();
				if (item != null) {
					String replay = item.getString("info");
					String name = item.getString("user_name");
					int level = item.getInt("mission_id");
					int score = item.getInt("score");
					// Scores of 90, 80 and 80 with server ranks 1, 2 and 3 are stored with ranks
					// 1, 2 and 2.
					int entryRank = item.getInt("rank");
					// equal scores share the rank of the first of them
					if (score == lastScore)
						entryRank = lastRank;
					entry.setReplay(replay);
					entry.setName(name);
					entry.setScore(score);
					entry.setLevel(level);
					entry.setRank(entryRank);
					lastScore = score;
					lastRank = entryRank;
					
				} else {
					entry = null;
				}
				top.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// "top" is always put, as an empty list when the answer has no "top" object.
			params.put("top", top);
		}
		
		RankEntry me = new RankEntry();
		try {
			// A missing or incomplete "me" object makes the entry null, yet "me" always gets a
			// one-element list, so index 0 exists but may hold null.
			JSONObject rank = json.getJSONObject("me");
			if (rank != null) {
				int level = rank.getInt("mission_id");
				int score = rank.getInt("score");
				int entryRank = rank.getInt("rank");
				String replay = rank.getString("info");
				String name = rank.getString("user_name");
				me.setReplay(replay);
				me.setName(name);
				me.setRank(0);
				me.setScore(score);
				me.setLevel(level);
				me.setRank(entryRank);
			} else {
				me = null;
			}
		} catch (JSONException e) {
			me = null;
			e.printStackTrace();
		} finally {
			my.add(me);
			params.put("me", my);
		}
	}
	
	/**
	 * Appends up to 20 records, read from keys rank1 to rank20. It stops at the first missing or
	 * incomplete entry and keeps the records added before it; the literal text "null" adds
	 * nothing.
	 */
	public void parseMapList(ArrayList<RatedInfoRecord> list, String jsonData) {
		String decodedData = urlDecode(jsonData);
		if (decodedData.equals("null")) {
			return;
		}
		// A body that is not JSON leaves an empty object, read as an answer with no entries.
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject(decodedData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		JSONObject map;
		for (int i = 0; i < 20; i++) {
			String key = "rank" + (i + 1);
			try {
				map = json.getJSONObject(key);

				String globalId = map.getString("map_global");
				String levelCount = map.getInt("map_lv_cnt") + "";
				int difficulty = map.getInt("map_difficulty");
				String mapName = map.getString("map_name");
				String mapInfo = map.getString("map_info");
				String mapCreator = map.getString("map_creator");
				float rate = Float.parseFloat(map.getString("map_rate"));
				
				// Field mapping: title holds the global id, group the name, label the map data,
				// note the creator, tag the level count as text, and weight the difficulty.
				RatedInfoRecord info = new RatedInfoRecord();
				info.setTitle(globalId);
				info.setGroup(mapName);
				info.setLabel(mapInfo);
				info.setNote(mapCreator);
				info.setTag(levelCount);
				info.setRate(rate);
				info.setWeight(difficulty);
				list.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
	}

}
