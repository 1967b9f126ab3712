package com.quaravio.freekick.data;

import android.content.Context;
import android.util.Log;

import com.quaravio.freekick.game.GameSettings;
import com.quaravio.freekick.game.LevelManager;
import com.quaravio.freekick.game.MatchScore;
import com.quaravio.freekick.util.InfoRecord;
import com.quaravio.freekick.util.ReplayData;
import com.quaravio.freekick.util.ReplayManager;
import com.quaravio.freekick.util.ScoreDatabase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that serialises map, mission, score and replay data to JSON strings.
 */
public class JsonCoder extends BaseCoder {

	private static JsonCoder instance = null;
	private String cachedJson; // cache json string
	
	private JsonCoder(Context context) {
		this.context = context;
		clearCache();
	}
	
	/**
	 * The first caller's context is kept for the life of the process, and the lazy creation is not
	 * synchronised.
	 */
	public static JsonCoder getInstance(Context context) {
		if (instance == null) {
			instance = new JsonCoder(context);
		}
		return instance;
	}
	
	private void clearCache() {
		cachedJson = null;
	}
	
	public String buildMapJson() {
		// load the selected map's data
		LevelManager levelManager = LevelManager.getInstance();
		InfoRecord selection = levelManager.getSelection();
		int level = levelManager.getCurrentLevel();
		ScoreDatabase db = new ScoreDatabase(context);
		db.open();
		String mapInfo = db.loadMap(level, null);
		db.close();
		
		// get map name
		String mapName = selection.getGroup();
		
		// get author name
		String userName = GameSettings.getInstance(context).getUserName();
		
		// get map level count
		String count = selection.getTag();
		// The weight is sent as a string, e.g. weight 3 becomes "3.0".
		String difficulty = String.valueOf(selection.getWeight());
		
		JSONObject json = new JSONObject();
		try {
			json.put("map_name", mapName);
			json.put("map_lv_cnt", count);
			json.put("map_info", mapInfo);
			json.put("map_difficulty", difficulty);
			json.put("map_creator", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("upload", json.toString());
		return json.toString();
	}
	
	/**
	 * Returns null when the mission's global id is -1; otherwise str must hold at least four
	 * "!"-separated fields, with score at index 1, info at 2 and user name at 3.
	 */
	public String buildMissionJson(int missionId) {
		ScoreDatabase db = new ScoreDatabase(context);
		db.open();
		String str = db.getScoreInfo(missionId);
		String globalId = String.valueOf(db.getGlobalId(missionId));
		db.close();
		
		if (globalId.equals("-1")) {
			return null;
		}
		
		// A string with fewer than four fields throws ArrayIndexOutOfBoundsException here.
		String[] array = str.split("!");
		String userName = array[3];
		String info = array[2];
		String score = array[1];
		String id = getAndroidId();
		
		JSONObject json = new JSONObject();
		try {
			json.put("android_id", id);
			json.put("mission_id", globalId);
			json.put("user_name", userName);
			json.put("info", info);
			json.put("score", score);
			Log.d("uploading info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Uses the current level's global id as mission_id and returns null when it is -1.
	 */
	public String buildScoreJson(String userName) {
		ScoreDatabase db = new ScoreDatabase(context);
		db.open();
		String globalId = String.valueOf(db.getGlobalId(LevelManager.getInstance().getCurrentLevel()));
		db.close();
		
		if (globalId.equals("-1")) {
			return null;
		}
		
		String id = getAndroidId();
		String info = buildSensorJson();
		String score = String.valueOf(MatchScore.getInstance().getTotalScore());
		
		JSONObject json = new JSONObject();
		try {
			json.put("android_id", id);
			json.put("mission_id", globalId);
			json.put("user_name", userName);
			json.put("info", info);
			json.put("score", score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * An old grade of -1 sends the whole grade with action 0; otherwise it sends the truncated
	 * difference, e.g. grade 4.7 against old grade 3.0 gives action 1 and value 1.
	 */
	public String buildGradeJson(String globalId, float grade, float oldGrade) {
		int action, value;
		if (oldGrade == -1) {
			action = 0;
			value = (int)grade;
		} else if (grade > oldGrade) {
			action = 1;
			value = (int)Math.abs(grade - oldGrade);
		} else if (grade < oldGrade) {
			action = -1;
			value = (int)Math.abs(grade - oldGrade);
		} else {
			// Equal grade and old grade produce no JSON at all.
			return null; // no change, no news
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("map_grade_global", globalId);
			json.put("map_grade_action", action);
			json.put("map_grade_value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();
	}
	
	/**
	 * Produces {"lv0":{...},"lv1":{...}} with one object per replay, in order; parseSamples reads
	 * the same format.
	 */
	public String buildSensorJson() {
		// Nothing assigns cachedJson, so this branch runs and rebuilds the string on every call.
		if (cachedJson == null) {
			ArrayList<ReplayData> array = new ArrayList<ReplayData>();
			array.addAll(ReplayManager.getInstance(context).getInfos());
			// add each info record into a list, will put into json object
			ArrayList<JSONObject> list = new ArrayList(array.size());
			int size = array.size();
			for (int i = 0; i < size; i++) {
				JSONObject json = new JSONObject();
				ReplayData info = array.get(i);
				float sx, sy, sz, curve, gravity;
				sx = info.getSx();
				sy = info.getSy();
				sz = info.getSz();
				curve = info.getCurve();
				gravity = info.getGravity();
				try {
					json.put("sx", sx);
					json.put("sy", sy);
					json.put("sz", sz);
					json.put("curve", curve);
					json.put("gravity", gravity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				list.add(json);
			}
			
			Log.i("JSON Coder", "Array length:   " + list.size());
			
			JSONObject json = new JSONObject();
			// The index keys must run from 0 without gaps, because the parser stops at the first
			// missing "lvN".
			for (int i = 0; i < size; i++) {
				try {
					json.put("lv" + i, list.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			
			String str = json.toString();
			Log.i("JSON Coder", str);			
			return str;
		}
		
		return cachedJson;
	}

}
