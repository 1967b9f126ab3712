/*
 * Creates and versions the SQLite file that ScoreDatabase reads and writes: one table of
 * per-mission scores with an upload flag, and one table of maps with their encoded shots, ratings
 * and upload flag.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

	final ScoreDatabase owner;
	public DatabaseHelper(ScoreDatabase owner, Context context) {
		// Raising the version number from 3 makes the platform call onUpgrade on existing
		// installs.
		super(context, "freekick.db", null,3);
		this.owner=owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql_score = "CREATE TABLE "+ "tb_freekick" +
				" ( _id integer primary key, mission integer not null" +
				", info string not null, name string not null" +
				", uploading integer not null, score integer not null)";
	
		db.execSQL(sql_score);
		
		String sql_map = "CREATE TABLE "+ "tb_map" +
				" ( _id integer primary key, mission integer not null" +
				", lv_cnt integer not null, map_info string not null" +
				", name string not null, des string not null"+
				", global integer not null, by_myself integer not null"+
				", rate string not null, global_rate integer not null,"+
				" uploading integer not null)";
		db.execSQL(sql_map);	
		Log.d("high score", "DB created");
	}

	/**
	 * Any version change drops both tables and recreates them empty, so stored scores and maps do
	 * not survive it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		String sql_score= "DROP TABLE IF EXISTS "+"tb_freekick";
		db.execSQL(sql_score);
		String sql_map=   "DROP TABLE IF EXISTS "+"tb_map";
		db.execSQL(sql_map);
		onCreate(db);
	}

}
