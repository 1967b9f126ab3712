/*
 * Wraps two SQLite tables behind an API keyed by mission number: scores with their sensor info and
 * an upload flag, and maps with encoded shots, a local rating, and a global id and rating. open
 * must run before any other call, since every query uses the database it obtains, and close
 * releases it. Maps saved here take mission numbers from 100 upward, so several methods treat
 * indices below 100 as built-in levels. An uploading value of 0 marks a row that
 * getPendingMissions and isUploadPending look for; the other writers set it to 1.
 */
package com.quaravio.freekick.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaravio.freekick.data.JsonCoder;
import com.quaravio.freekick.game.LevelManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScoreDatabase {
	
	private Context context;						
	private DatabaseHelper helper = null;
	private SQLiteDatabase db = null;
	
	public ScoreDatabase(Context context) {
		this.context = context;
	}
	
	/**
	 * Format per level is mission:kind:wallCount:kickX,kickY:wallX,wallY:keeperX,keeperY, levels
	 * joined by "!" with none after the last; missions number from 1.
	 */
	private String encodeShots(List<LevelRecord> levels) {
		// Example with two levels: the result has the form 1:k:w:x,y:x,y:x,y!2:k:w:x,y:x,y:x,y. An
		// empty list gives an empty string.
		StringBuffer buffer = new StringBuffer();
		int count = levels.size();
		for (int i=0;i<count;i++) {
			LevelRecord rd = levels.get(i);
			int mission = i+1;
			
			int kind=rd.getKind();
			int wallCount=rd.getWallCount();
			float kickX=rd.getKickPoint().x;
			float kickY=rd.getKickPoint().y;
			float wallX=rd.getWallPoint().x;
			float wallY=rd.getWallPoint().y;
			float keeperX=rd.getKeeperPoint().x;
			float keeperY=rd.getKeeperPoint().y;
			buffer.append(mission); 		 buffer.append(":");
			buffer.append(kind); 		 	 buffer.append(":");
			buffer.append(wallCount); 			 buffer.append(":");
			buffer.append(kickX);			 buffer.append(",");
			buffer.append(kickY); 		 	 buffer.append(":");
			buffer.append(wallX);			 buffer.append(",");
			buffer.append(wallY); 		 	 buffer.append(":");
			buffer.append(keeperX);			 buffer.append(",");
			buffer.append(keeperY);
			if(mission != count) {
				buffer.append("!");
			}
		}
		return buffer.toString();
	}
	public int getScore(int index) {
		// Returns -1 when the mission has no score row.
		int score=-1;
		Cursor cr = db.query("tb_freekick", new String[]{"score"},
				"mission=?",new String[] {("" + index)}, null,null,null);
		if(cr!= null && cr.getCount()>0) { 
			cr.moveToFirst();
			int key = cr.getColumnIndex("score");
			score = cr.getInt(key);
		}
		cr.close();
		return score;
	}
	
	public int findMissionByGlobalId(String id) {
		// Looks up the map whose global column matches id. Returns -1 when none does, and the
		// first match when several do.
		int mission=-1;
		Cursor cr = db.query("tb_map",null,
				"global =? ",new String[] {id}, null,null,null);
		cr.moveToFirst();
		
		if(cr.getCount()> 0) {
			int mykey = cr.getColumnIndex("mission");
			mission = cr.getInt(mykey);
		}
		cr.close();
		return mission;										
	}
	
	public String loadMap(int mission,InfoRecord record) {
		Cursor cr = db.query("tb_map",null,
				"mission=?",new String[] {("" + mission)}, null,null,null);
		cr.moveToFirst();
		// Returns null for an unknown mission and leaves record untouched. Otherwise the record
		// gets the map's name, level count, mission number and rate.
		String mapInfo= null;
		if(cr.getCount()> 0) {
			mapInfo = cr.getString(cr.getColumnIndex("map_info"));
			if (record!=null) {
				record.setGroup(cr.getString(cr.getColumnIndex("name")));
				record.setTag(cr.getString(cr.getColumnIndex("lv_cnt")));
				record.setTitle(cr.getString(cr.getColumnIndex("mission")));
				record.setWeight(cr.getFloat(cr.getColumnIndex("rate")));
			}
		}
		cr.close();
		return mapInfo;
	}
	
	/**
	 * Must be called before any query. A new helper and writable database replace any earlier
	 * ones.
	 */
	public void open() {
		helper = new DatabaseHelper(this,context);
		db = helper.getWritableDatabase();
	}
    public void updateGlobalRate(float rate, int idx) {
    	String s = null;
    	
    	// Only the map row whose mission equals idx changes; an unknown idx matches no row and
    	// nothing happens.
    	String where= "mission = "+idx;
    	s = " SET global_rate = " + rate + " WHERE " + where;
    	db.execSQL("UPDATE " +	"tb_map" + s);
    	
    	Log.d("database", "updaterate");
    }
	
	public void saveScore(int index, int score,String name) {
		// Inserts or overwrites the single score row for index. Both branches reset uploading to
		// 0, so the score shows up again in getPendingMissions. The stored info is the sensor JSON
		// built at the time of saving.
		Cursor cr =  db.query("tb_freekick", null, 
				"mission=?", new String[] {("" + index)}, null,null, null); 
		ContentValues record =  new ContentValues();
		record.put("score", score);
		record.put("mission", index);
		record.put("name",name);
    	record.put("info",
    			JsonCoder.getInstance(context).buildSensorJson());
    	record.put("uploading", 0);
    	cr.moveToFirst();
    	if(cr != null && cr.getCount()>0) {
    		db.update("tb_freekick", record,
        			"mission=?", new String[]{(""+index)});							
    	} else {
    		db.insert("tb_freekick", "_id", record);	
    	}
    	Log.d("HighScore", JsonCoder.getInstance(context).
    			buildSensorJson());
    	cr.close();
	}
	public void setGlobalId(int mission,long globalId) {
		Cursor cursor = db.query("tb_map", null,
				"mission=?", new String[] {("" + mission)}, null,null, null);
		cursor.moveToFirst();
		// Both updates run only when the map exists. Setting uploading to 1 makes isUploadPending
		// report false afterwards.
		if(cursor.getCount()>0) {
			cursor.close();
			String uploading = " SET uploading = 1 WHERE mission = " +mission;
			String global = " SET global = " + globalId +" WHERE mission = " +mission;
			db.execSQL("UPDATE " + "tb_map" + uploading);
			db.execSQL("UPDATE " + "tb_map" + global);
		} else {
			cursor.close();
		}
	}
	
	public void saveMap(List<LevelRecord> levels,String name,float rate) {
    	Cursor cursor = db.query("tb_map", null,
    			 null,null,null, null, null);
    	cursor.moveToFirst();
    	
    	// Mission numbers for new maps count on from 100: with three map rows already stored, the
    	// new one becomes 103.
    	int mission = 100+ cursor.getCount();
    	cursor.close();
    	
    	int levelCount = levels.size();
    	String mapInfo=  encodeShots(levels);
    	
    	ContentValues record = new ContentValues();
    	record.put("mission", mission);
    	record.put("lv_cnt",levelCount);
    	record.put("map_info",mapInfo);
    	record.put("name", name);
    	record.put("des", "");
    	// A map built on the device starts with no global id or global rating (-1), with by_myself
    	// set, and waiting for upload.
    	record.put("global", -1);
    	record.put("by_myself", 1);
    	record.put("uploading", 0);
    	record.put("rate", rate);
    	record.put("global_rate", -1);
    	db.insert("tb_map","_id", record);
    	
    	
    }
	
	public boolean isNewHighScore(int index, int score) {
		// Non-positive scores never count. With no stored score, any positive score does;
		// otherwise it must be strictly higher than the stored one.
		if (score<=0) {
			return false;
		}
		boolean isNew = false;
    	Cursor cr =  db.query("tb_freekick", null, 
    			"mission=?", new String[] {("" + index)}, null,null, null); 
    	cr.moveToFirst();

    	if(cr != null && cr.getCount()>0) {
    		int itemIndex = cr.getColumnIndex("score");
    		isNew = score >
    				cr.getFloat(itemIndex);
    		
    	} else {
    		isNew = true;
    	}
    	cr.close();	
    	
    	return isNew;
	}
	
	
	public void close() {
		db.close();
		helper.close();
	}
	
	public void markUploading(int index) {
		Cursor cr = db.query("tb_freekick", null, 
				"mission=?", new String[] {("" + index)}, null,null, null); 
    	cr.moveToFirst();
    	
    	if(cr != null && cr.getCount()>0) {
    		cr.close();
    		// Marks an existing score row as uploaded; unknown missions leave the table unchanged.
    		String s = " SET uploading = 1 WHERE mission = "+index;
        	db.execSQL("UPDATE " +	"tb_freekick" + s);		
    	} else {
    		cr.close();
    	}
	}
	public int saveCurrentMap() {
		// Copies the map chosen in LevelManager into a new row. Its title is stored as the global
		// id and its label as the encoded shots, by_myself is 0 and uploading is 1. Returns the
		// new mission number, taken the same way as in saveMap.
		RatedInfoRecord record = (RatedInfoRecord) LevelManager.
			getInstance().getSelection();
		
    	Cursor cursor = db.query("tb_map", null,
   			 null,null,null, null, null);
    	cursor.moveToFirst();
    	int mission = 100+ cursor.getCount();
    	cursor.close();
    	
    	
    	ContentValues values = new ContentValues();
    	values.put("mission", mission);
    	values.put("lv_cnt",record.getTag());
    	values.put("map_info",record.getLabel());
    	values.put("name", record.getGroup());
    	values.put("des", "");
    	values.put("global", (record.getTitle()));
    	values.put("by_myself", 0);
    	values.put("uploading",1);
    	values.put("rate", record.getWeight());
    	values.put("global_rate", -1);
    	values.put("global_rate", record.getRate());
    	db.insert("tb_map","_id", values);
		return mission;
	}
	
	public String getScoreInfo(int index) {
		Cursor cr = db.query("tb_freekick",null,
				"mission=?",new String[] {("" + index)},null,null,null); 
		cr.moveToFirst();
		String s=null;
		if(cr != null && cr.getCount()>0) {
			StringBuffer sb = new StringBuffer();
			String score = ""+cr.getInt(cr.getColumnIndex("score"));
			String info =cr.getString(cr.getColumnIndex("info"));
			String name =  cr.getString(cr.getColumnIndex("name"));
			cr.close();
			// Example: mission 5 with score 120 gives 5!120!<info>!<name>. Returns null when no
			// score row exists.
			s =sb.append(""+ index).append("!").
				append(score).append("!").
				append(info).append("!").
				append(name).toString();
			
		
		}else {
			cr.close();
		}
		
		return s;
	}
	
	public LinkedList getAllMaps() {
		LinkedList maps = new LinkedList();
		Cursor cr = db.query("tb_map",null,null,null,null,null,null);
		cr.moveToFirst();
		if (cr.getCount()<=0) {
			cr.close();
			return maps;
		}
		int nMaps = cr.getCount();
		for (int i=0;i<nMaps;i++) {
			ExtendedInfoRecord record  = new ExtendedInfoRecord();
			record.setByMyself(cr.getInt(cr.getColumnIndex("by_myself")));
			record.setGroup(cr.getString(cr.getColumnIndex("name")));
			record.setTag(cr.getString(cr.getColumnIndex("lv_cnt")));
			record.setTitle(cr.getString(cr.getColumnIndex("mission")));
			record.setLabel(cr.getString(cr.getColumnIndex("uploading")));
			record.setWeight(cr.getFloat(cr.getColumnIndex("rate")));
			// Maps made on this device are pushed to the front, so they come out in reverse query
			// order ahead of the others, which keep query order. The label carries the uploading
			// flag as text.
			if (record.getByMyself()==1) {
				maps.addFirst(record);
			}else{
				maps.addLast(record);
			}
			cr.moveToNext();
		}
		cr.close();
		return maps;
	}
	
	public boolean hasScore(int index) {
		Cursor cr = db.query("tb_freekick", null, 
				"mission=?", new String[] {("" + index)}, null,null, null); 
    	cr.moveToFirst();
    	boolean hasScore = false;
    	if(cr != null && cr.getCount()>0) {
    			cr.close();
    			hasScore =  true;
    	} else {
    		cr.close();
    	}
    	return hasScore;
	}
	
	
	public ScoredInfoRecord getGlobalRecord(int index) {
		Cursor cr =  db.query("tb_map", null, 
				"mission=?", new String[] {("" + index)}, null,null, null); 	
    	cr.moveToFirst();
    	ScoredInfoRecord result = null;
    	if (cr.getCount()>0) {
    		result = new ScoredInfoRecord();
    		// The global id is returned as the title text and the global rating as the score.
    		// Returns null when the mission is unknown.
    		String name = ""+cr.getInt(cr.getColumnIndex("global"));
    		result.setTitle(name);
    		result.setScore(cr.getFloat(cr.getColumnIndex("global_rate"))) ;
    	}
    	cr.close();	
		return result;
	}
	
	public ArrayList getPendingMissions() {
		ArrayList list = new ArrayList();
		Cursor cr =  db.query("tb_freekick", null, 
				"uploading =?", new String[] {"0"}, null,null, null); 
    	cr.moveToFirst();
    	if (cr.getCount()>0) {
    		// Walks every score row still at uploading 0 and collects its mission number; isLast
    		// ends the loop after the final row.
    		while (true) {
    			int mission = cr.getInt(cr.getColumnIndex("mission"));
    			list.add(mission);
    			if (cr.isLast()) {
    				break;
    			}else{
    				cr.moveToNext();	
    			}
    		}	
    	}
    	cr.close();	
		return list;
	}
	
	public int countLocalMaps() {
		Cursor cr =  db.query("tb_map", null, 
				"by_myself=?", new String[] {"0"}, null,null, null); 	
    	int size = cr.getCount();
    	cr.close();	
    	return size;
	}
	
	public boolean isUploadPending(int index) {
		boolean result = false;
		Cursor cr =  db.query("tb_map", null, 
				"mission=?", new String[] {("" + index)}, null,null, null); 	
    	cr.moveToFirst();
    	// True only when the map row exists and its uploading flag is still 0.
    	if (cr.getCount()>0) {
    		result = (cr.getInt
    				(cr.getColumnIndex("uploading"))==0);
    	}
    	cr.close();
    	return result;
	}
	
	public int getGlobalId(int index) {
		// For indices below 100, the current level from LevelManager is returned instead of a
		// stored id.
		if (index<100) {
			return LevelManager.getInstance().getCurrentLevel();
		}
		int globalId = -1;
		Cursor cr =  db.query("tb_map", null, 
				"mission =? ", new String[] {
						(""+index)}			   			  , null  ,null,null);
		cr.moveToFirst();
		
		if( cr.getCount()>0 ) {
			globalId = cr.getInt(cr.getColumnIndex("global"));
		}
		cr.close();
		return globalId;
	}
	
	
	
	public boolean isRatable(int index) {
		boolean result=  false;
		if (index<100) {
			result= false;
		}else{
			// Indices of 100 or above are ratable only when the map is not waiting for upload and
			// a score row exists for them.
			boolean pending = isUploadPending(index);
			boolean hasScored = hasScore(index);
			result = !pending&&hasScored;
		}
		return result;
	}
	
	public float getGlobalRate(int index) {
		float result = -1;
		Cursor cr =  db.query("tb_map", null, 
				"mission=?", new String[] {("" + index)}, null,null, null); 	
    	cr.moveToFirst();
    	if (cr.getCount()>0) {
    		// Returns -1 when the mission has no map row.
    		result= cr.getFloat(cr.getColumnIndex("global_rate"));
    	}
    	cr.close();
    	return result;
	}
	
	
}
